/*
 * Shows an enterprise's daily tasks and points balance. The balance passed in the launching intent
 * is displayed at once, then loadTaskInfo fetches both balances plus a tip and a done flag for
 * each task, and applyTaskInfo renders them. Tapping the check-in row posts a check-in and adds
 * the reward to today's total. The other rows open the scanner, JobManagerActivity,
 * EntDeliveryActivity or PointsActivity, or send a tab-switch broadcast and close. Both server
 * calls broadcast ACTION_REFRESH_ENT_INFO on success, and onDestroy cancels this activity's
 * pending requests.
 */
package com.dorvobex.zp2.page.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.page.ScanBarcodeActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.TitleBar;

import org.json.JSONObject;

public class EntTaskActivity extends BaseActivity {
    /**
     * Task status colours: grey once a task is done, green while it is still to do.
     */
    @BindColor(R.color.font_green)
    int colorGreen;
    @BindColor(R.color.font_grey)
    int colorGrey;

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.todayBalance)
    TextView tvTodayBalance;
    @BindView(R.id.totalBalance)
    TextView tvTotalBalance;

    @BindView(R.id.checkinTip)
    TextView tvCheckinTip;
    @BindView(R.id.checkinBtn)
    TextView tvCheckinBtn;
    @BindView(R.id.jobTip)
    TextView tvJobTip;
    @BindView(R.id.jobTodo)
    TextView tvJobTodo;
    @BindView(R.id.shareTip)
    TextView tvShareTip;
    @BindView(R.id.shareTodo)
    TextView tvShareTodo;
    @BindView(R.id.interviewTip)
    TextView tvInterviewTip;
    @BindView(R.id.interviewTodo)
    TextView tvInterviewTodo;
    @BindView(R.id.chatTodoTip)
    TextView tvChatTip;
    @BindView(R.id.chatTodo)
    TextView tvChatTodo;

    @BindView(R.id.checkin)
    LinearLayout llCheckin;
    @BindView(R.id.toJob)
    LinearLayout llToJob;
    @BindView(R.id.toShare)
    LinearLayout llShare;
    @BindView(R.id.toInterview)
    LinearLayout llInterview;
    @BindView(R.id.toChat)
    LinearLayout llChat;

    /**
     * Shared state between applyTaskInfo, which sets all three fields from the server, and
     * requestCheckin, which updates them after a check-in. checkin reads checkedIn to skip repeat
     * requests.
     */
    private int totalBalance;
    private int todayEarned;
    private boolean checkedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_task);
        ButterKnife.bind(this);

        tbBar.setup(getString(R.string.ent_task), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                EntTaskActivity.this.finish();
            }

            @Override
            public void onButtonClick() {

            }
        });
        // This is a local variable, so the launcher's balance shows at once while the field keeps
        // its default until the server answers. The intent must carry extras because getExtras is
        // used directly, and a missing "balance" key reads as 0.
        int totalBalance = getIntent().getExtras().getInt("balance");
        tvTotalBalance.setText(String.valueOf(totalBalance));

        loadTaskInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests that were issued with this activity as their last argument.
        RequestManager.getInstance().cancel(this);
    }

    // Loads the task list and balances
    private void loadTaskInfo() {
        // Sends no parameters. Failures and empty responses only hide the indicator and show a
        // message, leaving the rows as they were.
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.TaskInfo),null, new RequestCallback() {
            @Override
            public void onCache(String json) { }

            @Override
            public void onSuccess(HttpResult result, RequestParams requestParams) {
                hideLoading();
                applyTaskInfo( result.asJson() );
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_ENT_INFO");
            }

            @Override
            public void onFailure(HttpResult result, RequestParams requestParams) {
                hideLoading();
                AppHelper.showRequestError(EntTaskActivity.this, result, R.string.load_fail);
            }

            @Override
            public void onStart(String s) {
                showLoading();
            }

            @Override
            public void onEmpty() {
                hideLoading();
                showToast(R.string.http_network_error);
            }
        }, this);
    }


    /**
     * Expects "balance" and "today" at the top level, and the five tips and five flags inside
     * "task". The server's balance replaces the value from the intent that onCreate showed.
     */
    private void applyTaskInfo(JSONObject result) {
        totalBalance = JsonUtils.getInt(result, "balance");
        todayEarned = JsonUtils.getInt(result, "today");
        tvTotalBalance.setText( String.valueOf(totalBalance) );
        tvTodayBalance.setText( String.valueOf(todayEarned) );

        JSONObject task = JsonUtils.getJSONObject(result, "task");
        String checkinTip = JsonUtils.getString(task, "CheckinTip");
        String jobPostTip = JsonUtils.getString(task, "JobPostTip");
        String jobShareTip= JsonUtils.getString(task, "JobShareTip");
        String interviewTip = JsonUtils.getString(task, "SendInterviewTip");
        String chatTip = JsonUtils.getString(task, "TalkToTalentTip");

        tvCheckinTip.setText( checkinTip );
        tvJobTip.setText( jobPostTip );
        tvShareTip.setText( jobShareTip );
        tvInterviewTip.setText( interviewTip );
        tvChatTip.setText( chatTip );

        checkedIn = JsonUtils.getBoolean(task, "Checkin");
        boolean isJobPost = JsonUtils.getBoolean(task, "JobPost");
        boolean isShare = JsonUtils.getBoolean(task, "JobShare");
        boolean isInterview = JsonUtils.getBoolean(task, "SendInterview");
        boolean isChat = JsonUtils.getBoolean(task, "TalkToTalent");

        // Only the check-in row swaps its button background (grey drawable when done, green
        // rectangle while pending); the other rows change text and colour instead.
        if (checkedIn) {
            tvCheckinBtn.setText( R.string.ent_task_checkin_done );
            tvCheckinBtn.setBackgroundResource(R.drawable.shape_grey_btn);
        } else {
            tvCheckinBtn.setText( R.string.ent_task_checkin );
            tvCheckinBtn.setBackgroundResource(R.drawable.shape_green_retangle);
        }

        if (isJobPost) {
            tvJobTodo.setText( R.string.ent_task_done );
            tvJobTodo.setTextColor(colorGrey);
        } else {
            tvJobTodo.setText( R.string.ent_task_todo );
            tvJobTodo.setTextColor(colorGreen);
        }

        if (isShare) {
            tvShareTodo.setText( R.string.ent_task_done );
            tvShareTodo.setTextColor(colorGrey);
        } else {
            tvShareTodo.setText( R.string.ent_task_todo );
            tvShareTodo.setTextColor(colorGreen);
        }

        if (isInterview) {
            tvInterviewTodo.setText( R.string.ent_task_done );
            tvInterviewTodo.setTextColor(colorGrey);
        } else {
            tvInterviewTodo.setText( R.string.ent_task_todo );
            tvInterviewTodo.setTextColor(colorGreen);
        }

        if (isChat) {
            tvChatTodo.setText( R.string.ent_task_done );
            tvChatTodo.setTextColor(colorGrey);
        } else {
            tvChatTodo.setText( R.string.ent_task_todo );
            tvChatTodo.setTextColor(colorGreen);
        }

        // Rows are made visible only after their texts and states have been set.
        llCheckin.setVisibility(View.VISIBLE);
        llToJob.setVisibility(View.VISIBLE);
        llInterview.setVisibility(View.VISIBLE);
        llShare.setVisibility(View.VISIBLE);
        llChat.setVisibility(View.VISIBLE);
    }

    /**
     * Today's figure is kept locally and increased by the reward, while the total is replaced by
     * the server's value; for example, today 5 with reward 3 becomes 8, and balance becomes
     * whatever the response holds.
     */
    private void requestCheckin() {
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.Checkin),null, new RequestCallback() {
            @Override
            public void onCache(String json) { }

            @Override
            public void onSuccess(HttpResult result, RequestParams requestParams) {
                hideLoading();
                JSONObject jRet = result.asJson();
                int reward = JsonUtils.getInt(jRet, "reward");
                todayEarned = todayEarned + reward;
                totalBalance = JsonUtils.getInt(jRet, "balance");

                tvTotalBalance.setText( String.valueOf(totalBalance) );
                tvTodayBalance.setText( String.valueOf(todayEarned) );

                // Once checkedIn is set, later taps on the row are ignored without sending another
                // request.
                checkedIn = true;
                tvCheckinBtn.setText( R.string.ent_task_checkin_done );
                tvCheckinBtn.setBackgroundResource(R.drawable.shape_grey_btn);

                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_ENT_INFO");
            }

            @Override
            public void onFailure(HttpResult result, RequestParams requestParams) {
                hideLoading();
                AppHelper.showRequestError(EntTaskActivity.this, result, R.string.upload_data_fail);
            }

            @Override
            public void onStart(String s) {
                showLoading();
            }

            @Override
            public void onEmpty() {
                hideLoading();
                showToast(R.string.http_network_error);
            }
        }, this);
    }

    @OnClick(R.id.checkin)
    void checkin() {
        // When the loaded state or an earlier check-in marked this as done, the tap does nothing.
        if ( !checkedIn ) {
            requestCheckin();
        }
    }

    @OnClick(R.id.toJob)
    void toJob() {
        // Opens the scanner page with "type" set to 4 as its only extra.
        Intent intent = new Intent(this, ScanBarcodeActivity.class);
        intent.putExtra("type", 4);
        startActivity(intent);
    }

    @OnClick(R.id.toShare)
    void toShare() {
        Intent intent = new Intent(this, JobManagerActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.toInterview)
    void toInterview(){
        Intent intent = new Intent(this, EntDeliveryActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.toChat)
    void toChat(){
        // Asks receivers of the tab-switch broadcast to show TAB_RESUMES, then closes this screen
        // instead of opening a page.
        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_SWITCH_ENT_TAB", "tab", "TAB_RESUMES");
        this.finish();
    }

    @OnClick(R.id.myBalance)
    void toMyBalance() {
        Intent intent = new Intent(this, PointsActivity.class);
        startActivity(intent);
    }
}
