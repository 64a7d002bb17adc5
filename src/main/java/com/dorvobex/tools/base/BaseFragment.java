/*
 * Base fragment offering toasts through the global application context and a Loading dialog bound
 * to the host activity recorded in onAttach.
 */
package com.dorvobex.tools.base;

import android.app.Activity;
import android.app.Fragment;
import android.widget.Toast;

import com.dorvobex.tools.widget.Loading;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    protected String tag;
    protected Activity activity;

    private Loading loading;

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 显示Toast
     * 
     * @param stringId
     */
    protected void showToast(int stringId) {
        Toast.makeText(AppContext.getInstance().getContext(), stringId, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Needs onAttach to have run, since the dialog is built from the stored activity. The dialog
     * is created once and then reused.
     */
    protected void showLoading() {
        if (loading == null) {
            loading = new Loading(activity);
            loading.setCancelable(true);
            loading.setCanceledOnTouchOutside(false);
        }
        loading.show();
    }

    protected void hideLoading() {
        try {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the host activity so that showLoading can build its dialog.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

}
