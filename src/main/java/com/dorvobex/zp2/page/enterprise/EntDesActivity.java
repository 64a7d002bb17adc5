/*
 * Edits an enterprise description. The text is prefilled from the "entDes" extra, and confirming
 * returns it under the same key with RESULT_OK. A description that is empty after trimming shows a
 * toast and keeps the page open. The returned text itself is not trimmed. Back finishes without
 * setting a result, so the caller receives a cancelled result.
 */
package com.dorvobex.zp2.page.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

/**
 * 企业描述
 */
public class EntDesActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.ent_description)
    EditText etDes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_des);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            etDes.setText(bundle.getString("entDes"));
        }
        tbBar.setup(getString(R.string.ent_des), getString(R.string.confirm), new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {
                saveDescription();
            }
        });

    }

    public void saveDescription() {
        if (TextUtils.isEmpty(etDes.getText().toString().trim())) {
            showToast(R.string.ent_des_empty);
        } else {
            Intent intent = new Intent();
            intent.putExtra("entDes", etDes.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
