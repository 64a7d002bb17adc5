/*
 * Common base for the app's activities: on creation each one listens for the logout broadcast,
 * tells the push agent the app started, and tints the status bar, and while resumed it reports to
 * Umeng analytics unless the IS_DEBUG preference is true. A logout broadcast finishes every live
 * subclass instance except those whose simple class name matches the broadcast's tag extra, and
 * onDestroy drops the receiver registered in onCreate.
 */
package com.dorvobex.zp2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dorvobex.tools.base.AbstractActivity;
import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.tools.utils.TUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * @Description: Acitivtiy的基类
 */
public abstract class BaseActivity extends AbstractActivity {

    /**
     * Simple class name, used to tell this activity apart in logout broadcasts.
     */
    private String activityName;

    /**
     * Finishes this activity on a logout broadcast unless the tag extra names this class; for
     * example a tag of "LoginActivity" closes all other subclasses but leaves LoginActivity open,
     * while a missing or empty tag closes them all.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dorvobex.zp2.ACTION_LOGOUT")) {
                String tag = "";
                if (intent != null) {
                    tag = intent.getStringExtra("tag");
                }
                if (TextUtils.isEmpty(tag) || !tag.equals(activityName)) {
                    finish();
                }
            }
        }
    };

    /**
     * getClass() gives the runtime subclass, so the stored name is the subclass's own simple name,
     * not BaseActivity.
     */
    public BaseActivity() {
        this.activityName = getClass().getSimpleName();
    }

    /**
     * Subclasses override this to pick a color resource; a value of 0 or below skips status-bar
     * tinting.
     */
    protected int getStatusBarColor() {
        return R.color.bar_grey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TUtil.registerReceiver(this, logoutReceiver, buildLogoutFilter());
        PushAgent.getInstance(this).onAppStart();
        int color = getStatusBarColor();
        setStatusBarColor(color);
    }

    protected void setStatusBarColor(int color) {
        // Tinting happens only on API 19 or later and only for a positive resource id; otherwise
        // the status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= 19 && color > 0) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!AppPrefs.getInstance().getBoolean("IS_DEBUG")) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!AppPrefs.getInstance().getBoolean("IS_DEBUG")) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered, so a destroyed activity no longer
        // receives logout broadcasts.
        unregisterReceiver(logoutReceiver);
    }

    private IntentFilter buildLogoutFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dorvobex.zp2.ACTION_LOGOUT");
        return intentFilter;
    }
}
