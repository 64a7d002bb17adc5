/*
 * Base activity that gives subclasses short toasts, a Loading dialog built on first use and reused
 * across show and hide calls, and a switch for the translucent status bar window flag.
 */
package com.dorvobex.tools.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorvobex.tools.widget.Loading;

public abstract class AbstractActivity extends Activity {

    private Loading loading;

    /**
     * 显示Toast
     * 
     * @param stringId
     */
    public void showToast(int stringId) {
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast
     * 
     * @param message
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the dialog once, on the first call, and reuses it afterwards. It can be cancelled
     * with back but not by touching outside it.
     */
    public void showLoading() {
        if (loading == null) {
            loading = new Loading(this);
            loading.setCancelable(true);
            loading.setCanceledOnTouchOutside(false);
        }
        loading.show();
    }

    /**
     * Dismisses only when the dialog exists and is showing, so calling this before showLoading
     * does nothing. Any exception from dismiss is swallowed.
     */
    public void hideLoading() {
        try {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

}
