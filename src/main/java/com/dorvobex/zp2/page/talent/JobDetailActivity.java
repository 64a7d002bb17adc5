/*
 * Shows one job's detail to a job seeker and lets them favorite, share, chat about and apply for
 * it. onCreate reads the job uuid, title and originating page from the intent extras, builds a
 * placeholder Job, and calls loadJobDetail, whose response replaces that Job, adds a
 * JobDetailFragment and sets the favorite icon and bottom bar. The favorite and delivery requests
 * set a busy flag in onStart and clear it in their success, failure and empty callbacks, so the
 * click handlers can drop taps in between. Delivery can attach cloud resumes: fetchCloudResumes,
 * or a return from the resume manager with request code 1000, leads to showCloudResumeChooser,
 * which calls deliverJob with comma-joined uuids.
 */
package com.dorvobex.zp2.page.talent;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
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
import com.dorvobex.zp2.chat.MessageExtInfo;
import com.dorvobex.zp2.fragment.JobDetailFragment;
import com.dorvobex.zp2.model.ChatTextInfo;
import com.dorvobex.zp2.model.CloudResume;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.model.ShareData;
import com.dorvobex.zp2.page.ChatActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.ChatFileResumeDialog;
import com.dorvobex.zp2.widget.ConfirmDialog;
import com.dorvobex.zp2.widget.ShareDialog;

import java.util.ArrayList;

import org.json.JSONObject;

public class JobDetailActivity extends BaseActivity {
    /**
     * Taken from the "uuid" extra and used in the detail and delivery URLs, while favorite and
     * share requests read job.getUuid(), which after loading comes from the parsed job.
     */
    private String jobUuid;
    private String jobTitle;
    private Job job;
    /**
     * Read with an empty-string default, so the equals checks in chat and loadJobDetail still work
     * when no "from" extra was given.
     */
    private String fromPage;

