/*
 * Gathers a registering talent's expected salary and up to three jobs, industries and cities, then
 * submits them in one update request. Each picker screen is opened with the current three
 * selections and returns new ones through onActivityResult, keyed by request code; the result is
 * stored in the fields and shown joined by "、". complete validates the fields in order, sends
 * them, saves the returned account data and opens the talent main screen. It then broadcasts the
 * registration-finish action that makes this screen close itself.
 */
package com.dorvobex.zp2.page.talent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.util.ModelParser;
import com.dorvobex.zp2.widget.TitleBar;

import org.json.JSONArray;

/**
 * Collects the talent's expected salary, jobs, industries and cities during registration.
 */
public class RegExpectInfoActivity extends BaseActivity {

  @BindView(R.id.title_bar)
  TitleBar tbBar;

  @BindView(R.id.expectJob)
  TextView tvJob;

  @BindView(R.id.expectIndustry)
  TextView tvIndustry;

  @BindView(R.id.expectCity)
  TextView tvCity;

  @BindView(R.id.expectSalary)
  EditText etSalary;


  /**
   * Up to three selected job names, replaced together by each picker result, so they may hold null
   * if the picker leaves out an extra; TextUtils.isEmpty treats null as empty wherever they are
   * checked.
   */
  private String jobName1 = "";
  private String jobName2 = "";
  private String jobName3 = "";

  private String industryName1 = "";
  private String industryName2 = "";
  private String industryName3 = "";

  private String cityName1 = "";
  private String cityName2 = "";
  private String cityName3 = "";

  /**
   * City codes travel beside the names; validation and the request use the codes, not the names,
   * to decide whether a city slot is filled.
   */
  private String cityCode1 = "";
  private String cityCode2 = "";
  private String cityCode3 = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Listens for the registration-finish broadcast that complete sends on success, so this screen
    // closes once the talent main screen has been opened.
    TUtil.registerReceiver(this, finishReceiver, buildRegFinishFilter());
    setContentView(R.layout.activity_reg_expectinfo);
    ButterKnife.bind(this);
    tbBar.setup(getString(R.string.reg_expect_title), "", new TitleBar.TitleBarListener() {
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
    // Cancels requests that were given this activity as their last argument, which includes the
    // update sent from complete.
    RequestManager.getInstance().cancel(this);
    unregisterReceiver(finishReceiver);
  }

  private IntentFilter buildRegFinishFilter() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.dorvobex.zp2.ACTION_REG_FINISH");
    return filter;
  }

  /**
   * Only closes the screen; it is registered in onCreate and unregistered in onDestroy.
   */
  private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

