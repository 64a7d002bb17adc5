/*
 * Shows a confirmation dialog with a message and a confirm button, plus a cancel button unless
 * `type` is 1. The chained setters only store text, colors and listeners, and onCreate applies
 * them. So they must be called before the dialog is first shown. Each button runs its listener, if
 * one is set, and then dismisses the dialog.
 */
package com.dorvobex.zp2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.R;

public class ConfirmDialog extends Dialog {

    @BindView(R.id.confirmBtn) TextView tvConfirm;
    @BindView(R.id.cancelBtn) TextView tvCancel;
    @BindView(R.id.content) TextView tvContent;
    @BindView(R.id.btnLine) ImageView ivLine;

    private String content;
    private String confirmText;
    private String cancelText;

    private int confirmColor;
    private int cancelColor;

    private DialogActionListener confirmListener;
    private DialogActionListener cancelListener;
    /**
     * Layout variant. A value of 1 gives a single-button dialog, and any other value shows both
     * buttons.
     */
    private int type;

    public ConfirmDialog(Context context, int type) {
        super(context, R.style.AppDialog);
        setCanceledOnTouchOutside(true);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dlg_confirm);
        ButterKnife.bind(this);

        // Type 1 hides the cancel button and the divider line between the buttons, leaving only
        // confirm.
        if (type == 1) {
            ivLine.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
        }
        tvContent.setText(content);

        // An empty or null text keeps the button label from the layout.
        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }

        // A color of 0 counts as unset and keeps the layout color, so fully transparent black (0)
        // cannot be chosen.
        if (confirmColor != 0) {
            tvConfirm.setTextColor(confirmColor);
        }
        if (cancelColor != 0) {
            tvCancel.setTextColor(cancelColor);
        }

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Point dimen = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(dimen);
        params.width = dimen.x - 120;
        window.setAttributes(params);
    }

    public ConfirmDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ConfirmDialog setConfirmText(String confirm) {
        this.confirmText = confirm;
        return this;
    }

    public ConfirmDialog setCancelText(String cancel) {
        this.cancelText = cancel;
        return this;
    }

    public ConfirmDialog setCancelColor(int color) {
        this.cancelColor = color;
        return this;
    }

    /**
     * Sets the confirm button's text color only.
     */
    public ConfirmDialog setButtonTextColor(int color) {
        this.confirmColor = color;
        return this;
    }

    public ConfirmDialog setConfirmListener(DialogActionListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public ConfirmDialog setCancelListener(DialogActionListener listener) {
        this.cancelListener = listener;
        return this;
    }

    @OnClick(R.id.confirmBtn)
    void clickConfirm() {
        // The listener runs before dismiss, so it can still read the dialog it receives.
        if (confirmListener != null) {
            confirmListener.onAction(this);
        }
        dismiss();
    }

    @OnClick(R.id.cancelBtn)
    void clickCancel() {
        if (cancelListener != null) {
            cancelListener.onAction(this);
        }
        dismiss();
    }

    public interface DialogActionListener {
        void onAction(ConfirmDialog dlg);
    }
}
