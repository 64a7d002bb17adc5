/*
 * Shows the talent's own profile page: avatar, name, expected cities and jobs, job status, resume
 * completion, counters and a luck-money badge, with click targets that open related pages.
 * loadData reads BaseTalent.load(), copies its properties into the account, talent and resume
 * objects, and then calls updateViews to render them. A broadcast receiver, registered in
 * onCreateView and unregistered in onDestroy, either takes new objects from intent extras or
 * reloads them. refreshLuckMoneyCount runs its own request and only changes the badge. The click
 * handlers pass the current objects or a tab key to the pages they open.
 */
package com.dorvobex.zp2.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.http.RequestSetting;
import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.image.LoadListener;
import com.dorvobex.tools.utils.BeanUtils;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.TrackedPageActivity;
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.page.SettingActivity;
import com.dorvobex.zp2.page.SwitchVersionActivity;
import com.dorvobex.zp2.page.talent.BaseInfoActivity;
import com.dorvobex.zp2.page.talent.CommEntListActivity;
import com.dorvobex.zp2.page.talent.ConyDetailActivity;
import com.dorvobex.zp2.page.talent.FaviEntListActivity;
import com.dorvobex.zp2.page.talent.FaviJobListActivity;
import com.dorvobex.zp2.page.talent.LuckMoneyDetailActivity;
import com.dorvobex.zp2.page.talent.ResumeEntryActivity;
import com.dorvobex.zp2.page.talent.TalentDeliveryActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.widget.CircleImage;

public class TalentMeFragment extends TrackedPageActivity {
    private static final String TAG = TalentMeFragment.class.getSimpleName();

    @BindView(R.id.avatar)
    CircleImage ciAvatar;
    @BindView(R.id.userName)
    TextView tvUserName;
    @BindView(R.id.city)
    TextView tvCity;
    @BindView(R.id.jobAndSalary)
    TextView tvJobAndSalary;
    @BindView(R.id.jobStatus)
    TextView tvJobStatus;
    @BindView(R.id.talentResumeNum)
    TextView tvTalentResumeNum;
    @BindView(R.id.talentTalkNum)
    TextView tvTalentTalkNum;
    @BindView(R.id.talentEntFaviNum)
    TextView tvTalentEntFaviNum;
    @BindView(R.id.talentFaviNum)
    TextView tvTalentFaviNum;
    @BindView(R.id.talentLuckmoneyNum)
    TextView tvLuckMoneyNum;
    @BindView(R.id.newRead)
    TextView tvNewRead;
    @BindView(R.id.newInterviews)
    TextView tvNewInterviews;
    @BindView(R.id.newUnfit)
    TextView tvNewUnfit;