    @BindView(R.id.faviBtn)
    ImageView ivFavi;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.chatBtnTxt)
    TextView tvChatBtnTxt;
    @BindView(R.id.bottom_bar)
    LinearLayout llBottom;
    @BindView(R.id.delivery)
    LinearLayout llDelivery;
    @BindColor(R.color.font_green)
    int mColorGreen;

    @BindView(R.id.share_dlg)
    ShareDialog sdShareDlg;

    /**
     * Mirrors the server's favorite state: set from "favorites" == 1 when the detail loads, then
     * changed only by a successful add or remove request; favi() uses it to choose which request
     * to send.
     */
    private boolean favorited = false;
    // set while a favorite / delivery request is running, to ignore repeated clicks
    private boolean favoriteBusy = false;
    /**
     * Shared by deliverJob and fetchCloudResumes, so neither can start from the delivery button
     * while the other is running.
     */
    private boolean deliveryBusy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_job_detail);

        ButterKnife.bind(this);


        // The launching intent must carry extras, because the bundle is read without a null check.
        Bundle bundle = getIntent().getExtras();
        jobUuid = bundle.getString("uuid");
        jobTitle = bundle.getString("title");
        fromPage = bundle.getString("from", "");

        // A placeholder Job, so share and favorite have a uuid and title before the detail
        // response arrives; loadJobDetail later replaces it with the parsed job.
        job = new Job();
        job.setUuid(jobUuid);
        job.setTitle(jobTitle);

        tvTitle.setText(jobTitle);

        // For share types 1 and 2, a loading indicator stays up from start until the matching end
        // callback. Each end callback asks AppHelper for a message, passing 1 from success, 2 from
        // failure and 3 from cancel together with the type.
        sdShareDlg.setOnShareListener(new ShareDialog.ShareListener() {
            @Override
            public void onShareStart(int type) {
                if (type == 2 || type == 1) {
                    showLoading();
                }
            }

            @Override
            public void onShareSuccess(int type) {
                if (type == 2 || type == 1) {
                    hideLoading();
                }

                // A result of zero or less means this share type has no message, so no toast is
                // shown.
                int msgId = AppHelper.getShareStatusRes(1, type);
                if (msgId > 0) showToast(msgId);
                // Only a successful share is reported to the server; cancel and failure are not.
                reportShareJob();
            }

            @Override
            public void onShareCancel(int type) {
                if (type == 2 || type == 1) {
                    hideLoading();
                }

                int msgId = AppHelper.getShareStatusRes(3, type);
                if (msgId > 0) showToast(msgId);
            }

            @Override
            public void onShareFail(int type) {
                if (type == 2 || type == 1) {
                    hideLoading();
                }

                int msgId = AppHelper.getShareStatusRes(2, type);
                if (msgId > 0) showToast(msgId);
            }
        });

        loadJobDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests tagged with this activity are cancelled here so their callbacks do not
        // touch views after destroy. The cloud resume request carries this tag as well, so it is
        // covered.
        RequestManager.getInstance().cancel(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the upload prompt started in showCloudResumeChooser. A non-empty
        // returned list reopens the chooser and returns early, so the share dialog never sees that
        // result. Any other result, including a missing or empty list, goes on to the share
        // dialog.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            if (data != null) {
                ArrayList<CloudResume> list = (ArrayList<CloudResume>) data.getSerializableExtra("cloud_resume");
                if (list != null && list.size() > 0) {
                    showCloudResumeChooser(list);
                    return;
                }
            }
        }

        sdShareDlg.handleActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.shareBtn)
    void share() {
        // Until the detail loads, the share data is built from the placeholder job, which holds
        // only uuid and title.
        ShareData sd = AppHelper.buildJobShare(job);
        sdShareDlg.show(sd);
    }

    @OnClick(R.id.faviBtn)
    void favi() {
        // Taps are ignored while a favorite request is running; otherwise the current favorited
        // value decides whether to add or remove.
        if (!favoriteBusy) {
            if (favorited)
                removeFavorite();
            else
                addFavorite();
        }
    }

    @OnClick(R.id.chat)
    void chat() {
        // Taps do nothing while job.enterprise is null, as it can be before the detail response
        // replaces the placeholder job.
        if (job.enterprise != null) {
            // When opened from ChatActivity, finishing returns to that chat instead of stacking a
            // second chat screen on top.
            if (fromPage.equals(ChatActivity.class.getSimpleName())) {
                finish();
            } else {
                Intent intent = new Intent(this, ChatActivity.class);
                MessageExtInfo extInfo = AppHelper.buildTalentChatExt(job.enterprise);
                ChatTextInfo cti = AppHelper.buildJobInviteMessage(job);
                intent.putExtra("ext_info", extInfo);
                intent.putExtra("job_resume", cti);
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.delivery)
    void delivery() {
        if (!deliveryBusy) {
            // The dialog's cancel button is the "with cloud resume" path, which fetches cloud
            // resumes. The confirm button delivers without attachments by passing an empty string,
            // which deliverJob leaves out of the request.
            ConfirmDialog dlg = new ConfirmDialog(this, 2)
                    .setContent(getString(R.string.delivery_tip))
                    .setCancelText(getString(R.string.delivery_with_cloud))
                    .setButtonTextColor(mColorGreen)
                    .setConfirmText(getString(R.string.delivery_only))
                    .setCancelListener(new ConfirmDialog.DialogActionListener() {
                        @Override
                        public void onAction(ConfirmDialog dialog) {
                            fetchCloudResumes();
                        }
                    })
                    .setConfirmListener(new ConfirmDialog.DialogActionListener() {
                        @Override
                        public void onAction(ConfirmDialog dialog) {
                            deliverJob("");
                        }
                    });
            dlg.show();
        }
    }

    private void loadJobDetail() {
        RequestParams params = new RequestParams();
        // The request is tagged with this activity (last argument), so onDestroy cancels it.
        params.add("login_type", "t");

        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.JobDetail, jobUuid),
                params,
                new RequestCallback() {
                    @Override
                    public void onCache(String data) {

                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        hideLoading();

                        JSONObject json = httpResult.asJson();
                        // favorited is set before the try block, so it keeps the server value even
                        // if parsing below throws.
                        int favi = JsonUtils.getInt(json, "favorites");
                        favorited = favi == 1;
                        boolean isDelivery = JsonUtils.getBoolean(json, "is_delivery");
                        // Any exception from parsing the job, creating the fragment or updating
                        // views ends in the same load-failure toast, and leaves the UI partly
                        // updated.
                        try {
                            job = JsonBeanParser.parseObject(JsonUtils.getJSONObject(json, "job"), Job.class);
                            JobDetailFragment frag =
                                    (JobDetailFragment) Fragment.instantiate(
                                            JobDetailActivity.this, JobDetailFragment.class.getName());
                            frag.setJob(job);
                            // The response can arrive after the activity has saved its state;
                            // commitAllowingStateLoss avoids the IllegalStateException a plain
                            // commit would throw then.
                            getFragmentManager().beginTransaction()
                                    .add(R.id.jobDetail, frag)
                                    .commitAllowingStateLoss();

                            if (favorited) {
                                ivFavi.setSelected(true);
                            } else {
                                ivFavi.setSelected(false);
                            }

                            // An already delivered job hides the delivery button and bottom bar,
                            // and the chat button shows the delivered text. Otherwise the chat
                            // text depends on whether the user came from ChatActivity.
                            if (isDelivery) {
                                tvChatBtnTxt.setText(R.string.deliveried_chat);
                                llDelivery.setVisibility(View.GONE);
                                llBottom.setVisibility(View.GONE);
                            } else {
                                if(fromPage.equals(ChatActivity.class.getSimpleName())) {
                                    tvChatBtnTxt.setText(R.string.continue_chat);
                                } else {
                                    tvChatBtnTxt.setText(R.string.chat);
                                }
                                llDelivery.setVisibility(View.VISIBLE);
                                llBottom.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            showToast(R.string.load_job_detail_fail);
                        }
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {
                        hideLoading();

                        AppHelper.showRequestError(JobDetailActivity.this, httpResult, R.string.load_job_detail_fail);
                    }

                    @Override
                    public void onStart(String url) {
                        showLoading();
                    }

                    // An empty response is treated like a network error: a toast, and the loading
                    // indicator is hidden.
                    @Override
                    public void onEmpty() {
                        showToast(R.string.http_network_error);
                        hideLoading();
                    }
                },
                JobDetailActivity.this);
    }

    private void addFavorite() {
        RequestParams params = new RequestParams();
        // The uuid is sent as a request parameter here, whereas removeFavorite passes it to
        // buildUrl.
        params.add("uuid", job.getUuid());
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.MarkJob),
                params,
                new RequestCallback() {
                    @Override
                    public void onCache(String data) {
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        favoriteBusy = false;
                        hideLoading();

                        // The icon and flag change only on success, so a failed request leaves the
                        // previous favorite state in place.
                        ivFavi.setSelected(true);
                        favorited = true;
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {
                        favoriteBusy = false;
                        hideLoading();

                        AppHelper.showRequestError(JobDetailActivity.this, httpResult, R.string.upload_data_fail);
                    }

                    @Override
                    public void onStart(String url) {
                        showLoading();
                        // The busy flag is raised in onStart, so favi() only starts dropping taps
                        // once the request has started.
                        favoriteBusy = true;
                    }

                    @Override
                    public void onEmpty() {
                        favoriteBusy = false;
                        hideLoading();
                        showToast(R.string.http_network_error);
                    }
                },
                JobDetailActivity.this);
    }

    private void removeFavorite() {
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.UnMarkJob, job.getUuid()),
                new RequestParams(),
                new RequestCallback() {
                    @Override
                    public void onCache(String data) {
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        favoriteBusy = false;
                        hideLoading();
                        // Mirrors addFavorite: the icon and flag are cleared only after the server
                        // confirms.
                        ivFavi.setSelected(false);
                        favorited = false;
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {
                        favoriteBusy = false;
                        hideLoading();

                        AppHelper.showRequestError(JobDetailActivity.this, httpResult, R.string.upload_data_fail);
                    }

                    @Override
                    public void onStart(String url) {
                        showLoading();
                        favoriteBusy = true;
                    }

                    @Override
                    public void onEmpty() {
                        favoriteBusy = false;
                        hideLoading();
                        showToast(R.string.http_network_error);
                    }
                },
                JobDetailActivity.this);
    }

    private void deliverJob(String cloudIds) {
        RequestParams params = new RequestParams();
        // TextUtils.isEmpty also covers null. An empty id list sends no "cloud_uuid" at all, which
        // is the deliver-only path; for example "a,b" is sent as is.
        if (!TextUtils.isEmpty(cloudIds)) params.add("cloud_uuid", cloudIds);
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.Delivery, jobUuid),
                params,
                new RequestCallback() {
                    @Override
                    public void onCache(String data) {
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        deliveryBusy = false;
                        hideLoading();
                        // Puts the screen into the same delivered state loadJobDetail shows when
                        // is_delivery is true.
                        tvChatBtnTxt.setText(R.string.deliveried_chat);
                        llDelivery.setVisibility(View.GONE);
                        llBottom.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {
                        deliveryBusy = false;
                        hideLoading();
                        // The error code is compared by string value, so other codes and
                        // non-numeric codes take the generic error path.
                        String failCode = httpResult.getErrorCode();

                        // 106 / 107: the resume has to be completed before delivering
                        if (failCode.equals("106") || failCode.equals("107")) {
                            showResumeRequiredDialog(httpResult.getMessage());
                        } else {
                            AppHelper.showRequestError(JobDetailActivity.this, httpResult, R.string.upload_data_fail);
                        }
                    }

                    @Override
                    public void onStart(String url) {
                        showLoading();
                        deliveryBusy = true;
                    }

                    @Override
                    public void onEmpty() {
                        deliveryBusy = false;
                        hideLoading();
                        showToast(R.string.http_network_error);
                    }
                },
                JobDetailActivity.this);
    }

    private void fetchCloudResumes() {
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.GetCloudResumes),
                new RequestParams(),
                new RequestCallback() {
                    @Override
                    public void onCache(String data) {
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        // This request also sets deliveryBusy, so delivery clicks are blocked
                        // while cloud resumes load. It is tagged with the activity, so
                        // onDestroy cancels it.
                        deliveryBusy = false;
                        hideLoading();
                        // Reads the array at data_list.data. An empty list leads the chooser to
                        // offer an upload instead.
                        ArrayList<CloudResume> list =
                                CloudResume.parseList(
                                        JsonUtils.getJSONArray(
                                                JsonUtils.getJSONObject(httpResult.asJson(), "data_list"),"data")
                                );
                        showCloudResumeChooser(list);
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {
                        deliveryBusy = false;
                        hideLoading();
                        AppHelper.showRequestError(JobDetailActivity.this, httpResult, R.string.load_fail);
                    }

                    @Override
                    public void onStart(String url) {
                        showLoading();
                        deliveryBusy = true;
                    }

                    @Override
                    public void onEmpty() {
                        deliveryBusy = false;
                        showToast(R.string.http_network_error);
                        hideLoading();
                    }
                },
                JobDetailActivity.this
        );
    }

    private void showCloudResumeChooser(ArrayList<CloudResume> files) {
        // With no files, the confirm button opens CloudResumeManagerActivity with request code
        // 1000. Its result comes back through onActivityResult, which reopens this chooser when a
        // non-empty list is returned.
        if (files.isEmpty()) {
            ConfirmDialog confirm = new ConfirmDialog(this, 2)
                    .setContent(getString(R.string.chat_cloud_resume_empty))
                    .setCancelText(getString(R.string.cancel))
                    .setConfirmText(getString(R.string.chat_cloud_resume_to_upload))
                    .setConfirmListener(new ConfirmDialog.DialogActionListener() {
                        @Override
                        public void onAction(ConfirmDialog dialog) {
                            Intent intent = new Intent(
                                    JobDetailActivity.this,
                                    CloudResumeManagerActivity.class);
                            startActivityForResult(intent, 1000);
                        }
                    });
            confirm.show();
        } else {
            ChatFileResumeDialog dlg = new ChatFileResumeDialog(this)
                    .setFiles(files).setSelectListener(new ChatFileResumeDialog.OnFilesSelectedListener() {
                        @Override
                        public void onFilesSelected(ArrayList<CloudResume> files) {
                            // Joins the selected uuids with commas and no trailing comma. For
                            // example, three files with uuids a, b and c give "a,b,c", and one
                            // file gives "a".
                            StringBuffer sbuffer = new StringBuffer();
                            for (int i = 0, len = files.size(); i < len; i++) {
                                sbuffer.append(files.get(i).getUuid());
                                if (i != (len - 1)) sbuffer.append(",");
                            }

                            // An empty selection gives an empty string, and then nothing is
                            // delivered.
                            if (!TextUtils.isEmpty(sbuffer.toString())) {
                                deliverJob(sbuffer.toString());
                            }
                        }
                    });
            dlg.show();
        }
    }

    private void showResumeRequiredDialog(String msg) {
        // Shown for error codes 106 and 107 with the server's message. Confirming opens
        // ResumeManagerActivity without waiting for a result, so delivery does not retry by
        // itself.
        ConfirmDialog dlg = new ConfirmDialog(this, 2)
                .setContent(msg).setConfirmText(getString(R.string.delivery_need_fill))
                .setConfirmListener(new ConfirmDialog.DialogActionListener() {
                    @Override
                    public void onAction(ConfirmDialog dialog) {
                        Intent intent = new Intent(
                                JobDetailActivity.this, ResumeManagerActivity.class);
                        startActivity(intent);
                    }
                });
        dlg.show();
    }

    /**
     * This reports a successful share to the server. The response body is ignored and no loading
     * indicator is shown; on success an open cony list is told to reload.
     */
    private void reportShareJob() {
        RequestParams params = new RequestParams();
        // The uuid goes into the URL, and "code" names the action being reported.
        params.add("code","ShareJob");
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.ConyHair, job.getUuid()),
                params,
                new RequestCallback() {
                    @Override
                    public void onCache(String data) {

                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        // Sent only when the report succeeds; failure and empty results are
                        // ignored silently.
                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_CONY");
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {

                    }

                    @Override
                    public void onStart(String url) {

                    }

                    @Override
                    public void onEmpty() {

                    }
                },
                JobDetailActivity.this
        );
    }
}