    public void onReceive(final Context context, final Intent intent) {
      if (intent.getAction().equals("com.dorvobex.zp2.ACTION_REG_FINISH")) {
        finish();
      }
    }

  };

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled picker, or a result without data, leaves the current selections and labels
    // untouched.
    if (resultCode == RESULT_OK && data != null) {
      // Request codes 100, 200 and 300 must match the ones passed by clickJob, clickIndustry and
      // clickCity, or the result lands in no branch.
      if (requestCode == 100) {
        jobName1 = data.getStringExtra("job1");
        jobName2 = data.getStringExtra("job2");
        jobName3 = data.getStringExtra("job3");
        // Joins non-empty names with "、": A, empty, C gives "A、C"; A, B, empty gives "A、B、",
        // trimmed below to "A、B"; all empty gives an empty label.
        StringBuffer sbuffer = new StringBuffer();
        if (!TextUtils.isEmpty(jobName1)) {
          sbuffer.append(jobName1).append("、");
        }
        if (!TextUtils.isEmpty(jobName2)) {
          sbuffer.append(jobName2).append("、");
        }
        if (!TextUtils.isEmpty(jobName3)) {
          sbuffer.append(jobName3);
        }
        String txt = sbuffer.toString();
        // Drops the separator left behind when the last filled slot is not the third.
        if (txt.endsWith("、")) {
          txt = txt.substring(0, txt.length() - 1);
        }
        tvJob.setText(txt);

      } else if (requestCode == 200) {
        industryName1 = data.getStringExtra("industry1");
        industryName2 = data.getStringExtra("industry2");
        industryName3 = data.getStringExtra("industry3");
        StringBuffer sbuffer = new StringBuffer();
        if (!TextUtils.isEmpty(industryName1)) {
          sbuffer.append(industryName1).append("、");
        }
        if (!TextUtils.isEmpty(industryName2)) {
          sbuffer.append(industryName2).append("、");
        }
        if (!TextUtils.isEmpty(industryName3)) {
          sbuffer.append(industryName3);
        }
        String txt = sbuffer.toString();
        if (txt.endsWith("、")) {
          txt = txt.substring(0, txt.length() - 1);
        }
        tvIndustry.setText(txt);

      } else if (requestCode == 300) {
        cityName1 = data.getStringExtra("city1");
        cityName2 = data.getStringExtra("city2");
        cityName3 = data.getStringExtra("city3");


        // Codes are kept apart from names so complete can send both; the label shows only names.
        cityCode1 = data.getStringExtra("cityVal1");
        cityCode2 = data.getStringExtra("cityVal2");
        cityCode3 = data.getStringExtra("cityVal3");
        StringBuffer sbuffer = new StringBuffer();
        if (!TextUtils.isEmpty(cityName1)) {
          sbuffer.append(cityName1).append("、");
        }
        if (!TextUtils.isEmpty(cityName2)) {
          sbuffer.append(cityName2).append("、");
        }
        if (!TextUtils.isEmpty(cityName3)) {
          sbuffer.append(cityName3);
        }
        String txt = sbuffer.toString();
        if (txt.endsWith("、")) {
          txt = txt.substring(0, txt.length() - 1);
        }
        tvCity.setText(txt);
      }
    }


  }

  @OnClick(R.id.jobView)
  void clickJob() {
    // Hands the picker the current three names under the same keys its result uses; the reply
    // comes back under request code 100.
    Intent intent = new Intent(this, ExpectJobActivity.class);
    intent.putExtra("job1", jobName1);
    intent.putExtra("job2", jobName2);
    intent.putExtra("job3", jobName3);
    startActivityForResult(intent, 100);
  }

  @OnClick(R.id.industryView)
  void clickIndustry() {
    Intent intent = new Intent(this, ExpectIndustryActivity.class);
    intent.putExtra("industry1", industryName1);
    intent.putExtra("industry2", industryName2);
    intent.putExtra("industry3", industryName3);
    startActivityForResult(intent, 200);
  }

  @OnClick(R.id.cityView)
  void clickCity() {
    // City names and codes are both passed so the picker receives the full current selection; the
    // reply comes back under request code 300.
    Intent intent = new Intent(this, ExpectCityActivity.class);
    intent.putExtra("city1", cityName1);
    intent.putExtra("city2", cityName2);
    intent.putExtra("city3", cityName3);


    intent.putExtra("cityVal1", cityCode1);
    intent.putExtra("cityVal2", cityCode2);
    intent.putExtra("cityVal3", cityCode3);
    startActivityForResult(intent, 300);
  }

  @OnClick(R.id.complete)
  void complete() {
    // Checks run in order and only the first failing one shows a toast; nothing is sent until all
    // of them pass.
    String expectSalary = etSalary.getText().toString();
    // Whitespace-only input counts as empty, but the untrimmed text is what is checked next and
    // what is sent.
    if (TextUtils.isEmpty(expectSalary.trim())) {
      showToast(R.string.expect_salary_hint);
    } else if (!expectSalary.equals("0") && !AppHelper.isPositiveInteger(expectSalary)) {
      showToast(R.string.expect_salary_error_hint);
    } else if (TextUtils.isEmpty(jobName1) && TextUtils.isEmpty(jobName2) && TextUtils
        .isEmpty(jobName3)) {
      showToast(R.string.expect_job_hint);
    } else if (TextUtils.isEmpty(industryName1) && TextUtils.isEmpty(industryName2) && TextUtils
        .isEmpty(industryName3)) {
      showToast(R.string.expect_industry_hint);
    } else if (TextUtils.isEmpty(cityCode1) && TextUtils.isEmpty(cityCode2) && TextUtils
        .isEmpty(cityCode3)) {
      showToast(R.string.expect_city_hint);
    } else {
      RequestParams params = new RequestParams();
      params.add("expected_salary", expectSalary);
      // Slot 1 is added unconditionally, even when only slot 2 or 3 was filled; slots 2 and 3 are
      // added only when non-empty.
      params.add("expected_job_name_1", jobName1);
      if (!TextUtils.isEmpty(jobName2)) {
        params.add("expected_job_name_2", jobName2);
      }
      if (!TextUtils.isEmpty(jobName3)) {
        params.add("expected_job_name_3", jobName3);
      }
      params.add("expected_city_1", cityCode1);
      params.add("expected_city_name_1", cityName1);
      // A city's code and name are sent as a pair, gated on the code alone.
      if (!TextUtils.isEmpty(cityCode2)) {
        params.add("expected_city_2", cityCode2);
        params.add("expected_city_name_2", cityName2);
      }
      if (!TextUtils.isEmpty(cityCode3)) {
        params.add("expected_city_3", cityCode3);
        params.add("expected_city_name_3", cityName3);
      }

      // Industries go as one JSON array string of the non-empty names, e.g. A, empty, C becomes
      // ["A","C"].
      JSONArray ja = new JSONArray();
      if (!TextUtils.isEmpty(industryName1)) {
        ja.put(industryName1);
      }
      if (!TextUtils.isEmpty(industryName2)) {
        ja.put(industryName2);
      }
      if (!TextUtils.isEmpty(industryName3)) {
        ja.put(industryName3);
      }
      params.add("expected_industry_tag", ja.toString());
      RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.UpdateTalent), params,
          new RequestCallback() {
            @Override
            public void onCache(String data) {

            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams params) {
              hideLoading();
              // Account, talent and resume are each parsed from the same response body and then
              // stored both through AppHelper and as a BaseTalent.
              Account account = ModelParser.parseAccount(httpResult.body);
              Talent talent = ModelParser.parseTalent(httpResult.body);
              Resume resume = ModelParser.parseResume(httpResult.body);

              AppHelper.saveTalentLoginInfo(account, talent, resume);

              BaseTalent bt = new BaseTalent();
              bt.copyProps(account, talent, resume);
              bt.save();
              // The main screen is started before the broadcast, so this screen, and any other one
              // listening for the action, finishes only after it has been launched.
              Intent intent = new Intent(RegExpectInfoActivity.this, TalentMainActivity.class);
              startActivity(intent);
              TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REG_FINISH");

            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams params) {
              hideLoading();
              AppHelper.showRequestError(RegExpectInfoActivity.this, httpResult,
                  R.string.upload_data_fail);
            }

            @Override
            public void onStart(String url) {
              showLoading();
            }

            @Override
            public void onEmpty() {

              showToast(R.string.http_network_error);
              hideLoading();
            }
          }, this);
    }
  }

}
