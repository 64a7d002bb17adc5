// Stand-in for com.tencent.tauth.Tencent (Tencent QQ open SDK, not served by Maven Central).
// Plain stand-in: there is no QQ app to share through, so a share is answered from the request, as
// QQ answers it: onComplete when the Bundle carries what a QQ or Qzone share needs (title and
// target url), onError naming what is missing otherwise. A result coming back to an activity
// (onActivityResultData) is answered as a share the user backed out of.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // Answers within this call; the QQ SDK answers only after QQ returns, through
        // onActivityResultData.
        answer(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(params, listener);
    }

    /** A share with a title and a target url is done ({"ret":0}); without one it fails, naming it. */
    private static void answer(Bundle params, IUiListener listener) {
        if (listener == null) {
            return;
        }
        for (String key : new String[] {"title", "targetUrl"}) {
            if (TextUtils.isEmpty(params.getString(key))) {
                listener.onError(new UiError(-1, key + " is missing", null));
                return;
            }
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // only the results of QQ's own screens (login 11101, share 10103, Qzone share 10104)
        if (listener == null || (requestCode != 11101 && requestCode != 10103 && requestCode != 10104)) {
            return false;
        }
        listener.onCancel();
        return true;
    }
}
