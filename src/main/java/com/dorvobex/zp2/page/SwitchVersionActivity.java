/*
 * Lets a user switch between the talent and enterprise sides of the account. The current side,
 * taken from LOGIN_TYPE, is highlighted in green with its "now" label shown. Tapping the other
 * side calls the TransLogin endpoint. On success the app disables push, clears chat notifications,
 * stores the returned account as talent or enterprise data, saves hot keywords, and opens the page
 * for the next profile step. Requests are tagged with the activity and cancelled in onDestroy.
 */
package com.dorvobex.zp2.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.chat.ChatNotifier;
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.util.ModelParser;
import com.dorvobex.zp2.widget.TitleBar;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

public class SwitchVersionActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar tbBar;

    @BindView(R.id.iconTalent)
    ImageView ivTalent;
    @BindView(R.id.txtTalent)
    TextView  tvTalent;
    @BindView(R.id.nowTalent)
    TextView  tvTalentNow;
    @BindView(R.id.iconEnt)
    ImageView ivEnt;
    @BindView(R.id.txtEnt)
    TextView  tvEnt;
    @BindView(R.id.nowEnt)
    TextView  tvEntNow;

    @BindColor(R.color.green)
    int mColorGreen;
    @BindColor(R.color.font_label)
    int mColorLabel;

    private String loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_version);
        ButterKnife.bind(this);

        tbBar.setup(getString(R.string.setting_version_switch), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {

            }
        });

        // Defaults to "t", so a missing type highlights the talent side; any other value
        // highlights enterprise.
        loginType = PrefsManager.getPrefs().getString("LOGIN_TYPE", "t");
        if (loginType.equals("t")) {
            ivTalent.setImageResource(R.drawable.icon_version_talent_checked);
            tvTalent.setTextColor(mColorGreen);
            tvTalentNow.setVisibility(View.VISIBLE);

            ivEnt.setImageResource(R.drawable.icon_version_ent);
            tvEnt.setTextColor(mColorLabel);
            tvEntNow.setVisibility(View.INVISIBLE);
        } else {
            ivTalent.setImageResource(R.drawable.icon_version_talent);
            tvTalent.setTextColor(mColorLabel);
            tvTalentNow.setVisibility(View.INVISIBLE);

            ivEnt.setImageResource(R.drawable.icon_version_ent_checked);
            tvEnt.setTextColor(mColorGreen);
            tvEntNow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancel(this);
    }

    /**
     * Both icons share this handler. loginType is set once in onCreate, so it matches the side
     * shown on screen.
     */
    @OnClick({R.id.iconTalent, R.id.iconEnt})
    void doSwitch(View v) {
        int id = v.getId();
        // Nothing to do when the current version is tapped
        if (loginType.equals("t") && id == R.id.iconTalent) {
            return;
        } else if (loginType.equals("e") && id == R.id.iconEnt) {
            return;
        }

        // A loginType other than "t" or "e" matches neither early return, so either tap sends the
        // request. The request carries no parameters, so the target side is not sent from here.
        RequestParams params = new RequestParams();
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.TransLogin), params, new RequestCallback() {
            @Override
            public void onCache(String dataStr) {

            }

            @Override
            public void onSuccess(HttpResult result, RequestParams params) {
                // The loading shown in onStart is hidden in each terminal callback: success,
                // failure and empty.
                hideLoading();

                // Push is turned off before the new identity is stored; both result callbacks are
                // empty, so the outcome of disabling is ignored.
                PushAgent pushAgent = PushAgent.getInstance(SwitchVersionActivity.this);
                pushAgent.disable(new IUmengCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(String s, String s1) {

                    }
                });
                ChatNotifier.getInstance().cancelNotifications();

                // The side is read from the response, not from the tapped icon. "t" builds talent,
                // resume and BaseTalent records; any other value stores a BaseEnt built from the
                // whole JSON and saves enterprise login info.
                Account account = ModelParser.parseAccount(result.body);
                if (account.getLogin_type().equals("t")) {
                    Talent talent = ModelParser.parseTalent(result.body);
                    Resume resume = ModelParser.parseResume(result.body);
                    AppHelper.saveTalentLoginInfo(account, talent, resume);
                    BaseTalent bt = new BaseTalent();
                    bt.copyProps(account, talent, resume);
                    bt.save();
                } else {
                    BaseEnt be = new BaseEnt();
                    be.copyProps(result.asJson());
                    be.save();

                    AppHelper.saveEntLoginInfo(be);
                }
                AppHelper.saveHotKeywords(result.body);
                // Routing uses the new login type from the response.
                AppHelper.openFillInfoPage(SwitchVersionActivity.this, account.getLogin_type());
            }

            @Override
            public void onFailure(HttpResult result, RequestParams params) {
                hideLoading();
                AppHelper.showRequestError(SwitchVersionActivity.this, result, R.string.load_fail);
            }

            @Override
            public void onStart(String url) {
                showLoading();
            }

            // An empty response is reported as a network error rather than through
            // showRequestError.
            @Override
            public void onEmpty() {
                hideLoading();
                showToast(R.string.http_network_error);
            }
        }, this);
    }
}
