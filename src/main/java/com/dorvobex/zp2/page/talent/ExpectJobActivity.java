/*
 * Lets the user edit up to three expected jobs and returns them to the caller as an activity
 * result. Each field starts from the "job1" to "job3" extra when that extra is non-empty. save
 * gathers the filled fields in order and, when there is at least one, returns them under
 * consecutive keys with RESULT_OK and finishes. With no filled field it shows a hint instead.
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

public class ExpectJobActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.expectJob1)
    EditText etJob1;
    @BindView(R.id.expectJob2)
    EditText etJob2;
    @BindView(R.id.expectJob3)
    EditText etJob3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_expect_job);

        // The bound views exist only after setContentView has inflated the layout, so this call
        // must come after it.
        ButterKnife.bind(this);

        // set title bar
        tbBar.setup(getString(R.string.expect_job), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {

            }
        });

        String expectJob1 = "";
        String expectJob2 = "";
        String expectJob3 = "";
        // With no extras the defaults stay empty. An absent key gives null, which
        // TextUtils.isEmpty treats as empty, so that field is left untouched.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            expectJob1 = extras.getString("job1");
            expectJob2 = extras.getString("job2");
            expectJob3 = extras.getString("job3");
        }

        if (!TextUtils.isEmpty(expectJob1)) {
            etJob1.setText(expectJob1);
        }

        if (!TextUtils.isEmpty(expectJob2)) {
            etJob2.setText(expectJob2);
        }

        if (!TextUtils.isEmpty(expectJob3)) {
            etJob3.setText(expectJob3);
        }
    }

    @OnClick(R.id.save)
    void save() {
        boolean isNotEmpty = false;
        ArrayList<String> jobs = new ArrayList<>();

        // A field with any characters, including only spaces, counts as filled, because
        // TextUtils.isEmpty checks only for null or zero length.
        if (!TextUtils.isEmpty(etJob1.getText().toString())) {
            jobs.add(etJob1.getText().toString());
            isNotEmpty = true;
        }

        if (!TextUtils.isEmpty(etJob2.getText().toString())) {
            jobs.add(etJob2.getText().toString());
            isNotEmpty = true;
        }

        if (!TextUtils.isEmpty(etJob3.getText().toString())) {
            jobs.add(etJob3.getText().toString());
            isNotEmpty = true;
        }

        if (!isNotEmpty) {
            showToast(R.string.expect_job_empty_hint);
        } else {
            Intent intent = new Intent();
            int len = jobs.size();

            // Keys are given by list position. If only the third field holds "x", the result
            // carries job1="x" and neither job2 nor job3.
            for (int i = 0; i < len; i++) {
                if (i == 0) {
                    intent.putExtra("job1", jobs.get(i));
                }

                if (i == 1) {
                    intent.putExtra("job2", jobs.get(i));
                }

                if (i == 2) {
                    intent.putExtra("job3", jobs.get(i));
                }
            }

            setResult(RESULT_OK, intent);

            finish();
        }
    }
}
