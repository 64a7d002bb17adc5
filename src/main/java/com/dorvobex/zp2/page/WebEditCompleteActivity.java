/*
 * Confirmation page for a web edit: an int "type" extra picks the title, and tapping the complete
 * button broadcasts the reload action for that type and then closes the page. The title bar's back
 * just closes it.
 */
package com.dorvobex.zp2.page;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class WebEditCompleteActivity extends BaseActivity {
    @BindView(R.id.title_bar) TitleBar tbBar;

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_edit_complete);
        ButterKnife.bind(this);

        // getInt yields 0 when the key is absent, and the switch below leaves 0 at the default
        // web_edit_title.
        type = this.getIntent().getExtras().getInt("type");

        String title = getString(R.string.web_edit_title);

        // Types 1 to 7 each select their own title string; any other value keeps the default.
        switch (type) {
            case 1:
                title = getString(R.string.scan_edit_resume);
                break;
            case 2:
                title = getString(R.string.scan_ent_reg);
                break;
            case 3:
                title = getString(R.string.scan_ent_auth);
                break;
            case 4:
                title = getString(R.string.scan_create_job);
                break;
            case 5:
                title = getString(R.string.scan_ent_update);
                break;
            case 6:
                title = getString(R.string.scan_ent_center);
                break;
            case 7:
                title = getString(R.string.scan_edit_job);
                break;
        }

        tbBar.setup(title, "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {
            }
        });
    }

    @OnClick(R.id.editComplete)
    void complete() {
        String action = "";

        // Type 2 has a title but no action, so, like any unknown type, it closes without a
        // broadcast; type 3, for example, sends ACTION_QR_RELOAD_ENT_AUTH.
        switch (type) {
            case 1:
                action = "com.dorvobex.zp2.ACTION_QR_RELOAD_RESUME";
                break;
            case 3:
                action = "com.dorvobex.zp2.ACTION_QR_RELOAD_ENT_AUTH";
                break;
            case 4:
                action = "com.dorvobex.zp2.ACTION_QR_RELOAD_CREATE_JOB";
                break;
            case 5:
                action = "com.dorvobex.zp2.ACTION_QR_RELOAD_ENT_UPDATE";
                break;
            case 6:
                action = "com.dorvobex.zp2.ACTION_QR_RELOAD_ENT_CENTER";
                break;
            case 7:
                action = "com.dorvobex.zp2.ACTION_QR_RELOAD_EDIT_JOB";
                break;
        }

        // The empty check skips the broadcast when no case matched.
        if (!TextUtils.isEmpty(action)) {
            TUtil.sendBroadcast(action);
        }

        // The page closes in every case, whether or not a broadcast went out.
        finish();
    }
}
