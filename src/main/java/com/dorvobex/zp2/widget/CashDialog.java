/*
 * Full-width withdrawal dialog that shows an amount and an account. With no account set, an input
 * field replaces the label, and the button counts as ready only while that field has text. Amount,
 * account and listener must be set through the chained setters before show(), as onCreate() reads
 * them once. The button's selected state mirrors canSubmit, and a valid press hands the account
 * text to the listener and closes the dialog.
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorvobex.zp2.R;

public class CashDialog extends Dialog {
    @BindView(R.id.money)
    TextView tvMoney;

    @BindView(R.id.btn)
    TextView tvBtn;

    @BindView(R.id.aliAccount)
    TextView tvAliAccount;

    @BindView(R.id.aliInput)
    EditText etAliInput;

    private OnCashListener listener;
    private float money;
    private String aliAccount;
    /**
     * Decides whether a press on the button does anything, and is kept in step with the button's
     * selected state.
     */
    private boolean canSubmit = false;

    public CashDialog(Context context) {
        super(context, R.style.AppDialog);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dlg_cash);
        ButterKnife.bind(this);

        //width 100%
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        Point point = new Point();
        w.getWindowManager().getDefaultDisplay().getSize(point);
        lp.width = point.x;
        w.setAttributes(lp);

        // isEmpty covers both null and "", so an account set to either one shows the input field.
        if(TextUtils.isEmpty(aliAccount)) {
            canSubmit = false;
            etAliInput.setVisibility(View.VISIBLE);
            tvAliAccount.setVisibility(View.GONE);
        } else {
            canSubmit = true;
            etAliInput.setVisibility(View.GONE);
            tvAliAccount.setVisibility(View.VISIBLE);
            tvAliAccount.setText(aliAccount);
        }
        // Shown through String.valueOf(float): 12.5f displays "12.5" and 10f displays "10.0".
        tvMoney.setText(String.valueOf(money));

        if(canSubmit) {
            tvBtn.setSelected(true);
        } else {
            tvBtn.setSelected(false);
        }
    }

    public CashDialog setMoney(float money) {
        this.money = money;
        return this;
    }

    public CashDialog setAliAccount(String aliAccount) {
        this.aliAccount = aliAccount;
        return this;
    }

    public CashDialog setListener(OnCashListener listener) {
        this.listener = listener;
        return this;
    }

    @OnClick(R.id.close)
    void closeDialog() {
        dismiss();
    }

    @OnClick(R.id.btn)
    void clickBtn() {
        // If nothing can be submitted or no listener is set, the press is ignored and the dialog
        // stays open.
        if(canSubmit && listener != null) {
            String ali = "";

            // With a preset account ali stays "", so the listener receives an empty string and
            // must use the account it supplied.
            if(TextUtils.isEmpty(aliAccount)) {
                ali = etAliInput.getText().toString();
            }
            listener.onCash(ali);
            dismiss();
        }
    }

    @OnTextChanged(R.id.aliInput)
    void doAliInput(CharSequence s, int start, int before, int count) {
        String ali = etAliInput.getText().toString();

        if(TextUtils.isEmpty(ali)){
            canSubmit = false;
        } else {
            canSubmit = true;
        }

        if(canSubmit) {
            tvBtn.setSelected(true);
        } else {
            tvBtn.setSelected(false);
        }
    }

    public interface OnCashListener {
        void onCash(String aliAccount);
    }
}
