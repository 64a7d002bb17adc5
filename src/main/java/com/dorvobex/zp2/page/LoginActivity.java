/*
 * Login screen that signs a user in either by phone number and password or through WeChat
 * authorization, then stores the returned account and opens the home page. Both paths end in the
 * same success handling. The response body is parsed into an Account, and its login type picks
 * whether talent data (Account, Talent, Resume) or enterprise data (BaseEnt) is saved. Hot
 * keywords are then stored and the HANDLE_LOGOUT flag is cleared. The WeChat path has two steps:
 * loginWX sends the authorization request with a fresh state value kept in oauthState, and the
 * listener passes the returned code to loginByWxCode only when the state matches.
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
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.http.RequestSetting;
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

import java.util.HashMap;

public class LoginActivity extends BaseEntryActivity {

    @BindView(R.id.loginTel)
    EditText etTel;
    @BindView(R.id.loginPwd)
    EditText etPwd;

    /**
     * State value for the WeChat authorization in progress; each loginWX call replaces it, so only
     * a reply to the latest attempt can match it in the listener.
     */
    private String oauthState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        // Prefills the phone field with the last stored account, if there is one, and moves the
        // cursor past its last character so typing continues at the end.
        String account = PrefsManager.getPrefs().getString("USER_ACCOUNT", "");
        if (!TextUtils.isEmpty(account)) {
            etTel.setText(account);
            etTel.setSelection(account.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels pending requests by the same object that each request below passes as its last
        // argument.
        RequestManager.getInstance().cancel(this);
    }

    @OnClick(R.id.forgetPwd)
    void toResetPwd() {
        Intent page = new Intent(this, ResetPwdTelActivity.class);
        String tel = etTel.getText().toString();
        // The number is passed on only if it passes the mobile check, so the reset page is
        // prefilled only with a number that passed that check.
        if (AppHelper.isMobileNumber(tel)) {
            page.putExtra("tel", tel);
        }

        startActivity(page);
    }

    @OnClick(R.id.regNew)
    void toReg() {
        Intent page = new Intent(this, RegTelActivity.class);
        String tel = etTel.getText().toString();
        // Same rule as for password reset: only a number that passes the mobile check goes on to
        // registration.
        if (AppHelper.isMobileNumber(tel)) {
            page.putExtra("tel", tel);
        }

        startActivity(page);
    }

    @OnClick(R.id.login)
    void login() {
        String tel = etTel.getText().toString();
        String pwd = etPwd.getText().toString();

        // Checks run in order and stop at the first failure: a blank phone field, then a number
        // that fails the mobile check, then a blank password. For example, a phone field holding
        // only spaces gets the hint toast rather than the wrong-number toast. Blank means empty
        // after trimming, but both values are sent untrimmed.
        if (TextUtils.isEmpty(tel.trim())) {
            showToast(R.string.login_tel_hint);
            return;
        } else if (!AppHelper.isMobileNumber(tel)) {
            showToast(R.string.login_tel_wrong);
            return;
        } else if (TextUtils.isEmpty(pwd.trim())) {
            showToast(R.string.login_pwd_hint);
            return;
        }

        RequestParams param = new RequestParams();
        param.add("name", tel);
        param.add("password", pwd);

        RequestSetting setting = APIConfig.buildUrl(APIConfig.API.Login);
        // Loading is shown when the request starts and hidden on every outcome; an empty reply
        // shows the network error toast.
        RequestManager.getInstance().request(setting, param, new RequestCallback() {
            @Override
            public void onStart(String api) {
                showLoading();
            }

            @Override
            public void onEmpty() {
                showToast(R.string.http_network_error);
                hideLoading();
            }

            @Override
            public void onCache(String cache) {
            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams requestParams) {
                hideLoading();
                Account account = ModelParser.parseAccount(httpResult.body);
                // A null or empty login type skips both branches and stores only the account
                // through saveTalentLoginInfo, with no talent or resume. Type "t" takes the talent
                // branch, and any other non-empty type is treated as an enterprise account.
                if (!TextUtils.isEmpty(account.getLogin_type())) {
                    if (account.getLogin_type().equals("t")) {
                        // Talent, Resume and Account are all parsed from the same response body
                        // and merged into one BaseTalent record before it is saved.
                        Talent talent = ModelParser.parseTalent(httpResult.body);
                        Resume resume = ModelParser.parseResume(httpResult.body);
                        BaseTalent baseTalent = new BaseTalent();
                        baseTalent.copyProps(account, talent, resume);
                        baseTalent.save();
                        //save current logined account
                        AppHelper.saveTalentLoginInfo(account, talent, resume);
                    } else {
                        BaseEnt baseEnt = new BaseEnt();
                        // Unlike the talent branch, the enterprise record is filled from the whole
                        // response parsed as JSON.
                        baseEnt.copyProps(httpResult.asJson());
                        baseEnt.save();
                        //save current logined account
                        AppHelper.saveEntLoginInfo(baseEnt);
                    }
                } else {
                    AppHelper.saveTalentLoginInfo(account, null, null);
                }

                //save hotkey
                AppHelper.saveHotKeywords(httpResult.body);

                // The login type is passed on as returned, so an empty type still reaches
                // openHomePage; HANDLE_LOGOUT is set to false only after that call.
                AppHelper.openHomePage(LoginActivity.this, account.getLogin_type());

                AppPrefs.getInstance().put("HANDLE_LOGOUT", false);
            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams params) {
                hideLoading();
                AppHelper.showRequestError(LoginActivity.this, httpResult, R.string.login_fail);
            }

        }, this);
    }

    @OnClick(R.id.loginWX)
    void loginWX() {
        // The state is a digest of the app key, the current time in milliseconds and the app
        // secret, so each attempt gets a new value; the same string is sent with the request and
        // compared with the reply.
        String time = String.valueOf(System.currentTimeMillis());
        String appKey = AppPrefs.getInstance().getString("AppKey");
        String appSecret = AppPrefs.getInstance().getString("AppSecret");

        oauthState = TUtil.digest(appKey + time + appSecret);

        boolean success = WeChatShare.getInstance().sendAuth(new WeChatShare.ShareListener() {

            @Override
            public void onSuccess(HashMap<String, String> map) {
                // The reply is accepted only when it carries both a code and a state and that
                // state equals oauthState. Every other case hides loading and shows the failure
                // toast. On a match, the loading shown below stays up until the request in
                // loginByWxCode ends.
                if (map != null) {
                    String code = map.get("code");
                    String state = map.get("state");

                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(state)) {
                        if (!state.equals(oauthState)) {
                            hideLoading();
                            showToast(R.string.login_wx_fail);
                        } else {
                            loginByWxCode(code);
                        }
                    } else {
                        hideLoading();
                        showToast(R.string.login_wx_fail);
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
        }, oauthState);

        // If sendAuth returns false, only the failure toast is shown and loading is never started.
        if (success) {
            showLoading();
        } else {
            showToast(R.string.login_wx_fail);
        }
    }

    private void loginByWxCode(String code) {
        RequestParams params = new RequestParams();
        params.add("code", code);

        // onStart does nothing because loading is already visible from loginWX.
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.LoginWX), params, new RequestCallback() {
            @Override
            public void onStart(String api) {
            }

            @Override
            public void onEmpty() {
                showToast(R.string.http_network_error);
                hideLoading();
            }

            @Override
            public void onCache(String cache) {
            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams requestParams) {
                hideLoading();
                // Same success handling as password login, login-type branches included; failures
                // show the WeChat failure message instead of the login one.
                Account account = ModelParser.parseAccount(httpResult.body);
                if (!TextUtils.isEmpty(account.getLogin_type())) {
                    if (account.getLogin_type().equals("t")) {
                        Talent talent = ModelParser.parseTalent(httpResult.body);
                        Resume resume = ModelParser.parseResume(httpResult.body);
                        AppHelper.saveTalentLoginInfo(account, talent, resume);
                        BaseTalent baseTalent = new BaseTalent();
                        baseTalent.copyProps(account, talent, resume);
                        baseTalent.save();
                    } else {
                        BaseEnt baseEnt = new BaseEnt();
                        baseEnt.copyProps(httpResult.asJson());
                        baseEnt.save();

                        AppHelper.saveEntLoginInfo(baseEnt);
                    }
                } else {
                    AppHelper.saveTalentLoginInfo(account, null, null);
                }
                //save hotkey
                AppHelper.saveHotKeywords(httpResult.body);

                AppHelper.openHomePage(LoginActivity.this, account.getLogin_type());

                AppPrefs.getInstance().put("HANDLE_LOGOUT", false);
            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams requestParams) {
                hideLoading();
                AppHelper.showRequestError(LoginActivity.this, httpResult, R.string.login_wx_fail);
            }

        }, this);
    }


}
