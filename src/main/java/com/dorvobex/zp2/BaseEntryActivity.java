/*
 * Base for entry-flow activities: like BaseActivity it tints the status bar and reports Umeng
 * session resume and pause outside debug mode. It differs in two ways: a page-finish broadcast
 * closes every live instance with no tag check, and it does not notify the push agent.
 */
package com.dorvobex.zp2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dorvobex.tools.base.AbstractActivity;
import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.tools.utils.TUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseEntryActivity extends AbstractActivity {

    /**
     * Any ACTION_PAGE_FINISH broadcast finishes this activity; the receiver is registered in
     * onCreate and removed in onDestroy.
     */
    private BroadcastReceiver pageFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dorvobex.zp2.ACTION_PAGE_FINISH")) {
                finish();
            }
        }
    };

    /**
     * Override to choose the status-bar color resource; returning 0 disables tinting.
     */
    protected int getStatusBarColor() {
        return R.color.bar_grey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TUtil.registerReceiver(this, pageFinishReceiver, buildPageFinishFilter());
        int color = getStatusBarColor();
        // Same rule as BaseActivity's tint code: API 19 or later and a positive resource id,
        // otherwise nothing changes.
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
        unregisterReceiver(pageFinishReceiver);
    }

    private IntentFilter buildPageFinishFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dorvobex.zp2.ACTION_PAGE_FINISH");
        return intentFilter;
    }
}
