/*
 * Shows one job posting to the employer who owns it. The job passed as the "job" extra sets the
 * status buttons at once, and a detail fetch then replaces it and fills the counts and the detail
 * fragment. The well-paid, urgent and online/offline buttons send a flag to the job-state
 * endpoint. On success, both the views and the local job are updated, and RESULT_OK is set.
 * Sharing goes through the bound ShareDialog, and each successful share is reported to the server.
 * A receiver registered in onCreate refetches the detail when the QR edit action is broadcast. It
 * is unregistered in onDestroy, where pending requests tagged with the activity are also
 * cancelled.
 */
package com.dorvobex.zp2.page.enterprise;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.utils.JsonBeanParser;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.fragment.JobDetailFragment;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.model.ShareData;
import com.dorvobex.zp2.page.ScanBarcodeActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.ConfirmDialog;
import com.dorvobex.zp2.widget.ShareDialog;
import com.dorvobex.zp2.widget.TitleBar;

import org.json.JSONObject;

/**
 * 职位详情
 */
public class JobDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar) TitleBar tbBar;
    @BindView(R.id.wellPay) TextView tvWellPay;
    @BindView(R.id.urgent) TextView tvUrgent;
    @BindView(R.id.optJobIcon) ImageView ivOptJobIcon;
    @BindView(R.id.optJobTxt) TextView tvOptJobTxt;
    @BindView(R.id.fitCount) TextView tvFitCount;
    @BindView(R.id.interviewCount) TextView tvInterviewCount;
    @BindView(R.id.offerCount) TextView tvOfferCount;
    @BindView(R.id.workCount) TextView tvWorkCount;
    @BindView(R.id.share_dlg) ShareDialog sdShareDlg;

    /**
     * Replaced by each successful detail fetch. The state handlers change its flags in place so
     * later toggles read the current state.
     */
    private Job job;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_job_detail);
        ButterKnife.bind(this);

        // Registered before the first fetch so a reload broadcast is not missed. onDestroy
        // unregisters it.
        TUtil.registerReceiver(this, reloadReceiver, buildReloadFilter());

        Bundle bundle = getIntent().getExtras();
        job = (Job) bundle.getSerializable("job");

        // The title comes from the passed-in job. The share button builds its share data from
        // whatever job holds at the time of the click.
        tbBar.setup(job.getTitle(), R.drawable.icon_share, new TitleBar.TitleBarListener() {
            @Override public void onBack() {
                finish();
            }

            @Override public void onButtonClick() {
                ShareData sd = AppHelper.buildJobShare(job);
                sdShareDlg.show(sd);
            }
        });

        sdShareDlg.setOnShareListener(new ShareDialog.ShareListener() {
            @Override public void onShareStart(int scene) {
                // Only scenes 1 and 2 show a loading indicator while sharing, and each end
                // callback hides it for the same scenes.
                if (scene == 2 || scene == 1) {
                    showLoading();
                }
            }

            @Override public void onShareSuccess(int scene) {
                if (scene == 2 || scene == 1) {
                    hideLoading();
                }

                // The first argument differs per outcome: 1 here, 3 for cancel, 2 for fail. A
                // returned id of 0 or less means no toast.
                int msgId = AppHelper.getShareStatusRes(1, scene);
                if (msgId > 0) {
                    showToast(msgId);
                }

                // Only a successful share is reported. Cancel and fail report nothing.
                reportEnterpriseShare();
            }

            @Override public void onShareCancel(int scene) {
                if (scene == 2 || scene == 1) {
                    hideLoading();
                }

                int msgId = AppHelper.getShareStatusRes(3, scene);
                if (msgId > 0) {
                    showToast(msgId);
                }
            }

            @Override public void onShareFail(int scene) {
                if (scene == 2 || scene == 1) {
                    hideLoading();
                }

                int msgId = AppHelper.getShareStatusRes(2, scene);
                if (msgId > 0) {
                    showToast(msgId);
                }
            }
        });

        // The cached pass draws the status buttons right away. The fetch then runs the full pass
        // with counts and fragment.
        bindJobInfo(true);
        fetchJobDetail();
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        RequestManager.getInstance().cancel(this);
        unregisterReceiver(reloadReceiver);
    }

    /**
     * Every activity result is forwarded to the share dialog.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        sdShareDlg.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Refetches the job detail when the QR edit action arrives. Any other action is ignored.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("com.dorvobex.zp2.ACTION_QR_RELOAD_EDIT_JOB")) {
                fetchJobDetail();
            }
        }
    };

    private IntentFilter buildReloadFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dorvobex.zp2.ACTION_QR_RELOAD_EDIT_JOB");

        return intentFilter;
    }

    /**
     * The hasCache true pass runs only with the passed-in job: it sets the status buttons and
     * skips the counts and the detail fragment. Any false pass replaces the JobDetailFragment, so
     * every reload shows a single one.
     */
    private void bindJobInfo(boolean hasCache) {
        if (job.is_well_paid()) {
            tvWellPay.setBackgroundResource(R.drawable.shape_open_status_btn);
        } else {
            tvWellPay.setBackgroundResource(R.drawable.shape_close_status_btn);
        }

        if (job.is_urgent()) {
            tvUrgent.setBackgroundResource(R.drawable.shape_open_status_btn);
        } else {
            tvUrgent.setBackgroundResource(R.drawable.shape_close_status_btn);
        }

        if (job.isOnline()){
            ivOptJobIcon.setImageResource(R.drawable.icon_pause_job);
            tvOptJobTxt.setText(R.string.pause_job);
        } else {
            ivOptJobIcon.setImageResource(R.drawable.icon_open_job);
            tvOptJobTxt.setText(R.string.open_job);
        }

        if (!hasCache) {
            tvFitCount.setText(String.valueOf(job.getResumes_fit_count()));
            tvInterviewCount.setText(String.valueOf(job.getResumes_interview_count()));
            tvOfferCount.setText(String.valueOf(job.getResumes_offer_count()));
            tvWorkCount.setText(String.valueOf(job.getResumes_work_count()));

            JobDetailFragment jdFrag = (JobDetailFragment) Fragment.instantiate(this,
                JobDetailFragment.class.getName());
            jdFrag.setJob(job);
            getFragmentManager().beginTransaction().replace(R.id.jobDetail, jdFrag).commitAllowingStateLoss();
        }
    }

    @OnClick(R.id.optJob) void optJob() {
        if (job.isOnline()) {
            // Taking a job offline needs confirmation, but bringing it online happens at once.
            new ConfirmDialog(this, 2)
                .setContent(getString(R.string.pause_job_tip))
                .setConfirmText(getString(R.string.confirm))
                .setConfirmListener(new ConfirmDialog.DialogActionListener() {
                    @Override public void onAction(ConfirmDialog dialog) {
                        updateJobState("offline");
                    }
                }).show();
        } else {
            updateJobState("online");
        }
    }

    /**
     * Opens ScanBarcodeActivity with type 7 and the job's uuid.
     */
    @OnClick(R.id.editJob) void editJob() {
        Intent intent = new Intent(this, ScanBarcodeActivity.class);
        intent.putExtra("type", 7);
        intent.putExtra("job_uuid", job.getUuid());

        startActivity(intent);
    }

    /**
     * The flag asks for the opposite of the current state.
     */
    @OnClick(R.id.wellPay) void clickWellPay() {
        String flag;
        if (job.is_well_paid()) {
            flag = "cancel_well_paid";
        } else {
            flag = "well_paid";
        }

        updateJobState(flag);
    }

    @OnClick(R.id.urgent) void clickUrgent() {
        String flag;
        if (job.is_urgent()) {
            flag = "cancel_urgent";
        } else {
            flag = "urgent";
        }

        updateJobState(flag);
    }

    /**
     * The four count views open EntDeliveryActivity on the "fit" tab for this job. Fit, interview,
     * offer and work use sub-tabs 1, 2, 3 and 4.
     */
    @OnClick(R.id.fitView) void clickFit() {
        Intent intent = new Intent(this, EntDeliveryActivity.class);
        intent.putExtra("tab", "fit");
        intent.putExtra("jobId", job.getUuid());
        intent.putExtra("fitSubTab", 1);

        startActivity(intent);
    }

    @OnClick(R.id.interviewView) void clickInterview() {
        Intent intent = new Intent(this, EntDeliveryActivity.class);
        intent.putExtra("tab", "fit");
        intent.putExtra("jobId", job.getUuid());
        intent.putExtra("fitSubTab", 2);

        startActivity(intent);
    }

    @OnClick(R.id.offerView) void clickOffer() {
        Intent intent = new Intent(this, EntDeliveryActivity.class);
        intent.putExtra("tab", "fit");
        intent.putExtra("jobId", job.getUuid());
        intent.putExtra("fitSubTab", 3);

        startActivity(intent);
    }

    @OnClick(R.id.workView) void clickWork() {
        Intent intent = new Intent(this, EntDeliveryActivity.class);
        intent.putExtra("tab", "fit");
        intent.putExtra("jobId", job.getUuid());
        intent.putExtra("fitSubTab", 4);

        startActivity(intent);
    }

    /**
     * Loads the full job with login_type "e". On success it replaces job and calls
     * bindJobInfo(false), which replaces the detail fragment.
     */
    private void fetchJobDetail() {
        RequestParams params = new RequestParams();
        params.add("login_type", "e");

        RequestManager.getInstance()
            .request(APIConfig.buildUrl(APIConfig.API.JobDetail, job.getUuid()), params, new RequestCallback() {
                @Override public void onCache(String result) {
                }

                @Override
                public void onSuccess(HttpResult result, RequestParams params) {
                    hideLoading();

                    try {
                        // If the "job" object fails to parse, job keeps its previous value and
                        // only a toast is shown.
                        job = JsonBeanParser.parseObject(JsonUtils.getJSONObject(result.asJson(), "job"), Job.class);
                        bindJobInfo(false);
                    } catch (Exception ex) {
                        showToast(R.string.load_job_detail_fail);
                    }
                }

                @Override
                public void onFailure(HttpResult result, RequestParams params) {
                    hideLoading();
                    AppHelper.showRequestError(JobDetailActivity.this, result, R.string.load_job_detail_fail);
                }

                @Override public void onStart(String url) {
                    showLoading();
                }

                @Override public void onEmpty() {
                    showToast(R.string.http_network_error);
                    hideLoading();
                }
            },
                this);
    }

    /**
     * An empty flag sends nothing.
     */
    private void updateJobState(String flag) {
        if (TextUtils.isEmpty(flag)) return;

        RequestParams params = new RequestParams();
        params.add("flag", flag);

        RequestManager.getInstance()
            .request(APIConfig.buildUrl(APIConfig.API.JobState, job.getUuid()), params, new RequestCallback() {
                @Override public void onCache(String result) {

                }

                @Override public void onSuccess(HttpResult result, RequestParams params) {
                    hideLoading();

                    // Reads back the flag that was actually sent from the request parameters, so
                    // each response updates the state it belongs to.
                    String flag = String.valueOf(params.valueMap.get("flag"));
                    // Going online shows a dialog with the "expense" value from the response
                    // formatted into the message. The dialog is skipped when the body is not JSON,
                    // but the button still switches to pause.
                    if (flag.equals("online")) {
                        JSONObject json = result.asJson();
                        if (json != null) {
                            int expense = JsonUtils.getInt(json, "expense");
                            String msg = getString(R.string.open_job_success, expense);

                            ConfirmDialog dlg = new ConfirmDialog(JobDetailActivity.this, 1)
                                .setContent(msg)
                                .setConfirmText(getString(R.string.confirm));
                            dlg.show();
                        }

                        ivOptJobIcon.setImageResource(R.drawable.icon_pause_job);
                        tvOptJobTxt.setText(R.string.pause_job);
                        job.setOnline(true);

                        // Only online/offline changes broadcast ACTION_RELOAD_EDIT_JOB. This
                        // differs from the QR action this activity listens for, so it does not
                        // trigger its own refetch.
                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_RELOAD_EDIT_JOB");
                    } else if (flag.equals("offline")) {
                        ivOptJobIcon.setImageResource(R.drawable.icon_open_job);
                        tvOptJobTxt.setText(R.string.open_job);
                        job.setOnline(false);

                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_RELOAD_EDIT_JOB");
                    } else if (flag.equals("urgent")) {
                        tvUrgent.setBackgroundResource(R.drawable.shape_open_status_btn);
                        job.setIs_urgent(true);
                    } else if (flag.equals("cancel_urgent")) {
                        tvUrgent.setBackgroundResource(R.drawable.shape_close_status_btn);
                        job.setIs_urgent(false);
                    } else if (flag.equals("well_paid")) {
                        tvWellPay.setBackgroundResource(R.drawable.shape_open_status_btn);
                        job.setIs_well_paid(true);
                    } else if (flag.equals("cancel_well_paid")) {
                        tvWellPay.setBackgroundResource(R.drawable.shape_close_status_btn);
                        job.setIs_well_paid(false);
                    }

                    // Set after every successful update, even for a flag that matches no branch,
                    // so the caller can tell that something changed.
                    setResult(RESULT_OK, null);
                }

                @Override public void onFailure(HttpResult result, RequestParams params) {
                    hideLoading();
                    AppHelper.showRequestError(JobDetailActivity.this, result, R.string.upload_data_fail);
                }

                @Override public void onStart(String url) {
                    showLoading();
                }

                @Override public void onEmpty() {
                    showToast(R.string.http_network_error);
                    hideLoading();
                }
            },
                this);
    }

    /**
     * Reports a share and does not wait on the outcome. Success broadcasts a refresh of the
     * enterprise info, and failure or an empty response is ignored.
     */
    private void reportEnterpriseShare() {
        RequestManager.getInstance()
            .request(APIConfig.buildUrl(APIConfig.API.EnterpriseShare, job.getUuid()), null,
                new RequestCallback() {
                    @Override
                    public void onCache(String result) {

                    }

                    @Override
                    public void onSuccess(HttpResult result, RequestParams params) {

                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_ENT_INFO");
                    }

                    @Override public void onFailure(HttpResult result, RequestParams params) {

                    }

                    @Override public void onStart(String url) {

                    }

                    @Override public void onEmpty() {

                    }
                },
                this);
    }
}
