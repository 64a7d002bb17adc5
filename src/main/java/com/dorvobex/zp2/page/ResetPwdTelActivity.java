/*
 * Screen that takes a phone number for a password reset. It prefills the number from a "tel" extra
 * and checks the entered value on click. It then asks the server whether an account exists for the
 * number, calls the identity-validation endpoint, and on success opens VerifyCodeActivity with the
 * number and a "resetPwd" origin. The two requests run in sequence and share the tel field and one
 * loading indicator: the first request shows it in onStart, and whichever callback ends the chain
 * hides it. Requests are tagged with this activity and cancelled in onDestroy.
 */
package com.dorvobex.zp2.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.zp2.BaseEntryActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.TitleBar;

public class ResetPwdTelActivity extends BaseEntryActivity {
    @BindView(R.id.title_bar) TitleBar tbBar;
    @BindView(R.id.resetPwdTel) EditText etTel;

    /**
     * Starts as the number from the launching intent, then next() overwrites it with the field
     * text; both requests and the verify-code intent read this value.
     */
    private String tel;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_pwd_tel);
        ButterKnife.bind(this);

        // TitleBar
        tbBar.setup(getString(R.string.forget_pwd_title),"", new TitleBar.TitleBarListener() {
            @Override public void onBack() {
                finish();
            }

            @Override public void onButtonClick() {
            }
        });

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            tel = bundle.getString("tel");
        }

        if(!TextUtils.isEmpty(tel)){
            etTel.setText(tel);
            // Moves the cursor to the end of the prefilled number, so an 11-character value puts
            // the selection at index 11.
            etTel.setSelection(tel.length());
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cancels every request issued with this activity as its tag, which is the last argument
        // of both request calls below.
        RequestManager.getInstance().cancel(this);
    }

    @OnClick(R.id.resetPwdCode) void next() {
        // Only the emptiness test trims the text, so a value with surrounding spaces is passed
        // untrimmed to isMobileNumber and to the requests.
        tel = etTel.getText().toString();

        if(TextUtils.isEmpty(tel.trim())){
            showToast(R.string.login_tel_hint);
            return;
        } else if (!AppHelper.isMobileNumber(tel)){
            showToast(R.string.login_tel_wrong);
            return;
        } else {
            //检查此用户是否存在
            buildPageFinishFilter();
        }

    }

    private void buildPageFinishFilter(){
        RequestParams params = new RequestParams();
        params.add("cellphone", tel);

        // First step checks that the account exists. The loading indicator shown in onStart stays
        // up when the account exists, because checkIdentity's onStart does nothing and that
        // request's own callbacks hide it.
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.AccountExists),
                params, new RequestCallback() {
                    @Override public void onCache(String json) {
                    }

                    @Override public void onSuccess(HttpResult result, RequestParams params) {
                        // A body (the account count) that is missing or not numeric parses as 0
                        // and is treated as "no such account".
                        int rcode = 0;
                        try {
                            rcode = Integer.parseInt(result.body);
                        } catch (Exception e) {
                        }

                        // Any non-zero count, negative values included, moves on to the identity
                        // check.
                        if (rcode == 0) {
                            hideLoading();
                            showToast(R.string.reg_cellphone_not_exist);
                        } else {
                            checkIdentity();
                        }
                    }

                    @Override public void onFailure(HttpResult result, RequestParams params) {
                        AppHelper.showRequestError(ResetPwdTelActivity.this, result, R.string.get_verify_code_fail);
                        hideLoading();
                    }

                    @Override public void onStart(String url) {
                        showLoading();
                    }

                    @Override public void onEmpty() {
                        showToast(R.string.http_network_error);
                        hideLoading();
                    }
                }, this);
    }

    private void checkIdentity(){
        //先验证身份信息
        RequestParams params = new RequestParams();
        // Same number again, sent here under the key "receiver" rather than "cellphone".
        params.add("receiver", tel);

        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.IdentityValidation),
                params, new RequestCallback() {
                    @Override public void onCache(String json) {
                    }

                    @Override public void onSuccess(HttpResult result, RequestParams params) {
                        hideLoading();
                        // The loader is hidden before the next page opens; this activity is not
                        // finished, so going back returns to it.
                        openVerifyCodePage();
                    }

                    @Override public void onFailure(HttpResult result, RequestParams params) {
                        AppHelper.showRequestError(ResetPwdTelActivity.this, result, R.string.get_verify_code_fail);
                        hideLoading();
                    }

                    @Override public void onStart(String url) {
                    }

                    @Override public void onEmpty() {
                        showToast(R.string.http_network_error);
                        hideLoading();
                    }
                }, this);
    }

    private void openVerifyCodePage(){
        Intent page = new Intent(this, VerifyCodeActivity.class);
        // VerifyCodeActivity receives the number plus "from"="resetPwd" to tell it which flow
        // started it.
        page.putExtra("tel", tel);
        page.putExtra("from", "resetPwd");
        startActivity(page);
    }
}
