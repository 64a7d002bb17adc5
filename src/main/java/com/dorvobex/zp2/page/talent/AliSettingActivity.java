/*
 * Lets a talent edit the ali account held in the locally saved BaseTalent. onCreate loads the
 * profile and prefills the field. save() sends a non-empty value to the SetAliAccount API; on
 * success it writes the sent value into the profile, saves it and closes the screen. The loading
 * indicator appears when the request starts and is hidden in the success, failure and empty
 * callbacks.
 */
package com.dorvobex.zp2.page.talent;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.TitleBar;

/**
 * 支付宝设置
 */
public class AliSettingActivity extends BaseActivity {
  @BindView(R.id.title_bar) TitleBar tbBar;
  @BindView(R.id.aliAccount) EditText etAli;
  /**
   * This is loaded in onCreate and reused by the success callback, so save() depends on onCreate
   * having run first.
   */
  private BaseTalent talent;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ali_setting);
    ButterKnife.bind(this);
    tbBar.setup(getString(R.string.setting_ali_title), "", new TitleBar.TitleBarListener() {
      @Override public void onBack() {
        finish();
      }

      @Override public void onButtonClick() {

      }
    });
    talent = BaseTalent.load();
    // An empty or null account leaves the field blank. Otherwise the cursor goes to the end of the
    // text, so "abc" gives selection 3.
    if (!TextUtils.isEmpty(talent.getAli_account())) {
      String ali = talent.getAli_account();
      etAli.setText(ali);
      etAli.setSelection(ali.length());
    }
	}

  @Override protected void onDestroy() {
    super.onDestroy();
    // Cancels through the request manager the requests that passed this activity as the last
    // argument of request(), so their callbacks do not act on a destroyed screen.
    RequestManager.getInstance().cancel(this);
  }
	
	@OnClick(R.id.save)
  void save() {
    String aliAccount = etAli.getText().toString();
    // Empty input only shows a tip and sends nothing.
    if (TextUtils.isEmpty(aliAccount)) {
      showToast(R.string.setting_ali_empty_tip);
    } else {
      RequestParams params = new RequestParams();
      params.add("ali_account", aliAccount);
      RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.SetAliAccount), params, new RequestCallback() {

        @Override public void onCache(String result) {

        }

        @Override public void onSuccess(HttpResult result, RequestParams params) {
          hideLoading();
          // Reads the value that was sent rather than the field, so edits made while the request
          // runs do not change what gets stored.
          String ali = (String) params.valueMap.get("ali_account");
          talent.setAli_account(ali);
          talent.save();
          showToast(R.string.setting_ali_success);
          finish();
        }

        @Override public void onFailure(HttpResult result, RequestParams params) {
          hideLoading();
          AppHelper.showRequestError(AliSettingActivity.this, result, R.string.upload_data_fail);
        }

        @Override
        public void onStart(String url) {
          showLoading();
        }

        // An empty response is reported as a network error, and the indicator is still hidden.
        @Override public void onEmpty() {
          showToast(R.string.http_network_error);
          hideLoading();
        }
      }, this);
    }
	}
}
