/*
 * Sets a new password for the phone number passed in the "tel" extra and signs the user in with
 * the result. Validation matches the registration password screen: non-blank, then 6 to 32
 * characters, then the whitespace check. A valid password is posted, with the number as receiver,
 * to the reset-password API. The success response is stored as a talent or enterprise login
 * depending on its login type, and then the home page opens for that type.
 */
package com.dorvobex.zp2.page;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.zp2.BaseEntryActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.util.ModelParser;
import com.dorvobex.zp2.widget.TitleBar;

/**
 * 重置密码
 */
public class ResetPwdActivity extends BaseEntryActivity {

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.resetNewPwd)
    EditText etPwd;
    @BindView(R.id.resetPwdEye)
    ImageView ivEye;
    /**
     * Stays false until the first eye tap; each tap flips it and switches both the input type and
     * the icon.
     */
    private boolean passwordVisible = false;
    /**
     * Read from the "tel" extra in onCreate, and null when the intent carries no extras.
     */
    private String phone;

    @OnClick(R.id.resetPwdEye)
    void openEye() {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT);
            ivEye.setImageResource(R.drawable.icon_close_eye);
        } else {
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivEye.setImageResource(R.drawable.icon_open_eye);
        }
    }

    // 重置密码
    @OnClick(R.id.resetPwdConfirm)
    void resetPwd() {
        // The first failing check wins. For example, a password of only spaces gets the
        // new-password prompt, "12345" gets the length tip, and only 6 to 32 characters reach the
        // whitespace check and the request.
        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(pwd.trim())) {
            showToast(R.string.input_new_pwd);
            return;
        } else if (TextUtils.isEmpty(pwd.trim()) || pwd.length() < 6 || pwd.length() > 32) {
            showToast(R.string.pwd_validate_length_tip);
        } else if (!AppHelper.hasNoWhitespace(pwd)) {
            showToast(R.string.pwd_validate_tip);
        } else {
            RequestParams params = new RequestParams();
            params.add("receiver", phone);
            params.add("password", pwd);
            RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.ResetPwd),
                    params,
                    new RequestCallback() {
                        @Override
                        public void onCache(String content) {
                        }

                        @Override
                        public void onSuccess(HttpResult httpResult, RequestParams params) {
                            hideLoading();
                            Account account = ModelParser.parseAccount(httpResult.body);
                            // Only "t" stores talent data; any other type, including "e", builds a
                            // BaseEnt from the response JSON.
                            if (account.getLogin_type().equals("t")) {
                                Talent talent = ModelParser.parseTalent(httpResult.body);
                                Resume resume = ModelParser.parseResume(httpResult.body);
                                // Account, talent and resume are all parsed from the same body and
                                // merged before saving, and the login helper receives the same
                                // three objects.
                                BaseTalent bt = new BaseTalent();
                                bt.copyProps(account, talent, resume);
                                bt.save();
                                AppHelper.saveTalentLoginInfo(account, talent, resume);
                            } else {
                                BaseEnt be = new BaseEnt();
                                be.copyProps(httpResult.asJson());
                                be.save();
                                AppHelper.saveEntLoginInfo(be);
                            }

                            // Hot keywords are saved and HANDLE_LOGOUT is set to false for both
                            // types, while the home page is chosen from the returned login type.
                            AppHelper.saveHotKeywords(httpResult.body);
                            AppHelper.openHomePage(ResetPwdActivity.this, account.getLogin_type());
                            AppPrefs.getInstance().put("HANDLE_LOGOUT", false);
                        }

                        @Override
                        public void onFailure(HttpResult httpResult, RequestParams params) {
                            hideLoading();
                            AppHelper.showRequestError(ResetPwdActivity.this, httpResult, R.string.reset_pwd_fail);
                        }

                        @Override
                        public void onStart(String url) {
                            showLoading();
                        }

                        @Override
                        public void onEmpty() {
                            showToast(R.string.http_network_error);
                            hideLoading();
                        }
                    }, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        ButterKnife.bind(this);
        tbBar.setup(getString(R.string.forget_pwd_title), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {

            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("tel");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any still-pending request that was started with this activity as the last
        // argument of request().
        RequestManager.getInstance().cancel(this);
    }
}
