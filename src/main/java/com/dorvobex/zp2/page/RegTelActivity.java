/*
 * Start of phone registration, with a WeChat sign-in as an alternative. Tapping get-code validates
 * the number locally, then asks the account-exists API whether the number is taken. Only an answer
 * of 0 goes on to the identity-validation request, and its success opens VerifyCodeActivity with
 * the number. The WeChat path generates a state value, sends an auth request, checks the returned
 * code and state, and posts the code to the WeChat login API before storing the account and
 * opening the home page. A from value of "guide" hides the back arrow and makes the title button
 * open LoginActivity.
 */
package com.dorvobex.zp2.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.utils.TUtil;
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
import com.dorvobex.zp2.util.WeChatShare;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.HashMap;

/**
 * 输入手机号获取验证码
 */
public class RegTelActivity extends BaseEntryActivity {

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.regTel)
    EditText etRegTel;

    /**
     * Set from the "tel" extra in onCreate and overwritten from the field on each get-code tap.
     * Both requests and the verify-code extra read this field, not the edit text.
     */
    private String phoneNumber;
    // from 从指定页面跳转
    private String from;
    // 微信验证state
    private String wxState;

    @OnClick(R.id.getVerifyCode)
    void getVerifyCode() {
        phoneNumber = etRegTel.getText().toString();
        // Blank input, or a number that AppHelper.isMobileNumber rejects, stops here with a toast
        // and sends no request.
        if (TextUtils.isEmpty(phoneNumber.trim())) {
            showToast(R.string.login_tel_hint);
        } else if (!AppHelper.isMobileNumber(phoneNumber)) {
            showToast(R.string.login_tel_wrong);
        } else {
            checkAccountExists();
        }
    }

    // 判断手机号是否已注册
    private void checkAccountExists() {
        RequestParams params = new RequestParams();
        params.add("cellphone", phoneNumber);
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.AccountExists),
                params,
                new RequestCallback() {
                    @Override
                    public void onCache(String content) {
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        // A body that does not parse as an integer leaves rcode at 0 and is
                        // treated like 0, so the flow goes on to identity validation; any other
                        // number shows the already-registered toast.
                        int rcode = 0;

                        try {
                            rcode = Integer.parseInt(httpResult.body);
                        } catch (Exception e) {
                        }

                        // On the 0 branch the loading indicator is left showing across the second
                        // request, because validateIdentity's onStart does not show it again and
                        // its callbacks hide it.
                        if (rcode == 0) {
                            validateIdentity();
                        } else {
                            hideLoading();
                            showToast(R.string.reg_cellphone_repeat);
                        }
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {
                        AppHelper.showRequestError(RegTelActivity.this, httpResult, R.string.get_verify_code_fail);
                        hideLoading();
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

    // 请求身份验证
    private void validateIdentity() {
        RequestParams params = new RequestParams();
        params.add("receiver", phoneNumber);
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.IdentityValidation),
                params,
                new RequestCallback() {
                    @Override
                    public void onCache(String content) {
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        // The verify-code page opens on top of this one and this page is not
                        // finished, so going back returns here.
                        hideLoading();
                        openVerifyCode();
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {
                        AppHelper.showRequestError(RegTelActivity.this, httpResult, R.string.get_verify_code_fail);
                        hideLoading();
                    }

                    @Override
                    public void onStart(String url) {
                    }

                    @Override
                    public void onEmpty() {
                        showToast(R.string.http_network_error);
                        hideLoading();
                    }
                }, this);
    }

    // 跳转到输入验证码页面
    private void openVerifyCode() {
        Intent page = new Intent(this, VerifyCodeActivity.class);
        // The number goes under the "tel" key, the same key this page and RegPwdActivity read from
        // their extras.
        page.putExtra("tel", phoneNumber);
        page.putExtra("from", "reg");
        startActivity(page);
    }

    @OnClick(R.id.regWX)
    void regWX() {
        // 微信接入
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The state value is the digest of AppKey, the current millisecond timestamp and
        // AppSecret, concatenated in that order. It is kept in wxState for the callback to compare
        // against.
        String appKey = AppPrefs.getInstance().getString("AppKey");
        String appSecret = AppPrefs.getInstance().getString("AppSecret");
        String content = appKey + timestamp + appSecret;
        wxState = TUtil.digest(content);

        // A true result from sendAuth shows loading, and a false one only shows the failure toast.
        // Every listener outcome hides loading except the one that goes on to loginWithWx, whose
        // own callbacks hide it.
        boolean success = WeChatShare.getInstance().sendAuth(new WeChatShare.ShareListener() {
            @Override
            public void onSuccess(HashMap<String, String> data) {
                if (data != null) {
                    String code = data.get("code");
                    String state = data.get("state");
                    if (TextUtils.isEmpty(code) || TextUtils.isEmpty(state)) {
                        hideLoading();
                        showToast(R.string.login_wx_fail);
                    } else {
                        // wxState is replaced on every tap, so only a reply carrying the state
                        // generated by the latest tap leads to a login.
                        if (!state.equals(wxState)) {
                            hideLoading();
                            showToast(R.string.login_wx_fail);
                        } else {
                            loginWithWx(code);
                        }
                    }
                } else {
                    hideLoading();
                    showToast(R.string.login_wx_fail);
                }
            }

            @Override
            public void onCancel() {
                hideLoading();
                showToast(R.string.login_wx_cancel);
            }

            @Override
            public void onError() {
                hideLoading();
                showToast(R.string.login_wx_fail);
            }
        }, wxState);

        if (success) {
            showLoading();
        } else {
            showToast(R.string.login_wx_fail);
        }
    }

    // 使用微信code登录
    private void loginWithWx(String code) {
        // Loading shown in regWX stays visible through this request because onStart is empty, and
        // each remaining callback hides it.
        RequestParams params = new RequestParams();
        params.add("code", code);
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.LoginWX),
                params,
                new RequestCallback() {
                    @Override
                    public void onCache(String content) {
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        hideLoading();
                        Account account = ModelParser.parseAccount(httpResult.body);
                        // When the returned login type is empty, only the account is saved, and
                        // openHomePage receives that empty type.
                        if (!TextUtils.isEmpty(account.getLogin_type())) {
                            // "t" saves talent data as a BaseTalent; any other non-empty type
                            // saves a BaseEnt built from the response JSON.
                            if (account.getLogin_type().equals("t")) {
                                Talent talent = ModelParser.parseTalent(httpResult.body);
                                Resume resume = ModelParser.parseResume(httpResult.body);
                                AppHelper.saveTalentLoginInfo(account, talent, resume);
                                BaseTalent bt = new BaseTalent();
                                bt.copyProps(account, talent, resume);
                                bt.save();
                            } else {
                                BaseEnt be = new BaseEnt();
                                be.copyProps(httpResult.asJson());
                                be.save();
                                AppHelper.saveEntLoginInfo(be);
                            }
                        } else {
                            AppHelper.saveTalentLoginInfo(account, null, null);
                        }

                        // Hot keywords are saved from the body in every success case, before the
                        // home page opens.
                        AppHelper.saveHotKeywords(httpResult.body);
                        AppHelper.openHomePage(RegTelActivity.this, account.getLogin_type());
                        AppPrefs.getInstance().put("HANDLE_LOGOUT", false);
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {
                        hideLoading();
                        AppHelper.showRequestError(RegTelActivity.this, httpResult, R.string.login_wx_fail);
                    }

                    @Override
                    public void onStart(String url) {
                    }

                    @Override
                    public void onEmpty() {
                        showToast(R.string.http_network_error);
                        hideLoading();
                    }
                }, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_tel);
        ButterKnife.bind(this);
        tbBar.setup(getString(R.string.reg_new),
                getString(R.string.login),
                new TitleBar.TitleBarListener() {
                    @Override
                    public void onBack() {
                        finish();
                    }

                    @Override
                    public void onButtonClick() {
                        // The title button starts LoginActivity only when the page was opened with
                        // from equal to "guide". In every case the page then finishes, so for
                        // example from="other" simply closes it.
                        if (!TextUtils.isEmpty(from) && from.equals("guide")) {
                            Intent intent = new Intent(RegTelActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }
                });

        // The extras may prefill the number. Without a bundle, phoneNumber and from stay null, and
        // setText(null) leaves the field empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phoneNumber = bundle.getString("tel");
            from = bundle.getString("from");
        }

        // When opened from the guide the back arrow is hidden, leaving the title button as the way
        // out.
        if (!TextUtils.isEmpty(from) && from.equals("guide")) {
            tbBar.setBackVisible(false);
        }
        etRegTel.setText(phoneNumber);
        // Moves the cursor to the end of a prefilled number, and is skipped when there is none.
        if (!TextUtils.isEmpty(phoneNumber)) {
            etRegTel.setSelection(phoneNumber.length());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancel(this);
    }
}
