package com.dorvobex.zp2.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.BaseEntryActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;
import com.dorvobex.zp2.page.enterprise.EntRegInfoActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseEntryActivity {
    @BindView(R.id.copyRight)
    TextView tvCopyRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // The year is formatted into the app_copy_right string so the notice follows the device
        // clock.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int year = calendar.get(Calendar.YEAR);
        String copyRight = getString(R.string.app_copy_right, year);
        tvCopyRight.setText(copyRight);

        // The delay result is delivered on the main thread because routing starts activities. The
        // avatar sync below runs alongside it, and routing does not wait for it.
        Observable.timer(800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        buildPageFinishFilter();
                    }
                });
        preloadData();
    }

    private void buildPageFinishFilter() {
        // GUIDE false always leads to the guide; once it is true, an empty or missing USER_ID
        // means not logged in.
        boolean guide = PrefsManager.getPrefs().getBoolean("GUIDE", false);
        if (guide) {
            String userId = PrefsManager.getPrefs().getString("USER_ID", "");
            if (TextUtils.isEmpty(userId)) {
                openLogin();
            } else {
                openHome();
            }
        } else {
            openGuide();
        }
    }

    private void openGuide() {
        Intent page = new Intent(this, GuideActivity.class);
        startActivity(page);
        finish();
    }

    private void openLogin() {
        Intent page = new Intent(this, LoginActivity.class);
        startActivity(page);
        finish();
    }

    private void openHome() {
        // Talent users ("t") need both the base info and expected flags to reach the main page.
        // Enterprise users ("e") need a bound enterprise, then enterprise info. Any other or
        // missing type goes to registration entry. Example: "e" with FILLED_BIND_ENT true and
        // FILLED_ENT_INFO false opens EntRegInfoActivity.
        String loginType = PrefsManager.getPrefs().getString("LOGIN_TYPE", "");

        Intent page = null;
        if (loginType.equals("t")) {
            boolean fillBaseInfo = PrefsManager.getPrefs().getBoolean("FILLED_TALENT_BASEINFO", false);
            boolean fillExpected = PrefsManager.getPrefs().getBoolean("FILLED_TALENT_EXPECTED ", false);
            if (fillBaseInfo && fillExpected) {
                page = new Intent(this, TalentMainActivity.class);
            } else {
                page = new Intent(this, RegEntryActivity.class);
            }
        } else if (loginType.equals("e")) {
            boolean fillBindEnt = PrefsManager.getPrefs().getBoolean("FILLED_BIND_ENT", false);
            boolean fillEntInfo = PrefsManager.getPrefs().getBoolean("FILLED_ENT_INFO", false);
            if (fillBindEnt) {
                if (fillEntInfo) {
                    page = new Intent(this, EntMainActivity.class);
                } else {
                    page = new Intent(this, EntRegInfoActivity.class);
                }
            } else {
                page = new Intent(this, RegEntryActivity.class);
            }
        } else {
            page = new Intent(this, RegEntryActivity.class);
        }

        if (null != page) {
            startActivity(page);
        }
        finish();
    }

    /**
     * Runs syncAvatars on an IO thread and discards its result; the empty subscriber only starts
     * the chain.
     */
    private void preloadData() {
        Observable.just(1)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, Void>() {
                    @Override
                    public Void call(Integer integer) {
                        ChatDatabaseManager.getInstance().syncAvatars();
                        return null;
                    }
                })
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                });
    }
}