    /**
     * Record reloaded on every loadData; updateViews reads the contacted, starred and favorite
     * counters straight from it.
     */
    private BaseTalent baseTalent;
    /**
     * Created in loadData when null and filled from baseTalent, or replaced whole by the
     * receiver's intent extras; updateViews reads it without a null check, so loadData must run
     * before any rendering.
     */
    private Account account;
    private Talent talent;
    private Resume resume;
    private Unbinder binding;
    /**
     * Routes by action string: ONLINE_RESUME replaces account, talent and resume from serializable
     * extras and re-renders without reloading baseTalent; BASE_TALENT and TALENT_INIT both reload
     * everything; EDIT_FILE_RESUME only stores the file count; LUCK_MONEY_NUM asks for the badge
     * count again.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.dorvobex.zp2.ACTION_REFRESH_ONLINE_RESUME")) {
                account = (Account) intent.getSerializableExtra("account");
                talent = (Talent) intent.getSerializableExtra("talent");
                resume = (Resume) intent.getSerializableExtra("resume");
                updateViews();
            } else if (action.equals("com.dorvobex.zp2.ACTION_REFRESH_BASE_TALENT")) {
                loadData();
            } else if (action.equals("com.dorvobex.zp2.ACTION_EDIT_FILE_RESUME")) {
                int fileCount = intent.getIntExtra("fileCount", 0);
                // A missing extra gives 0; nothing is redrawn, and the value is only read later
                // when toResumeManager passes it on.
                talent.setCloud_files_count(fileCount);
            } else if (action.equals("com.dorvobex.zp2.ACTION_TALENT_INIT_REFRESH")) {
                loadData();
            } else if (action.equals("com.dorvobex.zp2.ACTION_REFRESH_LUCK_MONEY_NUM")) {
                refreshLuckMoneyCount();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_talent_me, null);
        // Registered with the same action list as the receiver's branches; onDestroy unregisters
        // it, so the two calls come in pairs.
        TUtil.registerReceiver(activity, refreshReceiver, buildIntentFilter());
        binding = ButterKnife.bind(this, view);

        // Local data is shown first; the badge count comes later from the network.
        loadData();
        refreshLuckMoneyCount();

        return view;
    }

    private void updateViews() {
        if (TextUtils.isEmpty(account.getAvatar_url())) {
            ciAvatar.setImageResource(R.drawable.icon_default_talent_big);
        } else {
            // The image is requested at 200dp; ciAvatar is checked for null because the callback
            // can come after onDestroy has unbound the views.
            ImageLoader.getInstance().loadImage(account.getAvatar_url(), TUtil.dpToPx(200), new LoadListener() {
                @Override
                public void onLoadComplete(String uri, Bitmap bitmap) {
                    if (ciAvatar != null) {
                        ciAvatar.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadFailed(String uri) {
                }
            });
        }
        tvUserName.setText(talent.getName());
        //set city
        StringBuffer city = new StringBuffer();
        boolean needLine = false;
        if (!TextUtils.isEmpty(resume.getExpected_city_name_1())) {
            city.append(resume.getExpected_city_name_1());
            needLine = true;
        }
        if (!TextUtils.isEmpty(resume.getExpected_city_name_2())) {
            if (needLine)
                city.append(" | ");
            city.append(resume.getExpected_city_name_2());
            needLine = true;
        }
        if (!TextUtils.isEmpty(resume.getExpected_city_name_3())) {
            if (needLine)
                city.append(" | ");
            city.append(resume.getExpected_city_name_3());
        }
        tvCity.setText(city.toString());
        //set jobs
        StringBuffer job = new StringBuffer();
        // needLine is reset so the job line starts without a leading separator; the joining rule
        // matches the city line.
        needLine = false;
        if (!TextUtils.isEmpty(resume.getExpected_job_name_1())) {
            job.append(resume.getExpected_job_name_1());
            needLine = true;
        }
        if (!TextUtils.isEmpty(resume.getExpected_job_name_2())) {
            if (needLine)
                job.append(" | ");
            job.append(resume.getExpected_job_name_2());
            needLine = true;
        }
        if (!TextUtils.isEmpty(resume.getExpected_job_name_3())) {
            if (needLine)
                job.append(" | ");
            job.append(resume.getExpected_job_name_3());
        }
        tvJobAndSalary.setText(job.toString());
        //job status
        String jobStatus = SettingOptions.jobStatuses.get(talent.getJob_status());
        tvJobStatus.setText(jobStatus);
        //resume pct
        tvTalentResumeNum.setText(resume.getResume_pct() + "%");
        //comm.ent
        tvTalentTalkNum.setText(String.valueOf(baseTalent.getContacted_count()));
        //ent.favi
        tvTalentEntFaviNum.setText(String.valueOf(baseTalent.getStared_count()));
        //favi
        tvTalentFaviNum.setText(String.valueOf(baseTalent.getFavorite_to_job_count()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; pending requests for this activity are
        // cancelled too.
        activity.unregisterReceiver(refreshReceiver);
        RequestManager.getInstance().cancel(activity);
        if (binding != null) {
            binding.unbind();
        }
    }

    @OnClick(R.id.talentMeHeader)
    void toBaseInfo() {
        Intent intent = new Intent(activity, BaseInfoActivity.class);
        // Passes the three current objects as serializable extras, the same form the ONLINE_RESUME
        // broadcast sends back.
        intent.putExtra("account", account);
        intent.putExtra("talent", talent);
        intent.putExtra("resume", resume);
        startActivity(intent);
    }

    @OnClick(R.id.resumeManager)
    void toResumeManager() {
        Intent intent = new Intent(activity, ResumeEntryActivity.class);
        // The resume completion percentage goes as "onlineNum" and the cloud file count as
        // "fileCount", which EDIT_FILE_RESUME may have updated.
        intent.putExtra("onlineNum", resume.getResume_pct());
        intent.putExtra("fileCount", talent.getCloud_files_count());
        startActivity(intent);
    }

    @OnClick(R.id.talentTalkWith)
    void toTalkWith() {
        Intent intent = new Intent(activity, CommEntListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.talentEntFavi)
    void toEntFavi() {
        Intent intent = new Intent(activity, FaviEntListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.talentFaviList)
    void toFaviList() {
        Intent intent = new Intent(activity, FaviJobListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.talentSetting)
    void toSetting() {
        Intent intent = new Intent(activity, SettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.talentLuckMoney)
    void toLuckMoney() {
        Intent intent = new Intent(activity, LuckMoneyDetailActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.talentCony)
    void toCony() {
        Intent intent = new Intent(activity, ConyDetailActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.talentSwitchRole)
    void toSwitch() {
        Intent page = new Intent(activity, SwitchVersionActivity.class);
        startActivity(page);
    }

    /**
     * Maps the clicked view to a tab key for TalentDeliveryActivity; deliveryAll, and any other
     * id, falls to "all".
     */
    @OnClick({R.id.deliveryRead, R.id.deliveryInterviews, R.id.deliveryUnfit, R.id.deliveryAll})
    void toDeliveryList(View view) {
        Intent intent = new Intent(activity, TalentDeliveryActivity.class);
        switch (view.getId()) {
            case R.id.deliveryRead:
                intent.putExtra("tab", "read");
                break;
            case R.id.deliveryInterviews:
                intent.putExtra("tab", "interviews");
                break;
            case R.id.deliveryUnfit:
                intent.putExtra("tab", "unfit");
                break;
            default:
                intent.putExtra("tab", "all");
                break;
        }
        startActivity(intent);
    }

