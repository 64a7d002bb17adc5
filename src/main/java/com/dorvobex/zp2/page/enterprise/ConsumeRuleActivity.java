/*
 * Loads the consumption price list from the ConsumePrice endpoint and shows one ItemConsumeRule
 * row per returned object in a vertical list. A failed load hides the list and shows an empty view
 * whose button retries the request. An empty response only shows a toast and leaves the views
 * unchanged.
 */
package com.dorvobex.zp2.page.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapteritem.ItemConsumeRule;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.List;

import org.json.JSONObject;

public class ConsumeRuleActivity extends BaseActivity {

  @BindView(R.id.title_bar) TitleBar tbBar;
  @BindView(R.id.empty) EmptyView evEmpty;
  @BindView(R.id.ruleList) LinearLayout llRule;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_consume_rule);
    ButterKnife.bind(this);

    tbBar.setup(getString(R.string.consume_rule), "", new TitleBar.TitleBarListener() {
      @Override
      public void onButtonClick() {
      }

      @Override
      public void onBack() {
        finish();
      }
    });

    // Any button on the empty view retries the load.
    evEmpty.setClickListener(new EmptyView.ClickListener() {
      @Override
      public void onSelect(int button) {
        loadRules();
      }
    });

    loadRules();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels requests given this activity as their final argument, so callbacks do not reach a
    // destroyed screen.
    RequestManager.getInstance().cancel(this);
  }

  private void loadRules() {
    RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.ConsumePrice), new RequestParams(), new RequestCallback() {
      @Override
      public void onCache(String content) {
      }

      @Override
      public void onSuccess(HttpResult result, RequestParams params) {
        hideLoading();

        List<JSONObject> jsons = result.asJsonList();
        llRule.setVisibility(View.VISIBLE);
        showRules(jsons);
      }

      @Override
      public void onFailure(HttpResult result, RequestParams params) {
        hideLoading();

        AppHelper.showRequestError(ConsumeRuleActivity.this, result, R.string.load_fail);
        llRule.setVisibility(View.GONE);
        evEmpty.setVisibility(View.VISIBLE);
        evEmpty.setEmpty(false, getString(R.string.refresh_again));
      }

      // Hides the empty view left by an earlier failure while a retry runs.
      @Override
      public void onStart(String url) {
        showLoading();
        evEmpty.setVisibility(View.GONE);
      }

      @Override
      public void onEmpty() {
        showToast(R.string.http_network_error);
        hideLoading();
      }
    }, this);
  }

  /**
   * Appends rows without removing existing ones. Each row gets its object's name, field code and
   * integer expense. showLine is false only for the last row, so three rules give lines on the
   * first two, and an empty list adds nothing.
   */
  private void showRules(List<JSONObject> jsons) {
    int len = jsons.size();
    for (int s = 0; s < len; s++) {
      JSONObject json = jsons.get(s);

      ItemConsumeRule item = new ItemConsumeRule(this);
      String name = JsonUtils.getString(json, "name");
      String code = JsonUtils.getString(json, "field");
      int expense = JsonUtils.getInt(json, "expense");
      boolean showLine = true;
      if (s == len - 1) {
        showLine = false;
      }
      item.bindData(name, expense, code, showLine);
      llRule.addView(item);
    }
  }
}
