/*
 * Lets the user edit up to three expected industries and returns them to the calling screen as an
 * activity result. onCreate fills each field from the matching "industry1" to "industry3" extra
 * when that extra is present and non-empty. save collects the non-empty fields in order. If at
 * least one is filled, it returns them under consecutive keys with RESULT_OK and closes; otherwise
 * it shows a hint and the screen stays open.
 */
package com.dorvobex.zp2.page.talent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;

public class ExpectIndustryActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.expectIndustry1)
    EditText etIndustry1;
    @BindView(R.id.expectIndustry2)
    EditText etIndustry2;
    @BindView(R.id.expectIndustry3)
    EditText etIndustry3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_expect_industry);

        // Must run after setContentView, because the annotated fields are looked up in the layout
        // it inflates.
        ButterKnife.bind(this);

        // set title bar
        tbBar.setup(getString(R.string.expect_industry), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {

            }
        });

        String expectIndustry1 = "";
        String expectIndustry2 = "";
        String expectIndustry3 = "";
        // getExtras gives null when the intent has no extras, so the empty defaults are kept. A
        // missing key makes getString return null, which TextUtils.isEmpty also treats as empty,
        // so that field keeps the layout's own text.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            expectIndustry1 = extras.getString("industry1");
            expectIndustry2 = extras.getString("industry2");
            expectIndustry3 = extras.getString("industry3");
        }

        if (!TextUtils.isEmpty(expectIndustry1)) {
            etIndustry1.setText(expectIndustry1);
        }

        if (!TextUtils.isEmpty(expectIndustry2)) {
            etIndustry2.setText(expectIndustry2);
        }

        if (!TextUtils.isEmpty(expectIndustry3)) {
            etIndustry3.setText(expectIndustry3);
        }
    }

    @OnClick(R.id.save)
    void save() {
        boolean isNotEmpty = false;
        ArrayList<String> industries = new ArrayList<>();

        // TextUtils.isEmpty only tests for null or zero length, so a field holding just spaces
        // still counts as filled.
        if (!TextUtils.isEmpty(etIndustry1.getText().toString())) {
            industries.add(etIndustry1.getText().toString());
            isNotEmpty = true;
        }

        if (!TextUtils.isEmpty(etIndustry2.getText().toString())) {
            industries.add(etIndustry2.getText().toString());
            isNotEmpty = true;
        }

        if (!TextUtils.isEmpty(etIndustry3.getText().toString())) {
            industries.add(etIndustry3.getText().toString());
            isNotEmpty = true;
        }

        // Nothing is returned until at least one field is filled, so the caller never gets
        // RESULT_OK with no industry at all.
        if (!isNotEmpty) {
            showToast(R.string.expect_industry_empty_hint);
        } else {
            Intent intent = new Intent();
            int len = industries.size();

            // Keys follow list position, not the source field. If only the second and third fields
            // hold "a" and "b", the result has industry1="a", industry2="b" and no industry3.
            for (int i = 0; i < len; i++) {
                if (i == 0) {
                    intent.putExtra("industry1", industries.get(i));
                }

                if (i == 1) {
                    intent.putExtra("industry2", industries.get(i));
                }

                if (i == 2) {
                    intent.putExtra("industry3", industries.get(i));
                }
            }

            setResult(RESULT_OK, intent);

            finish();
        }
    }
}
