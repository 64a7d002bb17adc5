/*
 * Entry screen for enterprise information: it reads the BaseEnt from its launching intent and
 * offers two taps, one opening EntEditActivity for editing and one opening EntDetailActivity, each
 * receiving the same BaseEnt under "baseEnt".
 */
package com.dorvobex.zp2.page.enterprise;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.widget.TitleBar;

/**
 * 企业信息编辑入口页面
 */
public class EntEditEnterActivity extends BaseActivity {
    private BaseEnt baseEnt;    // 企业基本信息
    @BindView(R.id.title_bar)
    TitleBar tbBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_edit_enter);
        ButterKnife.bind(this);
        // Requires a serializable BaseEnt extra named "baseEnt"; it is forwarded unchanged to both
        // child screens.
        baseEnt = (BaseEnt) getIntent().getExtras().getSerializable("baseEnt");
        // An empty button label is passed and its click does nothing; back finishes the screen.
        tbBar.setup(getString(R.string.ent_baseinfo_title), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }
            @Override
            public void onButtonClick() {

            }
        });
    }

    @OnClick(R.id.entEditPage)
    void toEntEditPage() {
        Intent intent = new Intent(this, EntEditActivity.class);
        intent.putExtra("baseEnt", baseEnt);
        startActivity(intent);
    }

    @OnClick(R.id.entDetailPage)
    void toEntDetailPage() {
        Intent intent = new Intent(this, EntDetailActivity.class);
        intent.putExtra("baseEnt", baseEnt);
        startActivity(intent);
    }
}
