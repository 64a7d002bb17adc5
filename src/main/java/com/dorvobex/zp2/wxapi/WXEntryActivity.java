/*
 * Receives the intents that WeChat sends back, lets the shared API parse them into a call to onReq
 * or onResp, and closes itself after the answer is passed on or when the intent is not recognized.
 */
package com.dorvobex.zp2.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dorvobex.zp2.util.WeChatShare;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

/**
 * WeChat delivers its answer (login or share) here; it is passed on to WeChatShare.dispatchResult
 * as 1 success (with the auth "code" and "state"), 2 cancel or 3 error.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false for an intent it cannot parse, and no callback follows, so
        // the activity closes here.
        if (!WeChatShare.getInstance().getApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not acted on; the activity only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        HashMap<String, String> data = new HashMap<String, String>();
        int result;
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            result = 1;
            // Only a login response carries code and state, so a successful share passes an empty
            // map.
            if (resp instanceof SendAuth.Resp) {
                data.put("code", ((SendAuth.Resp) resp).code);
                data.put("state", ((SendAuth.Resp) resp).state);
            }
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            result = 2;
            break;
        // Any error code other than OK and user cancel maps to 3.
        default:
            result = 3;
            break;
        }
        WeChatShare.getInstance().dispatchResult(result, data);
        finish();
    }
}
