/*
 * Shows a full-screen-width dialog that displays `count` in a text view and closes when its button
 * is tapped.
 */
package com.dorvobex.zp2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.R;

public class ConyDialog extends Dialog {

    @BindView(R.id.cony) TextView tvCony;
    private int count;

    public ConyDialog(Context context) {
        super(context, R.style.AppDialog);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dlg_cony);
        ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Point dimen = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(dimen);
        // Unlike the other dialogs in this package, the width is the full display width with no
        // margin.
        params.width = dimen.x;
        window.setAttributes(params);

        tvCony.setText(String.valueOf(count));
    }

    @OnClick(R.id.btn)
    void ok() {
        dismiss();
    }

}
