package com.dorvobex.zp2.page;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.Calendar;
import java.util.Date;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar tbBar;

    @BindView(R.id.version)
    TextView tvVersion;

    @BindView(R.id.copyRight)
    TextView tvCopyRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ButterKnife.bind(this);

        // 标题部分
        tbBar.setup(getString(R.string.setting_about), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {
            }
        });

        // 设置版本号
        String version = AppPrefs.getInstance().getString("AppVersion");
        tvVersion.setText("v" + version);

        // The current year from the default calendar becomes the format argument of the
        // app_copy_right string resource.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int year = cal.get(Calendar.YEAR);

        // 设置版权
        String copyRight = getString(R.string.app_copy_right, year);
        tvCopyRight.setText(copyRight);
    }
}
