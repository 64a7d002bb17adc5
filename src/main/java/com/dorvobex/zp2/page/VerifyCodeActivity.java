/*
 * Verification-code screen: it reads a phone number and a source tag from the intent, then starts
 * a 60-second countdown that locks the resend button. The user can request a new code or submit
 * the typed one. The countdown is an RxJava observable that loops on a computation thread and
 * updates the button on the main thread; a successful resend restarts it. A successful code check
 * opens the password page chosen by the source tag and passes the phone on. onDestroy unsubscribes
 * the countdown and passes this activity to RequestManager.cancel, the same object given to each
 * request.
 */
package com.dorvobex.zp2.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.zp2.BaseEntryActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.widget.TitleBar;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class VerifyCodeActivity extends BaseEntryActivity {
    /**
     * Bound from R.color.green; the button text returns to this color whenever the countdown
     * completes or errors.
     */
    @BindColor(R.color.green) int mGreen;
    /**
     * Text color of the button while the countdown keeps it unclickable.
     */
    int grayColor =-3355444;
    @BindView(R.id.title_bar) TitleBar tbBar;
    @BindView(R.id.verifyCodeTip) TextView tvTip;
    @BindView(R.id.verifyCode) EditText etVCode;
    @BindView(R.id.verifyCodeBtn) TextView tvVCodeBtn;

    /**
     * Filled from the "tel" and "from" extras in onCreate, with an empty string when a key is
     * absent; they stay null when the intent has no extras. phone is sent with the resend request,
     * and fromSource picks the next page.
     */
    private String phone;
    private String fromSource;

    private Subscription countdownSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        ButterKnife.bind(this);

        tbBar.setup(getString(R.string.verify_code_title), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {
            }
        });

        Bundle bundle = this.getIntent().getExtras();

        if (bundle != null) {
            phone = bundle.getString("tel", "");
            fromSource = bundle.getString("from", "");
            tvTip.setText(getString(R.string.verify_code_tip, phone));
        }

        startCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops further button updates once the page is going away, and pending
        // requests started with this activity are cancelled through RequestManager.
        stopCountdown();
        RequestManager.getInstance().cancel(VerifyCodeActivity.this);
    }

    // Emits the remaining seconds from 60 down to 1, one per second
    private Observable.OnSubscribe<Integer> buildPageFinishFilter() {
        return new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> observer) {
                countdown(observer);
            }

            public void countdown(Subscriber<? super Integer> observer) {
                try {
                    // With i running from 60 down to 1 the observer gets 60 values, and the loop
                    // sleeps one second after each, so onCompleted arrives about 60 seconds after
                    // subscription.
                    for (int i = 60; i > 0; --i) {
                        observer.onNext(i);
                        Thread.sleep(1000);
                    }
                    observer.onCompleted();
                } catch (Exception e) {
                    observer.onError(e);
                }
            }
        };
    }

    private Subscriber<Integer> createCountdownSubscriber() {
        return new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                tvVCodeBtn.setClickable(true);
                tvVCodeBtn.setText(R.string.get_verify_code);
                tvVCodeBtn.setTextColor(mGreen);
                tvVCodeBtn.setBackgroundResource(R.drawable.shape_white_green_retangle);
            }

            @Override
            public void onError(Throwable e) {
                // Same reset as onCompleted, so a countdown that errors does not leave the button
                // locked.
                tvVCodeBtn.setClickable(true);
                tvVCodeBtn.setText(R.string.get_verify_code);
                tvVCodeBtn.setTextColor(mGreen);
                tvVCodeBtn.setBackgroundResource(R.drawable.shape_white_green_retangle);
            }

            @Override
            public void onNext(Integer time) {
                updateCountdownText(time);
            }

            public void updateCountdownText(Integer time) {
                // The remaining seconds fill the format argument of verify_code_refresh; for
                // example, a tick of 42 shows the refresh label with 42.
                tvVCodeBtn.setText(getString(R.string.verify_code_refresh, time));
            }
        };
    }

    private void startCountdown() {
        // The subscribeOn(mainThread) after doOnSubscribe makes the locking block run on the main
        // thread, and the earlier subscribeOn(computation) keeps the sleeping loop off it.
        // observeOn(mainThread) brings every tick and the completion back, so the subscriber may
        // touch tvVCodeBtn. The block shows 60 at once, before the first tick.
        countdownSubscription = Observable.create(buildPageFinishFilter())
                                                    .subscribeOn(Schedulers.computation())
                                                    .doOnSubscribe(new Action0() {
                                                        @Override
                                                        public void call() {
                                                            tvVCodeBtn.setClickable(false);
                                                            tvVCodeBtn.setText(getString(R.string.verify_code_refresh, 60));
                                                            tvVCodeBtn.setTextColor(grayColor);
                                                            tvVCodeBtn.setBackgroundResource(R.drawable.shape_white_retangle2);
                                                        }
                                                    }).subscribeOn(AndroidSchedulers.mainThread())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(createCountdownSubscriber());
    }

    private void stopCountdown() {
        // Still null before the first startCountdown call; unsubscribe stops further callbacks to
        // the subscriber.
        if (countdownSubscription != null) countdownSubscription.unsubscribe();
    }

    @OnClick(R.id.verifyCodeBtn)
    void getVerifyCode() {
        RequestParams params = new RequestParams();
        // Calls the IdentityValidation endpoint with the phone from the intent as the receiver.
        params.add("receiver", phone);

        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.IdentityValidation), params, new RequestCallback() {
            @Override
            public void onCache(String json) {
            }

            @Override
            public void onStart(String url) {
                showLoading();
            }

            @Override
            public void onSuccess(HttpResult result, RequestParams params) {
                hideLoading();
                // Only a successful request restarts the countdown, so after a failure the button
                // stays tappable for another try.
                startCountdown();
            }

            @Override
            public void onFailure(HttpResult result, RequestParams params) {
                AppHelper.showRequestError(VerifyCodeActivity.this, result, R.string.get_verify_code_fail);
                hideLoading();
            }

            @Override
            public void onEmpty() {
                showToast(R.string.http_network_error);
                hideLoading();
            }
        }, VerifyCodeActivity.this);
    }

    @OnClick(R.id.next)
    void toNext() {
        // Emptiness is judged on the trimmed text, but the untrimmed text is sent: "   " only
        // shows the hint toast, while " 1234 " goes out with its spaces.
        String code = etVCode.getText().toString();

        if (TextUtils.isEmpty(code.trim())) showToast(R.string.verify_code_hint);
        else validateCode(code);
    }

    private void validateCode(String code) {
        RequestParams params = new RequestParams();
        params.add("code", code);

        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.ValidateCode), params, new RequestCallback() {
            @Override
            public void onCache(String json) {
            }

            @Override
            public void onStart(String url) {
                showLoading();
            }

            @Override
            public void onSuccess(HttpResult result, RequestParams params) {
                // The intent stays null for any other source tag, and then this page stays open.
                Intent intent = null;

                // "reg" leads to RegPwdActivity and "resetPwd" to ResetPwdActivity; both get the
                // phone as "tel", and this page finishes so Back skips it.
                if (fromSource.equals("reg")) {
                    intent = new Intent(VerifyCodeActivity.this, RegPwdActivity.class);
                } else if (fromSource.equals("resetPwd")) {
                    intent = new Intent(VerifyCodeActivity.this, ResetPwdActivity.class);
                }

                if (intent != null) {
                    intent.putExtra("tel", phone);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpResult result, RequestParams params) {
                hideLoading();
                AppHelper.showRequestError(VerifyCodeActivity.this, result, R.string.verify_code_fail);
            }

            @Override
            public void onEmpty() {
                showToast(R.string.http_network_error);
                hideLoading();
            }
        }, VerifyCodeActivity.this);

    }
}
