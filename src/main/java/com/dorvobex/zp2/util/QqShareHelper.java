/*
 * Shares a ShareData link to QQ or Qzone through the Tencent SDK. A lazily created singleton holds
 * one Tencent instance and one IUiListener. setListener should be called before a share so the
 * result reaches the right caller. The hosting activity must forward its onActivityResult here,
 * which hands the result data to that same listener.
 */
package com.dorvobex.zp2.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorvobex.tools.base.AppContext;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.ShareData;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QqShareHelper {
    private static QqShareHelper instance;
    private IUiListener listener;
    private Tencent tencent;

    private QqShareHelper() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", AppContext.getInstance().getContext());
    }

    public synchronized static QqShareHelper getInstance() {
        if (null == instance) {
            instance = new QqShareHelper();
        }
        return instance;
    }

    public void setListener(IUiListener listener) {
        this.listener = listener;
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses whichever listener was set last, so a later setListener redirects the result of an
        // earlier share.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }
    
    /**
     * Title and target url are always sent, while summary and image url are sent only when
     * nonempty. The req_type and cflag values are the same for every QQ share.
     */
    public void shareToQq(Activity activity, ShareData data) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", data.getTitle());
        params.putString("targetUrl", data.getUrl());
        if (!TextUtils.isEmpty(data.getContent())) {
            params.putString("summary", data.getContent());
        }
        if (! TextUtils.isEmpty(data.getImgUrl())) {
            params.putString("imageUrl", data.getImgUrl());
        }
        params.putString("appName", activity.getString(R.string.app_name)+"YOUR_QQ_APP_ID");
        params.putInt("cflag", 2);
        tencent.shareToQQ(activity, params, listener);
    }
    
    /**
     * Unlike shareToQq, the image url goes under "imageUrl" as a one-element list, and no appName
     * or cflag is added.
     */
    public void shareToQzone(Activity activity, ShareData data) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", data.getTitle());
        params.putString("targetUrl", data.getUrl());
        if (!TextUtils.isEmpty(data.getContent())) {
            params.putString("summary", data.getContent());
        }
        if (! TextUtils.isEmpty(data.getImgUrl())) {
            ArrayList<String> imgList = new ArrayList<String>();
            imgList.add(data.getImgUrl());
            params.putStringArrayList("imageUrl", imgList);
        }
        tencent.shareToQzone(activity, params, listener);
    }
}
