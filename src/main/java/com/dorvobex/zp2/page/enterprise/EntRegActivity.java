/*
 * First of three employer registration steps. It collects company name, account, password, contact
 * name and contact phone. Each text change rechecks that all five are non-empty and sets the next
 * button's selected look to match. Tapping the button runs stricter checks, then posts the fields
 * to the registration endpoint. On success it opens EntRegInfoActivity, sets RESULT_OK and
 * finishes. The contact phone is prefilled from the stored USER_ACCOUNT value.
 */
package com.dorvobex.zp2.page.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.TitleBar;

public class EntRegActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.ent_name)
    EditText etName;
    @BindView(R.id.ent_account)
    EditText etAccount;
    @BindView(R.id.ent_pwd)
    EditText etPwd;
    @BindView(R.id.ent_contact_name)
    EditText etContactName;
    @BindView(R.id.ent_contact_phone)
    EditText etContactPhone;
    @BindView(R.id.ent_next_step1)
    TextView entNextStepBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_reg_step1);
        ButterKnife.bind(this);

        tbBar.setup(
            getString(R.string.ent_reg_title) + "(1/3)", "",
            new TitleBar.TitleBarListener() {
                @Override
                public void onBack() {
                    finish();
                }
                @Override
                public void onButtonClick() {}
            }
        );

        // Reads the stored account with an empty default and puts it into the contact phone field.
        String phoneNum = PrefsManager.getPrefs()
            .getString("USER_ACCOUNT","");
        if (phoneNum != "" ){
            etContactPhone.setText(phoneNum);
        }

    }

    /**
     * One handler serves all five fields. The selected state is only a visual cue: save() still
     * runs when the button is not selected and repeats these checks itself.
     */
    @OnTextChanged(value = {
        R.id.ent_name, R.id.ent_account,
        R.id.ent_pwd, R.id.ent_contact_name,
        R.id.ent_contact_phone})
    void doEditChange(CharSequence s, int start, int before, int count) {

        // 注册页面下一步按钮状态
        String name = etName.getText().toString().trim();
        String account = etAccount.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        String contactName = etContactName.getText().toString().trim();
        // Unlike the other fields, the phone text is kept untrimmed. Only the emptiness test trims
        // it, and in save the raw text is what isMobileNumber checks and what gets sent.
        String contactPhone = etContactPhone.getText().toString();
        if (TextUtils.isEmpty(name)){
            entNextStepBtn.setSelected(false);
            return;
        }
        if (TextUtils.isEmpty(account)){
            entNextStepBtn.setSelected(false);
            return;
        }
        if (TextUtils.isEmpty(pwd)){
            entNextStepBtn.setSelected(false);
            return;
        }
        if (TextUtils.isEmpty(contactName)){
            entNextStepBtn.setSelected(false);
            return;
        }
        if (TextUtils.isEmpty(contactPhone.trim())){
            entNextStepBtn.setSelected(false);
            return;
        }

        entNextStepBtn.setSelected(true);
    }

    @OnClick(R.id.ent_next_step1)
    void save() {
        String name = etName.getText().toString().trim();
        String account = etAccount.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        String contactName = etContactName.getText().toString().trim();
        String contactPhone = etContactPhone.getText().toString();

        if (TextUtils.isEmpty(name)){
            showToast(R.string.ent_name_empty_hint);
            return;
        }
        if (name.length() > 64){
            showToast(R.string.ent_name_len_hint);
            return;
        }
        if (TextUtils.isEmpty(account)){
            showToast(R.string.ent_account_empty_hint);
            return;
        }
        // Bounds are inclusive: 4 and 16 pass, 3 and 17 fail.
        if ((account.length() > 16) || (account.length() < 4)){
            showToast(R.string.ent_account_len_hint);
            return;
        }
        if (!AppHelper.isValidAccountName(account)){
            showToast(R.string.ent_account_valide_hint);
            return;
        }

        if (TextUtils.isEmpty(pwd)){
            showToast(R.string.reg_pwd_hint);
            return;
        }
        if ((pwd.length() > 32) || (pwd.length() < 6)){
            showToast(R.string.pwd_validate_length_tip);
            return;
        }

        if (!AppHelper.hasNoWhitespace(pwd)) {
            showToast(R.string.pwd_validate_tip);
            return;
        }

        if (TextUtils.isEmpty(contactName)){
            showToast(R.string.ent_connect_name_empty_hint);
            return;
        }
        if (TextUtils.isEmpty(contactPhone.trim())){
            showToast(R.string.contact_phone_hint);
            return;
        }

        if (!AppHelper.isMobileNumber(contactPhone)){
            showToast(R.string.login_tel_wrong);
            return;
        }

        RequestParams params = new RequestParams();
        params.add("name", name);
        params.add("username", account);
        params.add("password", pwd);
        params.add("contact_name", contactName);
        params.add("contact_phone", contactPhone);

        // 执行注册
        RequestManager.getInstance().request(
            APIConfig.buildUrl(APIConfig.API.EntReg),
            params, new RequestCallback() {
                @Override
                public void onCache(String data) {}

                @Override
                public void onStart(String url) {
                    showLoading();
                }

                @Override
                public void onEmpty() {
                    showToast(R.string.http_network_error);
                    hideLoading();
                }

                @Override
                public void onSuccess(HttpResult job, RequestParams params) {
                    hideLoading();

                    // The next step is started before this one finishes. RESULT_OK tells a caller
                    // that started this screen for a result that step one is done.
                    Intent page = new Intent(
                        EntRegActivity.this, EntRegInfoActivity.class);
                    startActivity(page);

                    setResult(RESULT_OK, null);
                    finish();
                }

                @Override
                public void onFailure(HttpResult job, RequestParams params) {
                    hideLoading();
                    AppHelper.showRequestError(
                        EntRegActivity.this, job, R.string.upload_data_fail);
                }
            }, this);
    }
}
