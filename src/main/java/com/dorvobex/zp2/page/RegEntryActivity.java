/*
 * Lets a newly registered user pick one of two account types, sends the choice to the
 * update-account API, stores the returned profile locally and opens the next screen. Both buttons
 * call updateLoginType, one with "t" and one with "e". The type in the server response, not the
 * tapped button, decides which data is parsed and which screen follows. Saved preference flags
 * choose between a main screen and the next unfinished setup step, and only the main screens close
 * this page. A receiver registered in onCreate and unregistered in onDestroy also closes the page
 * when the registration-finish action is broadcast.
 */
package com.dorvobex.zp2.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.page.enterprise.EntBindActivity;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;
import com.dorvobex.zp2.page.enterprise.EntRegInfoActivity;
import com.dorvobex.zp2.page.talent.RegBaseInfoActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.util.ModelParser;
import com.dorvobex.zp2.widget.TitleBar;

/**
 * 选择用户类型: 求职者 or 招聘者
 */
public class RegEntryActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar tbBar;

    /**
     * Both buttons send the same request, and only the login_type value differs between them.
     */
    @OnClick(R.id.regEntryTalent)
    void toTalent() {
        updateLoginType("t");
    }

    @OnClick(R.id.regEntryEnt)
    void toEnt() {
        updateLoginType("e");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered before the layout is set, so the finish broadcast can close
        // the page from the start, and onDestroy unregisters this same receiver instance.
        TUtil.registerReceiver(this, finishReceiver, buildRegFinishFilter());
        setContentView(R.layout.activity_reg_entry);
        ButterKnife.bind(this);
        // Both title bar callbacks are empty and the back arrow is hidden below, so the title bar
        // offers no navigation away from this page.
        tbBar.setup(getString(R.string.choose_user_type), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {

            }

            @Override
            public void onButtonClick() {

            }
        });

        tbBar.setBackVisible(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any still-pending request that was started with this activity as the last
        // argument of request().
        RequestManager.getInstance().cancel(this);
        unregisterReceiver(finishReceiver);
    }

    /**
     * Posts login_type to the update-account API. onStart shows the loading indicator, and
     * onSuccess, onFailure and onEmpty each hide it.
     */
    private void updateLoginType(String type) {
        RequestParams params = new RequestParams();
        params.add("login_type", type);
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.UpdateAccount),
                params,
                new RequestCallback() {
                    @Override
                    public void onCache(String content) {
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        hideLoading();

                        // The branch follows the type the server returns, so a response carrying
                        // "t" stores talent data whichever button was tapped.
                        Account account = ModelParser.parseAccount(httpResult.body);
                        if (account.getLogin_type().equals("t")) {
                            // Account, talent and resume are all parsed from the same body, merged
                            // into one BaseTalent that is saved, and the same three objects are
                            // also passed to the login-info helper.
                            Talent talent = ModelParser.parseTalent(httpResult.body);
                            Resume resume = ModelParser.parseResume(httpResult.body);
                            BaseTalent bt = new BaseTalent();
                            bt.copyProps(account, talent, resume);
                            bt.save();
                            AppHelper.saveTalentLoginInfo(account, talent, resume);
                        } else {
                            // Any returned type other than "t" is stored as an enterprise, copied
                            // directly from the JSON form of the response.
                            BaseEnt be = new BaseEnt();
                            be.copyProps(httpResult.asJson());
                            be.save();
                            AppHelper.saveEntLoginInfo(be);
                        }

                        // intent stays null when the type is neither "t" nor "e". In that case
                        // nothing is started and this page stays open, even though enterprise data
                        // was already saved above.
                        Intent intent = null;
                        boolean needFinish = false;

                        if (account.getLogin_type().equals("t")) {
                            // Both setup flags must be true to skip setup. For example, base info
                            // filled but expected info not filled opens RegBaseInfoActivity.
                            boolean fillBaseInfo = PrefsManager.getPrefs().getBoolean("FILLED_TALENT_BASEINFO", false);
                            boolean fillExpected = PrefsManager.getPrefs().getBoolean("FILLED_TALENT_EXPECTED ", false);
                            if (fillBaseInfo && fillExpected) {
                                intent = new Intent(RegEntryActivity.this, TalentMainActivity.class);
                                // Only the routes to a main screen finish this page, while setup
                                // screens leave it underneath on the back stack.
                                needFinish = true;
                            } else {
                                intent = new Intent(RegEntryActivity.this, RegBaseInfoActivity.class);
                            }
                        } else if (account.getLogin_type().equals("e")) {
                            boolean fillBindEnt = PrefsManager.getPrefs().getBoolean("FILLED_BIND_ENT", false);
                            boolean fillEntInfo = PrefsManager.getPrefs().getBoolean("FILLED_ENT_INFO", false);
                            // Binding is checked first. An unbound account goes to EntBindActivity
                            // whatever FILLED_ENT_INFO says, and a bound account without info goes
                            // to EntRegInfoActivity.
                            if (fillBindEnt) {
                                if (fillEntInfo) {
                                    intent = new Intent(RegEntryActivity.this, EntMainActivity.class);
                                    needFinish = true;
                                } else {
                                    intent = new Intent(RegEntryActivity.this, EntRegInfoActivity.class);
                                }
                            } else {
                                intent = new Intent(RegEntryActivity.this, EntBindActivity.class);
                            }
                        }

                        if (intent != null) {
                            startActivity(intent);
                            if (needFinish) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {
                        // The page stays open after a failure, so the user can tap a type again.
                        hideLoading();
                        AppHelper.showRequestError(RegEntryActivity.this, httpResult, R.string.choose_user_type_fail);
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

    /**
     * Closes this page when an intent with the registration-finish action arrives.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dorvobex.zp2.ACTION_REG_FINISH")) {
                finish();
            }
        }
    };

    /**
     * The filter matches only the registration-finish action, and finishReceiver compares the same
     * string, so the two literals must change together.
     */
    private IntentFilter buildRegFinishFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvobex.zp2.ACTION_REG_FINISH");
        return filter;
    }
}
