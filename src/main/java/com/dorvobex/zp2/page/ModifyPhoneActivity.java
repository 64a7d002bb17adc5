/*
 * Phone-change screen with a title bar whose back action closes the page, fields for a new number
 * and a verification code, and a save action that checks both fields. Requests issued with this
 * activity as their tag are cancelled when it is destroyed.
 */
package com.dorvobex.zp2.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class ModifyPhoneActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.phoneTip)
    TextView tvPhoneTip;
    @BindView(R.id.inputNewTel)
    EditText etPhone;
    @BindView(R.id.inputVerifyCode)
    EditText etCode;
    @BindView(R.id.verifyCodeBtn)
    TextView tvCodeBtn;
    @BindColor(R.color.green)
    int mGreen;
    int hintColor = 0xFFCCCCCC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_phone);

        ButterKnife.bind(this);

        tbBar.setup(getString(R.string.setting_phone), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        RequestManager.getInstance().cancel(this);
    }


    @OnClick(R.id.verifyCodeBtn)
    void getVerifyCode() {

    }

    @OnClick(R.id.save)
    void save() {
        String newPhone = etPhone.getText().toString();
        String code = etCode.getText().toString();

        // Blank means empty after trimming. The phone is checked first, so when both fields are
        // blank only the phone prompt appears; a filled phone with a blank code shows the code
        // hint.
        if (TextUtils.isEmpty(newPhone.trim())){
            showToast(R.string.setting_phone_input_tip);
            return;
        }else if (TextUtils.isEmpty(code.trim())){
            showToast(R.string.verify_code_hint);
            return;
        }

    }
}
