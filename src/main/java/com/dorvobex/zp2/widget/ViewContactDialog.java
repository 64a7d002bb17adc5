/*
 * Dialog that either shows the price of viewing a contact or, once a phone number is known, the
 * phone and email with a dial button. updateInfo stores the data, and refreshView picks the mode
 * once the views exist, either right away or later in onCreate. The main button reports to
 * ViewContactCallback according to the mode last shown. It dismisses the dialog only when
 * setDismissOnConfirm(true) was called.
 */
package com.dorvobex.zp2.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.R;

import java.util.HashMap;

public class ViewContactDialog extends Dialog {
    private Context context;
    private HashMap<String, String> extInfo;
    private ViewContactCallback callback;
    
    private boolean isPhoneMode;
    private boolean dismissOnConfirm;
    private String phone;
    private String email;

    /**
     * Set in onCreate once the views are bound; updateInfo checks it, so calls made before the
     * dialog is shown only store data.
     */
    private boolean initialized;

    @BindView(R.id.tip)
    LinearLayout llTip;

    @BindView(R.id.info)
    LinearLayout llInfo;

    @BindView(R.id.price)
    TextView tvPrice;

    @BindView(R.id.phone)
    TextView tvPhone;

    @BindView(R.id.email)
    TextView tvEmail;

    @BindView(R.id.btn)
    TextView tvBtn;
    

    public ViewContactDialog(Context context) {
        super(context, R.style.AppDialog);
        this.context = context;
        setCanceledOnTouchOutside(true);
        extInfo = new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_view_contact);
        ButterKnife.bind(this);
        initialized = true;
        refreshView();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.cancel)
    void clickCancel() {
        dismiss();
    }
    
    public void updateInfo(String _phone, String _email, HashMap<String, String> _extInfo) {
        phone = _phone;
        email = _email;
        extInfo.clear();
        // Entries are copied into the dialog's own map, replacing all earlier ones; a null map
        // makes putAll throw.
        extInfo.putAll(_extInfo);

        if (initialized) {
            refreshView();
        }
    }

    public void setDismissOnConfirm(boolean needDismiss) {
        dismissOnConfirm = needDismiss;
    }

    /**
     * A non-empty phone always wins. With no phone and an empty map nothing changes. With no phone
     * and a non-empty map, extInfo needs a numeric "price" entry, otherwise parseInt throws.
     */
    private void refreshView() {
        if(TextUtils.isEmpty(phone)) {
            if (!extInfo.isEmpty()) {
                int price = Integer.parseInt(extInfo.get("price"));
                showPrice(price);
            }
        } else {
            showPhone(phone, email);
        }
    }
    
    private void showPrice(int price) {
        isPhoneMode = false;
        llTip.setVisibility(View.VISIBLE);
        llInfo.setVisibility(View.GONE);
        tvPrice.setText(String.valueOf(price));
        
        String pricStr = String.valueOf(price);
        String prefix = context.getString(R.string.view_contact_now_1);
        String suffix = context.getString(R.string.view_contact_now_2);
        // The button text is the two strings around the price; a price of 30 gives
        // view_contact_now_1 + "30" + view_contact_now_2.
        String text = prefix + pricStr + suffix;
        tvBtn.setText(text);
    }

    private void showPhone(String phone, String email) {
        isPhoneMode = true;
        llTip.setVisibility(View.GONE);
        llInfo.setVisibility(View.VISIBLE);
        tvPhone.setText(phone);
        tvEmail.setText(email);
        tvBtn.setText(R.string.view_contact_dial);
    }
    
    /**
     * isPhoneMode starts false, so before any phone has been shown a click takes the resume path;
     * missing keys pass null to onResumeConfirm.
     */
    @OnClick(R.id.btn)
    void clickBtn() {
        if (callback != null) {
            if(isPhoneMode) {
                callback.onPhoneConfirm(phone);
            } else {
                String resumeSrc = extInfo.get("resumeSrc");
                String relationUuid = extInfo.get("relationUuid");
                callback.onResumeConfirm(resumeSrc, relationUuid);
            }
        }
        if (dismissOnConfirm) {
            dismiss();
        }
    }

    public void setCallback(ViewContactCallback _callback) {
        callback = _callback;
    }

    public interface ViewContactCallback {
        void onPhoneConfirm(String phone);

        void onResumeConfirm(String resumeSrc, String relationUuid);
    }
}
