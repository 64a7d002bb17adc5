/*
 * Shows the talent's online resume for editing. It first fills the screen from the locally stored
 * BaseTalent record, then fetches the resume from the server and redraws. State lives in three
 * fields, account, talent and resume, which every render reads and which the network callback or a
 * refresh broadcast replaces wholesale. refreshViews fills the header and expectation views
 * directly and hands list data to six section fragments, all set editable. A broadcast receiver
 * handles two actions: one carries fresh objects in its extras, the other triggers a server reload
 * that also rebroadcasts expectation changes.
 */
package com.dorvobex.zp2.page.talent;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.image.LoadListener;
import com.dorvobex.tools.utils.BeanUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.fragment.ResumeCareerFragment;
import com.dorvobex.zp2.fragment.ResumeEduFragment;
import com.dorvobex.zp2.fragment.ResumePrizeFragment;
import com.dorvobex.zp2.fragment.ResumeProjectFragment;
import com.dorvobex.zp2.fragment.ResumeSkillFragment;
import com.dorvobex.zp2.fragment.ResumeTrainingFragment;
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.page.ScanBarcodeActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.util.ModelParser;
import com.dorvobex.zp2.widget.CircleImage;
import com.dorvobex.zp2.widget.TitleBar;

public class ResumeManagerActivity extends BaseActivity {
    private static final String TAG = ResumeManagerActivity.class.getSimpleName();

    @BindView(R.id.title_bar)
    TitleBar tbBar;

