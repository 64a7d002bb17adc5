/*
 * Hidden panel of extra chat actions (send a location, an image or a job) that the bar shows with
 * show(); it reports results through OnSendActionListener. Location picking starts
 * ChatLocationActivity for a result on the host Activity, so the picked location comes back to
 * that Activity, not to this view. Sending a job needs the talent id set by setJobInfoVisible().
 * The first tap loads jobs from the server, and later taps reuse the stored list. The context is
 * cast to Activity, and to AbstractActivity while loading jobs, so the view must live in such an
 * activity.
 */
package com.dorvobex.zp2.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.base.AbstractActivity;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.http.RequestSetting;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.ChatLocation;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.page.ChatLocationActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChatBtnsView extends LinearLayout {
    private Context context;
    /**
     * Mirrors the visibility so show() and hide() skip calls that would change nothing.
     */
    private boolean panelShown;

    @BindView(R.id.btnSendJobInfoLine)
    ImageView ivJobInfoLine;

    @BindView(R.id.sendJobInfo)
    LinearLayout llSendJobInfo;

    public interface OnSendActionListener {
        void onPhotoUri(Uri fileUri);
        void onJobSelected(Job job);
    }

    private OnSendActionListener callback;
    private ItemListDialog imageDialog;
    private ArrayList<Job> jobs;
    private String talentUuid;
    private ChatLocation jobLoc;
    private ChatLocation entLoc;

    public ChatBtnsView(Context context) {
        super(context);
        init(context);
    }

    public ChatBtnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatBtnsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.widget_chat_btns, this);
        ButterKnife.bind(this);
        // Starts hidden, matching panelShown = false.
        setVisibility(GONE);
        panelShown = false;
        jobs = new ArrayList<Job>();
    }

    public void setCallback(OnSendActionListener listener) {
        this.callback = listener;
    }

    public void setLoc(ChatLocation jobLoc, ChatLocation entLoc) {
        this.jobLoc = jobLoc;
        this.entLoc = entLoc;
    }

    public void show() {
        if(!panelShown) {
            setVisibility(VISIBLE);
            panelShown = true;
        }
    }

    public void hide() {
        if(panelShown) {
            setVisibility(GONE);
            panelShown = false;
        }
    }

    /**
     * 设置职位信息
     * @param show 是否显示
     * @param talentUuid 牛人uuid
     */
    public void setJobInfoVisible(boolean show, String talentUuid) {
        // Hiding leaves the stored talentUuid unchanged; only the job row is hidden.
        if(show) {
            this.talentUuid = talentUuid;
            ivJobInfoLine.setVisibility(VISIBLE);
            llSendJobInfo.setVisibility(VISIBLE);
        } else {
            ivJobInfoLine.setVisibility(GONE);
            llSendJobInfo.setVisibility(GONE);
        }
    }

    @OnClick(R.id.sendLoc)
    void sendLoc() {
        // Request code 1002 marks this result for the host Activity's onActivityResult(). Both
        // locations go along as extras, and they are null if setLoc() was never called.
        Intent page = new Intent(context, ChatLocationActivity.class);
        page.putExtra("jobLoc", jobLoc);
        page.putExtra("entLoc", entLoc);
        ((Activity)context).startActivityForResult(page, 1002);
    }

    @OnClick(R.id.sendJobInfo)
    void sendJobInfo() {
        // Without a talent id the tap does nothing.
        if(!TextUtils.isEmpty(talentUuid)) {

            //load and show
            if(jobs.isEmpty()) {
                // If the server returns no jobs the list stays empty, so the next tap requests
                // them again.
                loadOnlineJobs();
            } else { //show jobs
                showJobListDialog();
            }
        }
    }

    @OnClick(R.id.sendImg)
    void sendImg() {
        String[] items = new String[] {
                context.getString(R.string.take_photo_camera),
                context.getString(R.string.take_photo_gallery)
        };

        // Built once and reused. The listener reads the callback field when an item is picked, so
        // a later setCallback() still takes effect.
        if(imageDialog == null) {
            imageDialog = new ItemListDialog(context)
            .setNames(items)
            .setListener(new ItemListDialog.ItemSelectListener() {
                @Override
                public void onItemSelected(int selectedIndex) {
                    switch (selectedIndex) {
                        case 0: //to take photo
                            // The Uri is passed on as soon as startCameraCapture() returns,
                            // whatever it is, including null.
                            Uri photoUri = AppHelper.startCameraCapture((Activity)context);

                            if(callback != null) {
                                callback.onPhotoUri(photoUri);
                            }
                            break;
                        case 1: //to choose from gallery
                            // Nothing reaches the callback from this branch.
                            AppHelper.startGalleryPick((Activity)context);
                            break;
                    }
                }
            });
        }
        imageDialog.show();
    }

    private void loadOnlineJobs() {

        RequestParams reqParams;
        RequestManager rm = RequestManager.getInstance();
        reqParams = new RequestParams();
        // The endpoint is built with the talent id, and the request itself sends empty params.
        RequestSetting url = APIConfig.buildUrl(APIConfig.API.GetOnlineJob, talentUuid);

        rm.request(url, reqParams, new RequestCallback() {
            @Override
            public void onCache(String result) { }

            @Override
            public void onSuccess(HttpResult result, RequestParams requestParams) {
                ((AbstractActivity)context).hideLoading();
                // Reads the "jobs" array from the response JSON and parses it into Job objects.
                List<JSONObject> list = JsonUtils.getJSONObjectList(result.asJson(), "jobs");
                ArrayList<Job> retJobs = Job.parseList(list);

                //record jobs
                jobs.clear();
                jobs.addAll(retJobs);

                // The dialog opens even when the answer held no jobs.
                showJobListDialog();
            }

            @Override
            public void onFailure(HttpResult result, RequestParams requestParams) {
                ((AbstractActivity)context).hideLoading();
                AppHelper.showRequestError(context, result, R.string.load_fail);
            }

            // Shows the loading view; onSuccess, onFailure and onEmpty each hide it again.
            @Override
            public void onStart(String cacheKey) {
                ((AbstractActivity)context).showLoading();
            }

            // An empty answer is treated as a network error: the loading view is hidden, a toast
            // is shown, and jobs stay as they were.
            @Override
            public void onEmpty() {
                ((AbstractActivity)context).hideLoading();
                ((AbstractActivity)context).showToast(R.string.http_network_error);
            }
        }, context);
    }

    private void showJobListDialog() {
        // A new dialog is made on every call and given the stored list.
        ChatJobListDialog dlg = new ChatJobListDialog(context, jobs);
        dlg.setListener(new ChatJobListDialog.OnJobSelectListener() {
            @Override
            public void onJobSelected(Job job) {
                //here send it
                if(callback != null) {
                    callback.onJobSelected(job);
                }
            }
        });
        dlg.show();
    }
}
