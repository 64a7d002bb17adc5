/*
 * Shows a talent's resume on one screen. It first draws the summary from the TalentInfo passed in
 * the intent, then requests the full resume detail and redraws from the server copy, adding
 * read-only section fragments. The fields account, talent and resume are shared by the views and
 * all click handlers, and they are replaced in place when responses arrive. Starring follows the
 * starred flag. Viewing contacts goes through a check request that returns either the contacts or
 * a price payload. The payload leads to a confirm dialog and a paid see-contact request, and error
 * code "100" opens a recharge prompt.
 */
package com.dorvobex.zp2.page.enterprise;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.image.LoadListener;
import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.JsonBeanParser;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.chat.MessageExtInfo;
import com.dorvobex.zp2.fragment.ResumeCareerFragment;
import com.dorvobex.zp2.fragment.ResumeEduFragment;
import com.dorvobex.zp2.fragment.ResumePrizeFragment;
import com.dorvobex.zp2.fragment.ResumeProjectFragment;
import com.dorvobex.zp2.fragment.ResumeSkillFragment;
import com.dorvobex.zp2.fragment.ResumeTrainingFragment;
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.ChatJobInfo;
import com.dorvobex.zp2.model.ChatTextInfo;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.model.TalentInfo;
import com.dorvobex.zp2.page.ChatActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.CircleImage;
import com.dorvobex.zp2.widget.ConfirmDialog;
import com.dorvobex.zp2.widget.ViewContactDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class ResumeDetailActivity extends BaseActivity {
    private static final String logTag = ResumeDetailActivity.class.getSimpleName();
    private Account account;
    private Talent talent;
    private Resume resume;
    /**
     * Mirrors the server's is_star flag and decides whether favi() unstars or stars; it changes
     * only after a successful detail, star or unstar response.
     */
    private boolean starred;
    /**
     * Checked by favi(), viewContact() and the dialog confirm before a request starts, and set
     * back to false in the success, failure and empty callbacks of those requests.
     */
    private boolean requesting;
    /**
     * Source value from the detail response; null until that response arrives, in which case none
     * of the hiding checks in showContactInfo match.
     */
    private String resumeSrc;
    private String deliveryUuid;
    /**
     * Defaults to "" when the extra is absent, so chat() can call equals on it directly.
     */
    private String fromPage;
    /**
     * Optional; when non-null, chat() attaches a prepared resume message to the chat screen.
     */
    private ChatJobInfo chatJobInfo;
    @BindView(R.id.avatar)
    CircleImage ciAvatar;
    @BindView(R.id.chat)
    ImageView ivChat;
    @BindView(R.id.faviBtn)
    ImageView ivFavi;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.genderIcon)
    ImageView ivGender;
    @BindView(R.id.age)
    TextView tvAge;
    @BindView(R.id.edu)
    TextView tvEdu;
    @BindView(R.id.workYear)
    TextView tvWorkYear;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.resumeEdu)
    FrameLayout flEdu;
    @BindView(R.id.resumeReportDuty)
    TextView tvReportDuty;
    @BindView(R.id.resumeUpdateTime)
    TextView tvUpdateTime;
    @BindView(R.id.resumeJobStatus)
    TextView tvJobStatus;
    @BindView(R.id.resumeContact)
    LinearLayout llContact;
    @BindView(R.id.resumeContactPhone)
    TextView tvContactPhone;
    @BindView(R.id.resumeContactEmail)
    TextView tvContactEmail;
    @BindView(R.id.dial)
    LinearLayout llDial;
    @BindView(R.id.viewContact)
    LinearLayout llViewContact;
    @BindView(R.id.resumeSelfJudgeTxt)
    TextView tvSelfJudge;
    @BindView(R.id.resumeSelfJudge)
    View vSelfJudge;
    @BindView(R.id.expectJob)
    TextView tvExpectJob;
    @BindView(R.id.expectCity)
    TextView tvExpectCity;
    @BindView(R.id.expectSalary)
    TextView tvExpectSalary;
    @BindView(R.id.expectIndustry)
    TextView tvExpectIndustry;
    @BindView(R.id.resumeProject)
    FrameLayout flProject;
    @BindView(R.id.resumeTraining)
    FrameLayout flTraining;
    @BindView(R.id.resumePrize)
    FrameLayout flPrize;
    @BindView(R.id.resumeSkill)
    FrameLayout flSkill;
    @BindView(R.id.resumeCareer)
    FrameLayout flCareer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_resume_detail);
        ButterKnife.bind(this);
        // The intent must carry extras holding a "talent" TalentInfo; account, talent and resume
        // are all read from it before anything is drawn.
        Bundle dataBundle = this.getIntent().getExtras();
        chatJobInfo = (ChatJobInfo) dataBundle.getSerializable("chat_job_info");
        TalentInfo talentInfo = (TalentInfo) dataBundle.getSerializable("talent");
        fromPage = dataBundle.getString("from", "");
        account = talentInfo.getAccount();
        talent = talentInfo.getTalent();
        resume = talentInfo.getResume();
        tvTitle.setText(talent.getName());
        ivChat.setVisibility(View.GONE);
        // The first draw passes true, which fills header and expectation fields but skips the
        // section fragments; those are built only from the full lists in the detail response.
        populateViews(true);
        // On success the response replaces the three models and populateViews runs again with
        // false.
        fetchResumeDetail();
    }

    @Override
    public void onBackPressed() {
        // Calling equals on the value read with a "" default means a missing key still yields ""
        // and takes the else branch. Only "t" selects the first flag; any other value selects the
        // second.
        boolean flag = PrefsManager.getPrefs().getString("LOGIN_TYPE", "").equals("t");
        if (flag) {
            flag = AppPrefs.getInstance().getBoolean("TALENT_MAIN_ACTIVE");
            // The main screen is started only when its flag is false, so finishing here still
            // leaves a main screen to land on.
            if (!flag) {
                Intent mainIntent = new Intent(this, TalentMainActivity.class);
                this.startActivity(mainIntent);
            }
        } else {
            flag = AppPrefs.getInstance().getBoolean("ENT_MAIN_ACTIVE");
            if (!flag) {
                Intent mainIntent = new Intent(this, EntMainActivity.class);
                this.startActivity(mainIntent);
            }
        }
        // Runs on both branches, so this screen always closes on back.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this activity, so their callbacks do not touch views
        // after the screen is gone.
        RequestManager.getInstance().cancel(this);
    }

    /**
     * Fills the header, summary and expectation views from account, talent and resume. With
     * isCache false it also builds one read-only fragment per non-empty resume section in a single
     * transaction. onCreate calls it with true and the detail success calls it with false, so
     * every view set here must be safe to set twice.
     */
    private void populateViews(boolean isCache) {
        // 头像
        if (TextUtils.isEmpty(account.getAvatar_url())) {
            // An empty or null avatar URL uses the default drawable; otherwise the image is loaded
            // asynchronously at the pixel size of 200dp.
            ciAvatar.setImageResource(R.drawable.icon_default_talent_big);
        } else {
            // 加载头像
            ImageLoader.getInstance().loadImage(
                    account.getAvatar_url(),
                    TUtil.dpToPx(200),
                    new LoadListener() {
                        @Override
                        public void onLoadComplete(String uri, Bitmap bitmap) {
                            // Only a completed load changes the image; a failed load leaves the
                            // view showing what it had.
                            ciAvatar.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(String uri) {
                        }
                    });
        }
        // 性别
        if (!TextUtils.isEmpty(talent.getGender())) {
            // "m" picks the male icon and any other non-empty value picks the female icon; an
            // empty gender leaves the icon as it was.
            if (talent.getGender().equals("m")) {
                ivGender.setImageResource(R.drawable.icon_male);
            } else {
                ivGender.setImageResource(R.drawable.icon_female);
            }
        }

        // 名字，顶部的标题
        tvTitle.setText(talent.getName());
        tvName.setText(talent.getName());

        // 岁数
        String age = AppHelper.calcAge(talent.getBirthday());
        // calcAge can return an empty text, and then the age view is hidden rather than shown
        // blank.
        if (TextUtils.isEmpty(age)) {
            tvAge.setVisibility(View.GONE);
        } else {
            tvAge.setText(age);
            tvAge.setVisibility(View.VISIBLE);
        }

        // 学历
        tvEdu.setText("");
        // The text is cleared first so a redraw with education 0 or less does not keep an older
        // label. For example, education 3 is looked up under the key "3", and a key missing from
        // the map yields null text.
        if (talent.getEducation() > 0) {
            tvEdu.setText(SettingOptions.educations.get(String.valueOf(talent.getEducation())));
        }

        // 工作年限
        String year = AppHelper.getWorkYearText(resume.getWorking_years(), talent.isIs_fresh_graduate());
        // Hidden when the helper returns empty, so no empty gap is left in the summary row.
        if (TextUtils.isEmpty(year)) {
            tvWorkYear.setVisibility(View.GONE);
        } else {
            tvWorkYear.setVisibility(View.VISIBLE);
            tvWorkYear.setText(year);
        }

        // 更新时间
        tvUpdateTime.setText(AppHelper.getUpdateTimeText(resume.getApproval_submitted_at()));

        // 求职状态与到岗时间
        String jobStatus = talent.getJob_status();
        // The status text comes from a map lookup, so an unknown or null status shows no text.
        tvJobStatus.setText(SettingOptions.jobStatuses.get(jobStatus));
        // The report-for-duty text is shown only for a non-empty status other than "btc";
        // otherwise the pending string is used. A null duty becomes the key "null" through
        // String.valueOf.
        if (!TextUtils.isEmpty(jobStatus) && !jobStatus.equals("btc")) {
            Integer duty = talent.getReport_for_duty();
            tvReportDuty.setText(SettingOptions.duties.get(String.valueOf(duty)));
        } else {
            tvReportDuty.setText(R.string.pending);
        }

        // 期望薪资
        tvExpectSalary.setText(AppHelper.formatSalary(resume.getExpected_salary()));

        // 期望工作
        boolean show = false;
        // Joins up to three expected job names with " | " and skips empty ones. show records
        // whether anything has been appended, so no separator leads. For example "A", empty, "C"
        // gives "A | C".
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(resume.getExpected_job_name_1())) {
            sb.append(resume.getExpected_job_name_1());
            show = true;
        }
        if (!TextUtils.isEmpty(resume.getExpected_job_name_2())) {
            if (show) {
                sb.append(" | ");
            }
            sb.append(resume.getExpected_job_name_2());
            show = true;
        }
        if (!TextUtils.isEmpty(resume.getExpected_job_name_3())) {
            if (show) {
                sb.append(" | ");
            }
            // The third name needs no update to show because nothing is appended after it.
            sb.append(resume.getExpected_job_name_3());
        }
        tvExpectJob.setText(sb.toString());

        // 期望城市
        show = false;
        // Same joining rule for the expected cities; show is reset first so the job names do not
        // leave a separator pending.
        sb = new StringBuffer();
        if (!TextUtils.isEmpty(resume.getExpected_city_name_1())) {
            sb.append(resume.getExpected_city_name_1());
            show = true;
        }
        if (!TextUtils.isEmpty(resume.getExpected_city_name_2())) {
            if (show) {
                sb.append(" | ");
            }
            sb.append(resume.getExpected_city_name_2());
            show = true;
        }
        if (!TextUtils.isEmpty(resume.getExpected_city_name_3())) {
            if (show) {
                sb.append(" | ");
            }
            sb.append(resume.getExpected_city_name_3());
        }
        tvExpectCity.setText(sb.toString());

        // 期望行业
        sb = new StringBuffer();
        // Industry tags are joined with single spaces and no trailing space; for example {"X","Y"}
        // gives "X Y". A null array leaves the text empty.
        if (resume.getExpected_industry_tag() != null) {
            int length = resume.getExpected_industry_tag().length;
            for (int i = 0; i < length; i++) {
                sb.append(resume.getExpected_industry_tag()[i]);
                if (i != length - 1) {
                    sb.append(" ");
                }
            }
        }
        tvExpectIndustry.setText(sb.toString());

        // 自我評價
        if (TextUtils.isEmpty(resume.getEvaluation())) {
            // The whole self-evaluation block is hidden when the text is empty, not just its
            // label.
            vSelfJudge.setVisibility(View.GONE);
        } else {
            vSelfJudge.setVisibility(View.VISIBLE);
            tvSelfJudge.setText(resume.getEvaluation());
        }

        // Sections are built only from the detail response. On the first draw the section
        // containers keep their layout defaults until that response arrives.
        if (!isCache) {
            // All six sections share this transaction, so they appear together when it is
            // committed.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            // 工作
            if (resume.getWorking() != null && resume.getWorking().size() > 0) {
                flCareer.setVisibility(View.VISIBLE);
                // The fragment is created through its no-argument constructor and configured with
                // setters before the transaction is committed; setEditable(false) makes it
                // display-only.
                ResumeCareerFragment careerView = (ResumeCareerFragment) Fragment.instantiate(
                        this,
                        ResumeCareerFragment.class.getName()
                );
                careerView.setEditable(false);
                careerView.setCareers(resume.getWorking());
                // replace, not add, so a repeated draw swaps the fragment instead of stacking a
                // second one in the container.
                transaction.replace(R.id.resumeCareer, careerView);
            } else {
                // A null or empty list hides the container entirely.
                flCareer.setVisibility(View.GONE);
            }
            // 项目
            if (resume.getProject() != null && resume.getProject().size() > 0) {
                flProject.setVisibility(View.VISIBLE);
                ResumeProjectFragment projectView = (ResumeProjectFragment) Fragment.instantiate(
                        this,
                        ResumeProjectFragment.class.getName()
                );
                projectView.setEditable(false);
                projectView.setProjects(resume.getProject());
                transaction.replace(R.id.resumeProject, projectView);
            } else {
                flProject.setVisibility(View.GONE);
            }

            // 教育
            if (resume.getEducation() != null && resume.getEducation().size() > 0) {
                flEdu.setVisibility(View.VISIBLE);
                ResumeEduFragment eduView = (ResumeEduFragment) Fragment.instantiate(
                        this,
                        ResumeEduFragment.class.getName()
                );
                eduView.setEditable(false);
                eduView.setEducations(resume.getEducation());
                transaction.replace(R.id.resumeEdu, eduView);
            } else {
                flEdu.setVisibility(View.GONE);
            }

            // 培训
            if (resume.getTraining() != null && resume.getTraining().size() > 0) {
                flTraining.setVisibility(View.VISIBLE);
                ResumeTrainingFragment trainingView = (ResumeTrainingFragment) Fragment.instantiate(
                        this,
                        ResumeTrainingFragment.class.getName()
                );
                trainingView.setEditable(false);
                trainingView.setTrainings(resume.getTraining());
                transaction.replace(R.id.resumeTraining, trainingView);
            } else {
                flTraining.setVisibility(View.GONE);
            }

            // 奖励
            if (resume.getPrize() != null && resume.getPrize().size() > 0) {
                flPrize.setVisibility(View.VISIBLE);
                ResumePrizeFragment prizeView = (ResumePrizeFragment) Fragment.instantiate(
                        this,
                        ResumePrizeFragment.class.getName()
                );
                prizeView.setEditable(false);
                prizeView.setPrizes(resume.getPrize());
                transaction.replace(R.id.resumePrize, prizeView);
            } else {
                flPrize.setVisibility(View.GONE);
            }

            // 技能
            if (resume.getSkill() != null && resume.getSkill().size() > 0) {
                flSkill.setVisibility(View.VISIBLE);
                ResumeSkillFragment skillView = (ResumeSkillFragment) Fragment.instantiate(
                        this,
                        ResumeSkillFragment.class.getName()
                );
                skillView.setEditable(false);
                skillView.setSkills(resume.getSkill());
                transaction.replace(R.id.resumeSkill, skillView);
            } else {
                flSkill.setVisibility(View.GONE);
            }

            // A plain commit would throw if the activity state has already been saved, which can
            // happen because this runs from a network callback; this commit form allows that case.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shows the real contact details or masked placeholders. Before either, it hides the whole
     * contact block for the three listed source values, whatever show says.
     */
    private void showContactInfo(boolean show) {

        // 这些来源的简历不显示联系方式
        if ("hiringBao".equals(resumeSrc)
                || "hiringHouseKeeper".equals(resumeSrc)
                || "headHunting".equals(resumeSrc)) {
            // The early return leaves the dial and view-contact buttons in whatever state they
            // were in.
            llContact.setVisibility(View.GONE);
            return;
        }

        if (show) {
            llContact.setVisibility(View.VISIBLE);
            // Title and name are set again because the check and see-contact responses overwrite
            // the talent's name before calling here.
            tvTitle.setText(talent.getName());
            tvName.setText(talent.getName());
            tvContactPhone.setText(talent.getContact_phone());
            tvContactEmail.setText(talent.getContact_email());
            // The dial button replaces the view-contact button once real details are on screen.
            llDial.setVisibility(View.VISIBLE);
            llViewContact.setVisibility(View.GONE);
        } else {
            // 隐藏联系方式
            tvContactPhone.setText("***********");
            // The contact block's own visibility is not changed on this path, so it stays as the
            // layout left it.
            tvContactEmail.setText("***********");
            llDial.setVisibility(View.GONE);
            llViewContact.setVisibility(View.VISIBLE);
        }
    }

    // 请求数据
    private void fetchResumeDetail() {
        // Asks for the detail of this account's uuid and tags the request with this activity.
        // onCache does nothing, so only a fresh response redraws the screen.
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.ResumeDetail, account.getUuid()),
                new RequestParams(),
                new RequestCallback() {
                    @Override
                    public void onCache(String data) {
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        // Each terminal callback hides the loader that onStart showed.
                        hideLoading();
                        JSONObject json = httpResult.asJson();
                        // Only an is_star value of 1 counts as starred; any other value clears the
                        // selection.
                        starred = JsonUtils.getInt(json, "is_star") == 1;
                        if (starred) {
                            ivFavi.setSelected(true);
                        } else {
                            ivFavi.setSelected(false);
                        }
                        JSONObject talentJson = JsonUtils.getJSONObject(json, "talent");
                        // 投递关系uuid resume_src
                        deliveryUuid = JsonUtils.getString(json, "delivery_uuid");
                        // The source is stored before populateViews and showContactInfo run, so
                        // the hiding rule uses this response's value.
                        resumeSrc = JsonUtils.getString(json, "resume_src");
                        try {
                            // The response's "talent" object is parsed as Account, its "talent"
                            // child as Talent, and its "resume" child as Resume. Because the
                            // fields are overwritten one at a time, a failure partway leaves the
                            // earlier ones replaced and the later ones still from the intent.
                            account = JsonBeanParser.parseObject(talentJson, Account.class);
                            JSONObject tjson = JsonUtils.getJSONObject(talentJson, "talent");
                            talent = JsonBeanParser.parseObject(tjson, Talent.class);
                            JSONObject rjson = JsonUtils.getJSONObject(talentJson, "resume");
                            resume = JsonBeanParser.parseObject(rjson, Resume.class);
                            populateViews(false);
                            // Whether the contact_phone key exists in the talent JSON decides the
                            // branch; its value does not.
                            boolean showContact = tjson.has("contact_phone");
                            showContactInfo(showContact);
                        } catch (Exception e) {
                            // Any parse or draw exception is logged and reported with a toast, and
                            // the screen keeps whatever it last drew.
                            LogUtils.debug(logTag, e.toString(), e);
                            showToast(R.string.load_fail);
                        }
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {
                        hideLoading();
                        AppHelper.showRequestError(ResumeDetailActivity.this, httpResult, R.string.load_fail);
                    }

                    @Override
                    public void onStart(String url) {
                        showLoading();
                    }

                    @Override
                    public void onEmpty() {
                        // An empty response is reported as a network error.
                        showToast(R.string.http_network_error);
                        hideLoading();
                    }
                },
                this
        );
    }

    // 按钮响应事件
    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.faviBtn)
    void favi() {
        // Ignored while a request is flagged as running; otherwise the current starred value picks
        // the direction of the toggle.
        if (!requesting) {
            if (starred) {
                unstarTalent();
            } else {
                starTalent();
            }
        }
    }

    @OnClick(R.id.chat)
    void chat() {
        // When this screen was opened from the chat screen, finishing returns to that chat instead
        // of opening a second one.
        if (fromPage.equals(ChatActivity.class.getSimpleName())) {
            finish();
        } else {
            // 跳转聊天页面
            String entId = PrefsManager.getPrefs().getString("ENT_ID", "");
            // Without a stored ENT_ID no chat is started, and only a toast is shown.
            if (TextUtils.isEmpty(entId)) {
                showToast(R.string.chat_init_fail);
            } else {
                // 构造消息参数
                MessageExtInfo extInfo = AppHelper.buildEntChatExt(account, talent);
                Intent page = new Intent(this, ChatActivity.class);
                page.putExtra("ext_info", extInfo);
                // The prepared resume message is attached only when the screen was opened with job
                // info.
                if (chatJobInfo != null) {
                    ChatTextInfo chatTextInfo = AppHelper.buildResumeChatMessage(
                            chatJobInfo,
                            account,
                            talent,
                            resume
                    );
                    page.putExtra("job_resume", chatTextInfo);
                }
                startActivity(page);
            }
        }
    }

    // 打电话
    @OnClick(R.id.dial)
    void dial() {
        // The phone number comes from the detail parse or from a contact response written into
        // talent; an empty number shows a toast instead of dialing.
        String number = talent.getContact_phone();
        if (TextUtils.isEmpty(number)) {
            showToast(R.string.contact_empty);
        } else {
            AppHelper.dialPhone((Context) this, number);
        }
    }

    // 查看联系方式
    @OnClick(R.id.viewContact)
    void viewContact() {
        // The check request runs only when no request is flagged as running.
        if (!requesting) {
            checkContact();
        }
    }

    // 收藏人才
    private void starTalent() {
        // Star sends the uuid as a body parameter, while unstar builds it into the URL. The icon
        // and the starred flag change only in onSuccess.
        RequestParams params = new RequestParams();
        params.add("uuid", account.getUuid());
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.StarTalent),
                params,
                new RequestCallback() {
                    @Override
                    public void onCache(String data) {
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams requestParams) {
                        requesting = false;
                        hideLoading();
                        ivFavi.setSelected(true);
                        starred = true;
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams requestParams) {
                        requesting = false;
                        hideLoading();
                        AppHelper.showRequestError(ResumeDetailActivity.this, httpResult, R.string.upload_data_fail);
                    }

                    @Override
                    public void onStart(String url) {
                        showLoading();
                    }

                    @Override
                    public void onEmpty() {
                        requesting = false;
                        hideLoading();
                        showToast(R.string.http_network_error);
                    }
                },
                this
        );
    }

    // 取消收藏人才
    private void unstarTalent() {
        // The reverse of starTalent; on success the icon is deselected and starred is cleared, and
        // on failure the state stays unchanged.
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.UnStarTalent, account.getUuid()),
                new RequestParams(),
                new RequestCallback() {
                    @Override
                    public void onCache(String data) {
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        requesting = false;
                        hideLoading();
                        ivFavi.setSelected(false);
                        starred = false;
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {
                        requesting = false;
                        hideLoading();
                        AppHelper.showRequestError(ResumeDetailActivity.this, httpResult, R.string.upload_data_fail);
                    }

                    @Override
                    public void onStart(String url) {
                        showLoading();
                    }

                    @Override
                    public void onEmpty() {
                        requesting = false;
                        hideLoading();
                        showToast(R.string.http_network_error);
                    }
                },
                this
        );
    }

    // 检查是否能看简历
    private void checkContact() {
        // Sends no parameters. A response with "resume" carries the contacts directly; without it,
        // a "payload" object gives the source, relation uuid and price used to offer the paid
        // view.
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.CheckContact, account.getUuid()),
                null,
                new RequestCallback() {
                    @Override
                    public void onCache(String s) {

                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams requestParams) {
                        requesting = false;
                        hideLoading();
                        JSONObject json = httpResult.asJson();
                        if (json.has("resume")) {
                            JSONObject resumeJson = JsonUtils.getJSONObject(json, "resume");
                            String name = JsonUtils.getString(resumeJson, "name");
                            String contactPhone = JsonUtils.getString(resumeJson, "contact_phone");
                            String contactEmail = JsonUtils.getString(resumeJson, "contact_email");
                            // The contacts are written into the shared talent so that dial() and
                            // later calls to showContactInfo use them.
                            talent.setName(name);
                            talent.setContact_phone(contactPhone);
                            talent.setContact_email(contactEmail);
                            showContactInfo(true);
                        } else {
                            JSONObject payload = JsonUtils.getJSONObject(json, "payload");
                            String resumeSrc = JsonUtils.getString(payload, "resumeSrc");
                            String relationUuid = JsonUtils.getString(payload, "relationUuid");
                            // The price is read as an int and passed to the dialog, which receives
                            // it as text.
                            int price = JsonUtils.getInt(payload, "price");
                            showViewContactDialog(resumeSrc, relationUuid, price);
                        }
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams requestParams) {
                        requesting = false;
                        hideLoading();
                        AppHelper.showRequestError(ResumeDetailActivity.this, httpResult, R.string.upload_data_fail);
                    }

                    @Override
                    public void onStart(String s) {
                        showLoading();
                    }

                    @Override
                    public void onEmpty() {
                        requesting = false;
                        hideLoading();
                        showToast(R.string.http_network_error);
                    }
                },
                this
        );
    }

    /**
     * Packs the payload into the string map the dialog expects, with price turned into text, so 5
     * becomes "5". The dialog closes on confirm. The resume confirm calls seeContact with the
     * values the dialog hands back, and the phone confirm does nothing.
     */
    private void showViewContactDialog(String resumeSrc, String relationUuid, int price) {
        HashMap<String, String> params = new HashMap<>();
        params.put("resumeSrc", resumeSrc);
        params.put("relationUuid", relationUuid);
        params.put("price", String.valueOf(price));
        ViewContactDialog dlg = new ViewContactDialog(ResumeDetailActivity.this);
        dlg.updateInfo("", "", params);
        dlg.setDismissOnConfirm(true);
        dlg.setCallback(new ViewContactDialog.ViewContactCallback() {
            @Override
            public void onResumeConfirm(String resumeSrc, String relationUuid) {
                if (!requesting) {
                    seeContact(resumeSrc, relationUuid);
                }
            }

            @Override
            public void onPhoneConfirm(String s) {

            }
        });
        dlg.show();
    }

    // 查看联系方式
    private void seeContact(String resumeSrc, String relationUuid) {
        // Sends the source and relation uuid from the check payload back to the server to unlock
        // the contacts.
        RequestParams params = new RequestParams();
        params.add("resumeSrc", resumeSrc);
        params.add("relationUuid", relationUuid);
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.SeeContact, account.getUuid()),
                params,
                new RequestCallback() {
                    @Override
                    public void onCache(String s) {

                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams requestParams) {
                        requesting = false;
                        hideLoading();
                        JSONObject json = httpResult.asJson();
                        // A success without a "resume" object gets only a failure toast, and the
                        // contacts stay masked.
                        if (json.has("resume")) {
                            JSONObject resumeJson = JsonUtils.getJSONObject(json, "resume");
                            String name = JsonUtils.getString(resumeJson, "name");
                            String contactPhone = JsonUtils.getString(resumeJson, "contact_phone");
                            String contactEmail = JsonUtils.getString(resumeJson, "contact_email");
                            talent.setName(name);
                            talent.setContact_phone(contactPhone);
                            talent.setContact_email(contactEmail);
                            showContactInfo(true);
                        } else {
                            showToast(R.string.upload_data_fail);
                        }
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams requestParams) {
                        requesting = false;
                        hideLoading();
                        String errNo = httpResult.getErrorCode();
                        // 余额不足
                        if (errNo.equals("100")) {
                            // The server's message is shown in the recharge dialog; other error
                            // codes get the shared request-error handling.
                            showRechargeDialog(httpResult.getMessage());
                        } else {
                            AppHelper.showRequestError(ResumeDetailActivity.this, httpResult, R.string.upload_data_fail);
                        }
                    }

                    @Override
                    public void onStart(String s) {
                        showLoading();
                    }

                    @Override
                    public void onEmpty() {
                        requesting = false;
                        hideLoading();
                        showToast(R.string.http_network_error);
                    }
                }
        );
    }

    /**
     * Offers a recharge with the server's message. Confirming opens the recharge screen on top of
     * this one, so after returning the user must tap to view the contact again.
     */
    private void showRechargeDialog(String message) {
        ConfirmDialog dlg = new ConfirmDialog(ResumeDetailActivity.this, 2);
        dlg.setContent(message);
        dlg.setConfirmText(getString(R.string.view_contact_recharge));
        dlg.setConfirmListener(new ConfirmDialog.DialogActionListener() {
            @Override
            public void onAction(ConfirmDialog dialog) {
                Intent page = new Intent(ResumeDetailActivity.this, RechargeActivity.class);
                startActivity(page);
            }
        });
        dlg.show();
    }

}
