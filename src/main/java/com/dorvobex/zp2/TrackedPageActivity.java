/*
 * Fragment base that reports page start on resume and page end on pause to Umeng analytics, keyed
 * by the subclass's simple name, unless the IS_DEBUG preference is set.
 */
package com.dorvobex.zp2;

import com.dorvobex.tools.base.BaseFragment;
import com.dorvobex.tools.cache.AppPrefs;
import com.umeng.analytics.MobclickAgent;

public abstract class TrackedPageActivity extends BaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        if (!AppPrefs.getInstance().getBoolean("IS_DEBUG")) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (!AppPrefs.getInstance().getBoolean("IS_DEBUG")) {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
    }
}
