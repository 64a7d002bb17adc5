/*
 * Dialog built on the AppLoadingDialog theme that shows one percentage text; touches outside it do
 * not dismiss it.
 */
package com.dorvobex.tools.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvobex.tools.R;

public class NumberProgressDialog extends Dialog {

    private TextView progressText;

    public NumberProgressDialog(Context context) {
        super(context, R.style.AppLoadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.number_progress);
        progressText = (TextView) findViewById(R.id.progress);
        setCanceledOnTouchOutside(false);

    }

    /**
     * Writes the value followed by a percent sign, so 42 shows as "42%", with no range check;
     * progressText is set only in onCreate, so call this after the dialog has been created or
     * shown.
     */
    public void setProgress(int progress) {
        progressText.setText(String.valueOf(progress) + "%");
    }
}