    @BindView(R.id.avatar)
    CircleImage ciAvatar;
    @BindView(R.id.genderIcon)
    ImageView ivGender;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.age)
    TextView tvAge;
    @BindView(R.id.edu)
    TextView tvEdu;
    @BindView(R.id.workYear)
    TextView tvWorkYear;
    @BindView(R.id.resumeUpdateTime)
    TextView tvUpdateTime;
    @BindView(R.id.resumeJobStatus)
    TextView tvJobStatus;
    @BindView(R.id.resumeReportDuty)
    TextView tvReportDuty;
    @BindView(R.id.expectJob)
    TextView tvExpectJob;
    @BindView(R.id.expectCity)
    TextView tvExpectCity;
    @BindView(R.id.expectSalary)
    TextView tvExpectSalary;
    @BindView(R.id.expectIndustry)
    TextView tvExpectIndustry;
    @BindView(R.id.resumeContact)
    LinearLayout llContact;
    @BindView(R.id.resumeContactPhone)
    TextView tvContactPhone;
    @BindView(R.id.resumeContactEmail)
    TextView tvContactEmail;
    @BindView(R.id.resumeSelfJudgeTxt)
    TextView tvSelfJudage;
    @BindView(R.id.selfJudgeLine)
    ImageView ivSelfJudgeLine;
    @BindView(R.id.editSelfJudgeIcon)
    ImageView ivSelfJudgeIcon;
    @BindView(R.id.addSelfJudge)
    View vAddSelfJudge;


    /**
     * Kept as fields because refreshViews pushes each resume list into its fragment on every
     * redraw. They are assigned in onCreate before any data load can call refreshViews.
     */
    private ResumeCareerFragment careerFragment;
    private ResumeProjectFragment projectFragment;
    private ResumeEduFragment eduFragment;
    private ResumeTrainingFragment trainingFragment;
    private ResumePrizeFragment prizeFragment;
    private ResumeSkillFragment skillFragment;

    /**
     * Shared state read by every render. They start as copies of the local BaseTalent and are
     * replaced by the server response or by refresh broadcast extras.
     */
    private Account account;
    private Talent talent;
    private Resume resume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver listens for the whole
        // life of the activity.
        TUtil.registerReceiver(this, receiver, buildRefreshFilter());
        setContentView(R.layout.activity_edit_resume);
        ButterKnife.bind(this);
        tbBar.setup(getString(R.string.online_resume), R.drawable.icon_computer, new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {
                Intent intent = new Intent(ResumeManagerActivity.this, ScanBarcodeActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

        });

        // All six section fragments go into one transaction. Each is made editable before it is
        // attached, and its reference is kept so refreshViews can set its data.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        careerFragment = (ResumeCareerFragment) Fragment.instantiate(this, ResumeCareerFragment.class.getName());
        careerFragment.setEditable(true);
        ft.replace(R.id.resumeCareer, careerFragment);

        projectFragment = (ResumeProjectFragment) Fragment.instantiate(this, ResumeProjectFragment.class.getName());
        projectFragment.setEditable(true);
        ft.replace(R.id.resumeProject, projectFragment);

        eduFragment = (ResumeEduFragment) Fragment.instantiate(this, ResumeEduFragment.class.getName());
        eduFragment.setEditable(true);
        ft.replace(R.id.resumeEdu, eduFragment);

        trainingFragment = (ResumeTrainingFragment) Fragment.instantiate(this, ResumeTrainingFragment.class.getName());
        trainingFragment.setEditable(true);
        ft.replace(R.id.resumeTraining, trainingFragment);

        prizeFragment = (ResumePrizeFragment) Fragment.instantiate(this, ResumePrizeFragment.class.getName());
        prizeFragment.setEditable(true);
        ft.replace(R.id.resumePrize, prizeFragment);

        skillFragment = (ResumeSkillFragment) Fragment.instantiate(this, ResumeSkillFragment.class.getName());
        skillFragment.setEditable(true);
        ft.replace(R.id.resumeSkill, skillFragment);

        ft.commitAllowingStateLoss();

        // Must run after the six fragment fields are assigned, because refreshViews calls a setter
        // on each of them.
        loadLocalTalent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity (the last argument to request in loadResume)
        // before the receiver is removed.
        RequestManager.getInstance().cancel(this);
        unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.dorvobex.zp2.ACTION_REFRESH_ONLINE_RESUME")) {
                // The three objects come straight from the extras. refreshViews dereferences all
                // of them, so the broadcast must carry each one.
                account = (Account) intent.getSerializableExtra("account");
                talent = (Talent) intent.getSerializableExtra("talent");
                resume = (Resume) intent.getSerializableExtra("resume");
                refreshViews();

                // Loads and updates the existing record, unlike onSuccess, which starts from a new
                // BaseTalent before saving.
                BaseTalent bt = BaseTalent.load();
                bt.copyProps(account, talent, resume);
                bt.save();
            } else if (action.equals("com.dorvobex.zp2.ACTION_QR_RELOAD_RESUME")) {
                // Reloads with refreshExpect true, so the success path also rebroadcasts the
                // expected jobs and industries.
                loadResume(true);
            }
        }
    };

    private IntentFilter buildRefreshFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvobex.zp2.ACTION_REFRESH_ONLINE_RESUME");
        filter.addAction("com.dorvobex.zp2.ACTION_QR_RELOAD_RESUME");
        return filter;
    }

    @OnClick({R.id.resumeContact, R.id.resumeBaseInfo, R.id.resumeExpect})
    void toBaseInfo() {
        Intent intent = new Intent(this, BaseInfoActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("talent", talent);
        intent.putExtra("resume", resume);
        startActivity(intent);
    }

    @OnClick(R.id.resumeSelfJudge)
    void toEditSelf() {
        Intent intent = new Intent(this, EditSelfJudgeActivity.class);
        // Only the evaluation text is passed. It may be empty when no self-evaluation exists yet.
        intent.putExtra("content", resume.getEvaluation());
        startActivity(intent);
    }

    /**
     * Redraws every view from the three fields, so account, talent and resume must all be
     * non-null. It runs after the local load, after each server load and on a refresh broadcast.
     */
    private void refreshViews() {
        // An empty URL shows the default image. Otherwise the image loads asynchronously at 200dp,
        // and a failed load leaves whatever image was set before.
        if (TextUtils.isEmpty(account.getAvatar_url())) {
            ciAvatar.setImageResource(R.drawable.icon_default_talent_big);
        } else {
            ImageLoader.getInstance().loadImage(account.getAvatar_url(), TUtil.dpToPx(200), new LoadListener() {

                @Override
                public void onLoadComplete(String imageUri, Bitmap bitmap) {
                    ciAvatar.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(String imageUri) {

                }
            });
        }

        if (talent.getGender().equals("")) {
            ivGender.setImageResource(R.drawable.icon_male);
        } else {
            ivGender.setImageResource(R.drawable.icon_female);
        }

        tvName.setText(talent.getName());
        // Age and work-year labels are hidden when the helper returns empty text, and shown again
        // when it returns text.
        String age = AppHelper.calcAge(talent.getBirthday());
        if (TextUtils.isEmpty(age)) {
            tvAge.setVisibility(View.GONE);
        } else {
            tvAge.setText(age);
            tvAge.setVisibility(View.VISIBLE);
        }

        // Cleared first so an old label does not stay when the level is 0 or less. A positive
        // level is looked up by its string form, so 3 becomes key "3".
        tvEdu.setText("");
        if (talent.getEducation() > 0) {
            tvEdu.setText(SettingOptions.educations.get(String.valueOf(talent.getEducation())));
        }

        String workYear = AppHelper.getWorkYearText(resume.getWorking_years(), talent.isIs_fresh_graduate());
        if (TextUtils.isEmpty(workYear)) {
            tvWorkYear.setVisibility(View.GONE);
        } else {
            tvWorkYear.setVisibility(View.VISIBLE);
            tvWorkYear.setText(workYear);
        }

        tvUpdateTime.setText(AppHelper.getUpdateTimeText(resume.getApproval_submitted_at()));

        String js = talent.getJob_status();
        // Job status is looked up by its raw string. The duty text is looked up only when that
        // string is non-empty; otherwise the pending text is shown.
        tvJobStatus.setText(SettingOptions.jobStatuses.get(js));

        if (TextUtils.isEmpty(js) || js.equals("")) {
            tvReportDuty.setText(R.string.pending);
        } else {
            tvReportDuty.setText(SettingOptions.duties.get(String.valueOf(talent.getReport_for_duty())));
        }

        tvExpectSalary.setText(AppHelper.formatSalary(resume.getExpected_salary()));

        boolean needLine = false;
        // Joins up to three non-empty job names with " | ". needLine records that something is
        // already appended, so names 1 and 3 alone give "A | C" with no doubled separator.
        StringBuffer job = new StringBuffer();
        if (!TextUtils.isEmpty(resume.getExpected_job_name_1())) {
            job.append(resume.getExpected_job_name_1());
            needLine = true;
        }

        if (!TextUtils.isEmpty(resume.getExpected_job_name_2())) {
            if (needLine) {
                job.append(" | ");
            }
            job.append(resume.getExpected_job_name_2());
            needLine = true;
        }

        if (!TextUtils.isEmpty(resume.getExpected_job_name_3())) {
            if (needLine) {
                job.append(" | ");
            }
            job.append(resume.getExpected_job_name_3());
        }
        tvExpectJob.setText(job.toString());

        StringBuffer city = new StringBuffer();
        // Reset because it may still be true from the job names. Without the reset, a lone second
        // city would get a leading separator.
        needLine = false;
        if (!TextUtils.isEmpty(resume.getExpected_city_name_1())) {
            city.append(resume.getExpected_city_name_1());
            needLine = true;
        }

        if (!TextUtils.isEmpty(resume.getExpected_city_name_2())) {
            if (needLine) {
                city.append(" | ");
            }
            city.append(resume.getExpected_city_name_2());
            needLine = true;
        }

        if (!TextUtils.isEmpty(resume.getExpected_city_name_3())) {
            if (needLine) {
                city.append(" | ");
            }
            city.append(resume.getExpected_city_name_3());
        }
        tvExpectCity.setText(city.toString());

        StringBuffer industry = new StringBuffer();
        // Tags are joined with single spaces and no trailing space: [a, b] gives "a b". The array
        // must be non-null; an empty array gives an empty label.
        int len = resume.getExpected_industry_tag().length;
        for (int i = 0; i < len; i++) {
            industry.append(resume.getExpected_industry_tag()[i]);
            if (i != len - 1) {
                industry.append(" ");
            }
        }
        tvExpectIndustry.setText(industry.toString());

        tvContactPhone.setText(talent.getContact_phone());
        tvContactEmail.setText(talent.getContact_email());
        // With no evaluation, the text and edit icon are hidden and the add prompt and its divider
        // are shown. With text, the visibility is reversed.
        if (TextUtils.isEmpty(resume.getEvaluation())) {
            ivSelfJudgeIcon.setVisibility(View.GONE);
            tvSelfJudage.setVisibility(View.GONE);
            ivSelfJudgeLine.setVisibility(View.VISIBLE);
            vAddSelfJudge.setVisibility(View.VISIBLE);
        } else {
            ivSelfJudgeIcon.setVisibility(View.VISIBLE);
            tvSelfJudage.setVisibility(View.VISIBLE);
            tvSelfJudage.setText(resume.getEvaluation());
            ivSelfJudgeLine.setVisibility(View.GONE);
            vAddSelfJudge.setVisibility(View.GONE);
        }

        careerFragment.setCareers(resume.getWorking());
        projectFragment.setProjects(resume.getProject());
        eduFragment.setEducations(resume.getEducation());
        trainingFragment.setTrainings(resume.getTraining());
        prizeFragment.setPrizes(resume.getPrize());
        skillFragment.setSkills(resume.getSkill());
    }

    /**
     * Fills the views from the local record at once, then always asks the server for fresh data.
     * Properties are copied from the BaseTalent into new objects. Any exception from the copying
     * or the redraw is swallowed, so the screen may stay as laid out until the server reply
     * arrives; loadResume runs either way.
     */
    private void loadLocalTalent() {
        BaseTalent bt = BaseTalent.load();
        account = new Account();
        talent = new Talent();
        resume = new Resume();
        try {
            BeanUtils.copyProperties(bt, account);
            BeanUtils.copyProperties(bt, talent);
            BeanUtils.copyProperties(bt, resume, "uuid");
            refreshViews();
        } catch (Exception e) {
        }

        loadResume(false);
    }

    /**
     * Fetches the resume with no params and tags the request with this activity so onDestroy can
     * cancel it. refreshExpect is false on first load and true on the reload broadcast.
     */
    private void loadResume(final boolean refreshExpect) {
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.GetResume), null, new RequestCallback() {
            @Override
            public void onStart(String url) {
                showLoading();
            }

            @Override
            public void onEmpty() {
                // An empty response is reported as a network error, and the loading indicator is
                // hidden.
                showToast(R.string.http_network_error);
                hideLoading();
            }

            @Override
            public void onCache(String json) {

            }

            @Override
            public void onSuccess(HttpResult httpResult, RequestParams params) {
                hideLoading();

                // All three models are parsed from the same response body.
                account = ModelParser.parseAccount(httpResult.body);
                talent = ModelParser.parseTalent(httpResult.body);
                resume = ModelParser.parseResume(httpResult.body);

                // The result is persisted twice: through the login-info helper, and as a new
                // BaseTalent saved for loadLocalTalent to read next time.
                AppHelper.saveTalentLoginInfo(account, talent, resume);

                BaseTalent bt = new BaseTalent();
                bt.copyProps(account, talent, resume);
                bt.save();

                refreshViews();
                // The completion figure is sent with a percent sign appended, so 80 becomes "80%".
                // A second broadcast asks listeners to refresh the base talent.
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_EDIT_ONLINE_RESUME", "onlineNum", resume.getResume_pct() + "%");
                TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_BASE_TALENT");
                // Only the reload path pushes the expected job names and industry tags out to
                // listeners.
                if (refreshExpect) {
                    TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHANGE_EXPECT_JOB", "job1", resume.getExpected_job_name_1(), "job2", resume.getExpected_job_name_2(), "job3", resume.getExpected_job_name_3());
                    TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHANGE_EXPECT_INDUSTRY", "industry", resume.getExpected_industry_tag());
                }

            }

            @Override
            public void onFailure(HttpResult result, RequestParams params) {
                hideLoading();
                // Hides the loading indicator and reports the failed result, passing load_fail as
                // the message id.
                AppHelper.showRequestError(ResumeManagerActivity.this, result, R.string.load_fail);
            }

        }, this);
    }

}
