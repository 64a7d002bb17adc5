/*
 * Collects an interview notice (time, address, contact name, contact phone and extra notes) for
 * one job delivery, then either posts it to the server or hands it back to the caller. When the
 * intent carries a deliveryId the job is fixed. Without one, the user picks from the talent's
 * online jobs, which are fetched on the first tap. On start, notice defaults for the enterprise id
 * in preferences fill only the fields that are still empty. collectForm is the check shared by the
 * time picker, job picker, notice loader and send button, and the outcome is returned through
 * setResult before finishing.
 */
package com.dorvobex.zp2.page.enterprise;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.dateandcity.DateAndTimeDialog;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.AuditionJobListDialog;
import com.dorvobex.zp2.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AuditionActivity extends BaseActivity {

  @BindView(R.id.title_bar) TitleBar tbBar;
  @BindView(R.id.jobTitle) TextView tvJobTitle;
  @BindView(R.id.time) TextView tvTime;
  @BindView(R.id.timeHint) TextView tvTimeHint;
  @BindView(R.id.address) EditText etAddress;
  @BindView(R.id.addressHint) TextView tvAddressHint;
  @BindView(R.id.contactName) EditText etContactName;
  @BindView(R.id.contactNameHint) TextView tvContactNameHint;
  @BindView(R.id.contactPhone) EditText etContactPhone;
  @BindView(R.id.contactPhoneHint) TextView tvContactPhoneHint;
  @BindView(R.id.additional) EditText etAdditional;
  @BindView(R.id.send) TextView tvSend;
  @BindView(R.id.arrow) ImageView ivJobArrow;
  @BindView(R.id.pen) ImageView ivPen;

  /**
   * deliveryId starts from the intent and is replaced when a job is picked. jobId is set only by
   * picking a job, and it is what submitIntent returns when there is no deliveryId. resumeSrc
   * becomes part of the SendAudition URL.
   */
  private String deliveryId, jobId, jobName, resumeSrc, talentId;
  private ArrayList<DeliveryJob> deliveryJobs;

  private AuditionJobListDialog jobListDialog;
  private DateAndTimeDialog timeDialog;
  private DateAndTimeDialog.OnSelectListener timeListener;

  /**
   * Each flag is raised in onStart of its request and lowered in every terminal callback, so taps
   * while a request is running are ignored.
   */
  private boolean loadingJobs;
  private boolean submitting;
  /**
   * Fixed in onCreate by whether the intent had a deliveryId; it stays true after a job is picked,
   * so the user can pick again.
   */
  private boolean pickJob;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_audition);
    ButterKnife.bind(this);

    deliveryJobs = new ArrayList<>();
    Bundle bundle = getIntent().getExtras();
    deliveryId = bundle.getString("deliveryId");
    pickJob = TextUtils.isEmpty(deliveryId);
    jobName = bundle.getString("jobName");
    talentId = bundle.getString("talentId");
    resumeSrc = bundle.getString("resumeSrc", "delivery");

    tbBar.setup(getString(R.string.audition_title), "", new TitleBar.TitleBarListener() {
      @Override
      public void onButtonClick() {
      }

      @Override
      public void onBack() {
        finish();
      }
    });

    showJobRow();

    // Choosing a time fills the time view, hides its hint and re-runs collectForm so the send
    // button follows the new state; cancelling changes nothing.
    timeListener = new DateAndTimeDialog.OnSelectListener() {
      @Override
      public void onCancel() {
      }

      @Override
      public void onSelect(String date) {
        tvTime.setText(date);
        tvTimeHint.setVisibility(View.GONE);
        collectForm();
      }
    };
    timeDialog = new DateAndTimeDialog(this);
    timeDialog.setOnSelectListener(timeListener);

    loadNotice();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels requests that were given this activity as their final argument, so their callbacks
    // do not touch a destroyed screen.
    RequestManager.getInstance().cancel(this);
  }

  /**
   * With a deliveryId the row shows the given jobName and hides the arrow because the job cannot
   * change; otherwise it shows a prompt and the arrow.
   */
  private void showJobRow() {
    if (TextUtils.isEmpty(deliveryId)) {
      tvJobTitle.setText(R.string.audition_job_title);
      ivJobArrow.setVisibility(View.VISIBLE);
    } else {
      tvJobTitle.setText(jobName);
      ivJobArrow.setVisibility(View.GONE);
    }
  }

  /**
   * Does nothing when the job is fixed by the intent. The list is fetched only while it is empty,
   * so after one successful load later taps reopen the dialog without a request.
   */
  @OnClick(R.id.chooseJob)
  void chooseJob() {
    if (pickJob) {
      if (deliveryJobs.isEmpty()) {
        loadOnlineJobs();
      } else {
        showJobDialog();
      }
    }
  }

  private void loadOnlineJobs() {
    if (!loadingJobs) {
      RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.GetOnlineJob, talentId),
          new RequestParams(), new RequestCallback() {
            @Override
            public void onCache(String content) {
            }

            @Override
            public void onSuccess(HttpResult result, RequestParams params) {
              loadingJobs = false;
              hideLoading();

              List<JSONObject> jsons = JsonUtils.getJSONObjectList(result.asJson(), "jobs");
              handleJobs(jsons);
            }

            @Override
            public void onFailure(HttpResult result, RequestParams params) {
              loadingJobs = false;
              hideLoading();

              AppHelper.showRequestError(AuditionActivity.this, result, R.string.load_fail);
            }

            @Override
            public void onStart(String url) {
              loadingJobs = true;
              showLoading();
            }

            @Override
            public void onEmpty() {
              loadingJobs = false;
              hideLoading();
              showToast(R.string.http_network_error);
            }
          }, this);
    }
  }

  /**
   * Rebuilds deliveryJobs from the "jobs" array, pairing each parsed Job with the delivery_uuid
   * and is_audition of the same object. Objects Job.parseItem rejects are skipped, so three
   * objects with one unparsable give two entries. If none remain, a toast is shown and the empty
   * list makes the next tap fetch again.
   */
  private void handleJobs(List<JSONObject> jsons) {
    deliveryJobs.clear();
    for (JSONObject json : jsons) {
      Job job = Job.parseItem(json);
      if (job != null) {
        DeliveryJob dj = new DeliveryJob();
        dj.job = job;
        dj.isAudition = JsonUtils.getBoolean(json, "is_audition");
        dj.deliveryId = JsonUtils.getString(json, "delivery_uuid");
        deliveryJobs.add(dj);
      }
    }

    if (deliveryJobs.isEmpty()) {
      showToast(R.string.audition_job_empty);
    } else {
      showJobDialog();
    }
  }

  /**
   * The dialog is built on the first call and reused after that. Picking overwrites deliveryId,
   * jobId and jobName. If the picked entry has an empty delivery_uuid, deliveryId becomes empty
   * and send takes the submitIntent path with jobId.
   */
  private void showJobDialog() {
    if (jobListDialog == null) {
      jobListDialog = new AuditionJobListDialog(this).setJobs(deliveryJobs).setOnJobSelectedListener(new AuditionJobListDialog.OnJobSelectedListener() {
        @Override
        public void onJobSelected(DeliveryJob job) {
          deliveryId = job.deliveryId;
          jobId = job.job.getUuid();
          jobName = job.job.getTitle();
          tvJobTitle.setText(jobName);
          collectForm();
        }
      });
    }

    jobListDialog.show();
  }

  @OnClick(R.id.timePicker)
  void timePicker() {
    timeDialog.show();
  }

  /**
   * Uses the ENT_ID stored in preferences, or an empty id if none is stored. Failures, empty
   * responses and a response without a "notice" object all leave the form as it is.
   */
  private void loadNotice() {
    SharedPreferences sp = PrefsManager.getPrefs();
    String entId = sp.getString("ENT_ID", "");

    RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.GetNotice, entId), new RequestParams(), new RequestCallback() {
      @Override
      public void onCache(String content) {
      }

      @Override
      public void onSuccess(HttpResult result, RequestParams params) {
        JSONObject json = JsonUtils.getJSONObject(result.asJson(), "notice");
        if (json != null) {
          fillNotice(json);
        }
      }

      @Override
      public void onFailure(HttpResult result, RequestParams params) {
      }

      @Override
      public void onStart(String url) {
      }

      @Override
      public void onEmpty() {
      }
    });
  }

  /**
   * A field is filled only if it is still empty, so a late response never overwrites typed input.
   * The hint of each filled field is hidden, or the pen icon for the extra notes.
   */
  private void fillNotice(JSONObject json) {
    if (TextUtils.isEmpty(etAddress.getText().toString())) {
      String address = JsonUtils.getString(json, "address");
      etAddress.setText(address);
      tvAddressHint.setVisibility(View.GONE);
    }

    if (TextUtils.isEmpty(etContactName.getText().toString())) {
      String contactName = JsonUtils.getString(json, "contact_name");
      etContactName.setText(contactName);
      tvContactNameHint.setVisibility(View.GONE);
    }

    if (TextUtils.isEmpty(etContactPhone.getText().toString())) {
      String contactPhone = JsonUtils.getString(json, "contact_phone");
      etContactPhone.setText(contactPhone);
      tvContactPhoneHint.setVisibility(View.GONE);
    }

    if (TextUtils.isEmpty(etAdditional.getText().toString())) {
      String additional = JsonUtils.getString(json, "additional");
      etAdditional.setText(additional);
      ivPen.setVisibility(View.GONE);
    }

    collectForm();
  }

  /**
   * Returns the raw, untrimmed values in the order time, address, contact name, contact phone,
   * extra notes; the submit methods read them by index. Returns null when any field is blank after
   * trimming (for example a time of two spaces) or when neither deliveryId nor jobId is set. The
   * send button's selected state mirrors the result.
   */
  private String[] collectForm() {
    String time = tvTime.getText().toString();
    String address = etAddress.getText().toString();
    String cname = etContactName.getText().toString();
    String cphone = etContactPhone.getText().toString();
    String additional = etAdditional.getText().toString();
    if (TextUtils.isEmpty(time.trim()) || TextUtils.isEmpty(address.trim()) ||
        TextUtils.isEmpty(cname.trim()) || TextUtils.isEmpty(cphone.trim()) ||
        TextUtils.isEmpty(additional.trim())) {
      tvSend.setSelected(false);
      return null;
    } else {
      if (TextUtils.isEmpty(deliveryId) && TextUtils.isEmpty(jobId)) {
        tvSend.setSelected(false);
        return null;
      } else {
        tvSend.setSelected(true);
        return new String[] {time, address, cname, cphone, additional};
      }
    }
  }

  /**
   * Re-checks the form instead of relying on the send button's state. Without a deliveryId the
   * notice goes back to the caller rather than to the server.
   */
  @OnClick(R.id.send)
  void send() {
    String[] params = collectForm();
    if (params != null) {
      if (TextUtils.isEmpty(deliveryId)) {
        submitIntent(params);
      } else {
        submitAudition(params);
      }
    }
  }

  /**
   * The phone must pass the mobile or the landline check; otherwise a toast is shown and nothing
   * is sent. On success the caller gets RESULT_OK with the deliveryId and jobName the notice was
   * sent for.
   */
  private void submitAudition(String[] params) {
    if (!submitting) {
      if (!AppHelper.isMobileNumber(params[3]) && !AppHelper.isTelephoneNumber(params[3])) {
        showToast(R.string.audition_tel_wrong);
      } else {
        RequestParams rp = new RequestParams();
        rp.add("notice_at", params[0]);
        rp.add("address", params[1]);
        rp.add("contact_name", params[2]);
        rp.add("contact_phone", params[3]);
        rp.add("additional", params[4]);

        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.SendAudition, deliveryId,
            resumeSrc), rp, new RequestCallback() {
          @Override
          public void onCache(String content) {
          }

          @Override
          public void onSuccess(HttpResult result, RequestParams params) {
            submitting = false;
            hideLoading();

            Intent intent = new Intent();
            intent.putExtra("deliveryId", deliveryId);
            intent.putExtra("jobName", jobName);
            setResult(RESULT_OK, intent);
            finish();
          }

          @Override
          public void onFailure(HttpResult result, RequestParams params) {
            submitting = false;
            hideLoading();

            AppHelper.showRequestError(AuditionActivity.this, result, R.string.upload_data_fail);
          }

          @Override
          public void onStart(String url) {
            showLoading();
            submitting = true;
          }

          @Override
          public void onEmpty() {
            submitting = false;
            hideLoading();
            showToast(R.string.http_network_error);
          }
        }, this);
      }
    }
  }

  /**
   * Makes no request. After the same phone check, it returns jobId, jobName and all five fields as
   * extras under the keys the server request uses, so the caller can submit them.
   */
  private void submitIntent(String[] params) {
    if (!AppHelper.isMobileNumber(params[3]) && !AppHelper.isTelephoneNumber(params[3])) {
      showToast(R.string.audition_tel_wrong);
    } else {
      Intent intent = new Intent();
      intent.putExtra("jobId", jobId);
      intent.putExtra("jobName", jobName);
      intent.putExtra("notice_at", params[0]);
      intent.putExtra("address", params[1]);
      intent.putExtra("contact_name", params[2]);
      intent.putExtra("contact_phone", params[3]);
      intent.putExtra("additional", params[4]);
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  /**
   * One entry of the job list dialog: a parsed job, the delivery it belongs to, and whether that
   * delivery is flagged as an audition.
   */
  public static class DeliveryJob {
    public Job job;
    public String deliveryId;
    public boolean isAudition;
  }
}
