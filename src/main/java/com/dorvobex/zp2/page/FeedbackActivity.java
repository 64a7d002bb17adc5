/*
 * Collects feedback text and posts it as the "content" parameter to the Feedback API. A loading
 * indicator is shown when the request starts and hidden on success, failure or an empty response.
 * Success shows a toast and closes the screen, while failure is reported through AppHelper with an
 * upload-failed message. Requests carry this activity as their tag, so onDestroy can cancel any
 * still pending.
 */
package com.dorvobex.zp2.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.TitleBar;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.feedbackContent)
    EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        // Empty button text, and its click handler does nothing; only back is active.
        tbBar.setup(getString(R.string.setting_feedback), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests that submit made with this activity as their tag.
        RequestManager.getInstance().cancel(this);
    }

    /**
     * 提交内容
     */
    @OnClick(R.id.save)
    void submit() {
        String content = etContent.getText().toString();
        // Whitespace-only input is rejected, but the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(content.trim())) {
            showToast(R.string.setting_feedback_empty_btn);
            return;
        }

        RequestParams params = new RequestParams();
        params.add("content", content);
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onCache(String cache) {
            }

            @Override
            public void onSuccess(HttpResult hr, RequestParams requestParams) {
                hideLoading();
                showToast(R.string.setting_feedback_success);
                FeedbackActivity.this.finish();
            }

            @Override
            public void onFailure(HttpResult hr, RequestParams requestParams) {
                hideLoading();
                AppHelper.showRequestError(
                        FeedbackActivity.this,
                        hr,
                        R.string.upload_data_fail);
            }

            @Override
            public void onEmpty() {
                // An empty response is shown to the user as a network error.
                hideLoading();
                showToast(R.string.http_network_error);
            }

            @Override
            public void onStart(String url) {
                showLoading();
            }
        };
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.Feedback),
                params,
                callback, this);
    }
}
