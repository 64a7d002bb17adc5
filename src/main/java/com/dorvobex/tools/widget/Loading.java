/*
 * Waiting dialog built on the AppLoadingDialog theme; on first creation it inflates the loading
 * layout and gives the layout's indicator view a LoadingIndicator as its animation.
 */
package com.dorvobex.tools.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dorvobex.tools.R;
import com.wang.avi.AVLoadingIndicatorView;

public class Loading extends Dialog {

    /**
     * Stays null until onCreate runs, which Dialog does on the first show or create call.
     */
    private AVLoadingIndicatorView loadingIcon;

    public Loading(Context context) {
        super(context, R.style.AppLoadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);

        loadingIcon = (AVLoadingIndicatorView) findViewById(R.id.loading_dialog_icon);
        loadingIcon.setIndicator(new LoadingIndicator());
    }
}
