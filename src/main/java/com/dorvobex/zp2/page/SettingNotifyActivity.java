/*
 * Shows and edits notification preferences: a vibrate switch and two push switches whose labels
 * and preference keys depend on the stored LOGIN_TYPE. Each switch writes its preference as soon
 * as it flips, and the two push switches also record their latest state in faviChecked and
 * viewChecked. faviSetting and viewSetting hold the values read when the screen first opened, and
 * they survive recreation through the saved state. On back, the two pairs are compared, and only
 * when they differ is the server told the new push choices before the screen closes.
 */
package com.dorvobex.zp2.page;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.switchbutton.SwitchButton;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.widget.TitleBar;

public class SettingNotifyActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar tbTar;

    @BindView(R.id.faviNotify)
    TextView tvFavi;
    @BindView(R.id.viewNotify)
    TextView tvView;

    @BindView(R.id.vibrateBtn)
    SwitchButton sbVibrate;
    @BindView(R.id.faviBtn)
    SwitchButton sbFavi;
    @BindView(R.id.viewBtn)
    SwitchButton sbView;

    /**
     * Push values as read from preferences on first open. They are kept across recreation so the
     * back-press check compares against the starting state, not the already-written preferences.
     */
    private boolean faviSetting;
    private boolean viewSetting;
    /**
     * Latest switch states, written only by the push switch listeners; both start false.
     */
    private boolean faviChecked;
    private boolean viewChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_nofity);
        ButterKnife.bind(this);

        tbTar.setup(getString(R.string.setting_notify), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onButtonClick() {

            }
        });
        // The vibrate switch is stored under NOTIFICATION and is never sent to the server; a
        // missing value counts as on.
        sbVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsManager.put("NOTIFICATION", isChecked);
            }
        });
        boolean pushOpen = PrefsManager.getPrefs().getBoolean("NOTIFICATION", true);
        sbVibrate.setChecked(pushOpen);

        // A missing LOGIN_TYPE is treated as "t"; any value other than "t" uses the job keys and
        // labels.
        String loginType = PrefsManager.getPrefs().getString("LOGIN_TYPE", "t");
        if (loginType.equals("t")) {
            faviSetting = PrefsManager.getPrefs().getBoolean("PUSH_FAVI_TALENT", true);
            viewSetting = PrefsManager.getPrefs().getBoolean("PUSH_VIEW_RESUME", true);

            tvFavi.setText(R.string.setting_notify_favi_talent);
            tvView.setText(R.string.setting_notify_view_talent);

            // The listener is attached before setChecked, so any change callback raised by
            // restoring the stored value also passes through it and updates faviChecked and the
            // preference.
            sbFavi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    faviChecked = isChecked;
                    PrefsManager.put("PUSH_FAVI_TALENT", isChecked);
                }
            });
            sbFavi.setChecked(faviSetting);
            sbView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    viewChecked = isChecked;
                    PrefsManager.put("PUSH_VIEW_RESUME", isChecked);
                }
            });
            sbView.setChecked(viewSetting);
        } else {
            faviSetting = PrefsManager.getPrefs().getBoolean("PUSH_FAVI_JOB", true);
            viewSetting = PrefsManager.getPrefs().getBoolean("PUSH_VIEW_JOB", true);

            tvFavi.setText(R.string.setting_notify_favi_job);
            tvView.setText(R.string.setting_notify_view_job);

            sbFavi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    faviChecked = isChecked;
                    PrefsManager.put("PUSH_FAVI_JOB", isChecked);
                }
            });
            sbFavi.setChecked(faviSetting);
            sbView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    viewChecked = isChecked;
                    PrefsManager.put("PUSH_VIEW_JOB", isChecked);
                }
            });
            sbView.setChecked(viewSetting);
        }
        // This runs after the prefs were read. On recreation the prefs already hold the user's
        // edits, so the saved baseline replaces them. For example, if favi was on at first open,
        // turned off, then the screen rotated, faviSetting stays true and back still syncs.
        if (savedInstanceState != null) {
            faviSetting = savedInstanceState.getBoolean("faviSetting", faviSetting);
            viewSetting = savedInstanceState.getBoolean("viewSetting", viewSetting);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("faviSetting", faviSetting);
        outState.putBoolean("viewSetting", viewSetting);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Only sync with the server when a push switch was changed
        if (faviSetting != faviChecked
                || viewSetting != viewChecked) {
            saveNotifySettings(faviChecked, viewChecked);
        }
        finish();
    }

    /**
     * Sends star_warn and view_warn as "1" or "0" to the account update endpoint with a null
     * callback, so no result is handled and the screen finishes without waiting.
     */
    private void saveNotifySettings(boolean isFaviJobOpen, boolean isViewJobOpen) {
        RequestParams params = new RequestParams();
        params.add("star_warn", isFaviJobOpen ? "1" : "0");
        params.add("view_warn", isViewJobOpen ? "1" : "0");

        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.UpdateAccount), params, null);
    }
}