    private IntentFilter buildIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvobex.zp2.ACTION_REFRESH_ONLINE_RESUME");
        filter.addAction("com.dorvobex.zp2.ACTION_REFRESH_BASE_TALENT");
        filter.addAction("com.dorvobex.zp2.ACTION_EDIT_FILE_RESUME");
        filter.addAction("com.dorvobex.zp2.ACTION_TALENT_INIT_REFRESH");
        filter.addAction("com.dorvobex.zp2.ACTION_REFRESH_LUCK_MONEY_NUM");
        return filter;
    }

    /**
     * Existing account, talent and resume instances are reused, so the receiver's objects are
     * overwritten field by field. Resume skips "uuid" and "education". Any exception while copying
     * or rendering is printed, and the views keep their previous content.
     */
    private void loadData() {
        this.baseTalent = BaseTalent.load();
        if (account == null) account = new Account();
        if (talent == null) talent = new Talent();
        if (resume == null) resume = new Resume();

        try {
            BeanUtils.copyProperties(baseTalent, account);
            BeanUtils.copyProperties(baseTalent, talent);
            BeanUtils.copyProperties(baseTalent, resume, new String[]{"uuid", "education"});

            updateViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the success callback acts: a "number" above 0 shows the badge with the count formatted
     * into talent_luck_money_count, and 0 or less hides it; failure or an empty reply leaves the
     * badge as it was.
     */
    private void refreshLuckMoneyCount() {
        RequestSetting setting = APIConfig.buildUrl(APIConfig.API.LuckNoGetNumber);
        RequestManager.getInstance().request(setting, new RequestParams(), new RequestCallback() {
            @Override
            public void onCache(String data) {

            }

            @Override
            public void onStart(String url) {

            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams params) {
                int num = JsonUtils.getInt(httpResult.asJson(), "number");
                if (num > 0) {
                    tvLuckMoneyNum.setVisibility(View.VISIBLE);
                    tvLuckMoneyNum.setText(getString(R.string.talent_luck_money_count, num));
                } else {
                    tvLuckMoneyNum.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpResult httpResult, RequestParams params) {

            }

            @Override
            public void onEmpty() {

            }
        });
    }
}
