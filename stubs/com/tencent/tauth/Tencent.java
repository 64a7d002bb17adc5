// Stand-in for com.tencent.tauth.Tencent (Tencent QQ open SDK, not served by Maven Central).
// Plain stand-in: there is no QQ app to share through, so every share ends as QQ reports a share
// the user backs out of: the listener's onCancel, never a success.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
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
