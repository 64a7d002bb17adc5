/*
 * Shows one resume delivery to the employer side and lets them move it between numeric status
 * codes, star the talent, unlock contact details, open a chat, or go to the interview screen.
 * onCreate first draws a cached header from the intent's "delivery" extra with bindDetail(true),
 * then loadDetail fetches the full record. On success, loadDetail replaces delivery, statusInfo,
 * account, talent and resume, then calls bindDetail(false), showBottomBar and bindContact in that
 * order. Button handlers map the current status to a target status for updateDeliveryStatus, whose
 * success calls loadDetail again so the screen is redrawn from the server. The requesting and
 * contactShown flags are shared by several handlers to block repeat requests and to choose what a
 * tap does.
 */
package com.dorvobex.zp2.page.enterprise;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.http.RequestSetting;
import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.prefs.PrefsManager;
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
import com.dorvobex.zp2.model.ResumeDeliveryEnt;
import com.dorvobex.zp2.model.ResumeDeliverySimple;
import com.dorvobex.zp2.model.ResumeDeliveryStatusInfo;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.page.ChatActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.CircleImage;
import com.dorvobex.zp2.widget.ConfirmDialog;
import com.dorvobex.zp2.widget.InterviewNoticeDialog;
import com.dorvobex.zp2.widget.ViewContactDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DeliveryDetailActivity extends BaseActivity
{
    @BindView(R.id.avatar)
    CircleImage ciAvatar;
    @BindView(R.id.age)
    TextView tvAge;
    @BindView(R.id.edu)
    TextView tvEdu;
    @BindView(R.id.genderIcon)
    ImageView ivGender;
    @BindView(R.id.workYear)
    TextView tvWorkYear;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.faviBtn)
    ImageView ivFavi;
    @BindView(R.id.projectType)
    TextView tvProjectType;
    @BindView(R.id.resumeUpdateTime)
    TextView tvUpdateTime;
    @BindView(R.id.resumeJobStatus)
    TextView tvJobStatus;
    @BindView(R.id.resumeReportDuty)
    TextView tvReportDuty;
    @BindView(R.id.resumeExpect)
    LinearLayout llExpect;
    @BindView(R.id.expectIndustry)
    TextView tvExpectIndustry;
    @BindView(R.id.expectJob)
    TextView tvExpectJob;
    @BindView(R.id.expectCity)
    TextView tvExpectCity;
    @BindView(R.id.expectSalary)
    TextView tvExpectSalary;
    @BindView(R.id.resumeSelfJudgeTxt)
    TextView tvSelfJudge;
    @BindView(R.id.resumeCareer)
    FrameLayout flCareer;
    @BindView(R.id.resumeEdu)
    FrameLayout flEdu;
    @BindView(R.id.resumeProject)
    FrameLayout flProject;
    @BindView(R.id.resumeSkill)
    FrameLayout flSkill;
    @BindView(R.id.resumeTraining)
    FrameLayout flTraining;
    @BindView(R.id.resumePrize)
    FrameLayout flPrize;
    @BindView(R.id.resumeTop)
    LinearLayout llTop;
    @BindView(R.id.resumeSelfJudge)
    LinearLayout llSelfJudge;
    @BindView(R.id.noticeDetail)
    TextView tvNotice;
    @BindView(R.id.resumeContact)
    LinearLayout llContact;
    @BindView(R.id.resumeContactPhone)
    TextView tvContactPhone;
    @BindView(R.id.resumeContactEmail)
    TextView tvContactEmail;
    @BindView(R.id.contactIcon)
    ImageView ivContactIcon;
    @BindView(R.id.contactLockTxt)
    TextView tvContactLock;
    @BindView(R.id.resumeDesTitle)
    TextView tvDescTitle;
    @BindView(R.id.resumeDesTxt)
    TextView tvDescTxt;
    @BindView(R.id.resumeStatusImg)
    ImageView ivStatusImg;
    @BindView(R.id.bottom_bar)
    LinearLayout llBottomBar;
    @BindView(R.id.chat)
    ImageView ivChat;
    @BindView(R.id.bigBtn)
    TextView tvBigBtn;
    @BindView(R.id.smallBtn1)
    TextView tvSmallBtn1;
    @BindView(R.id.smallBtn2)
    TextView tvSmallBtn2;
    @BindView(R.id.cloud)
    RelativeLayout rlCloud;

    @BindColor(R.color.bao)
    int mColorBao;
    @BindColor(R.color.keeper)
    int mColorKeeper;
    @BindColor(R.color.hunter)
    int mColorHunter;

    /**
     * Set true only in updateDeliveryStatus's onStart and cleared by each request callback; while
     * true, status changes, starring, contact unlock and the pay confirmation all return without
     * doing anything.
     */
    private boolean requesting;

    /**
     * Starts as the detail object carried in the intent, then is replaced by the parsed server
     * response on every successful load; its status and resume source drive most branches below.
     */
    private ResumeDeliveryEnt delivery;
    /**
     * Null until the first successful loadDetail; bindDetail(false) and viewNotice both read it,
     * so they rely on that load having finished.
     */
    private ResumeDeliveryStatusInfo statusInfo;

    /**
     * Taken from "is_star" in the detail response and flipped only when a star or unstar request
     * succeeds; favi reads it to choose which request to send.
     */
    private boolean starred;
    /**
     * account, talent and resume are re-read from delivery.getTalent_info() after each load;
     * contact unlocking later writes name, phone and email into this same talent object.
     */
    private Account account;
    private Talent talent;
    private Resume resume;

    /**
     * Filled from the job title on each load and used only as the title of the interview notice
     * dialog.
     */
    private String jobTitle;
    /**
     * Recorded by bindContact; true makes a contact tap dial the phone and lets the big button's
     * default case open the interview screen.
     */
    private boolean contactShown;        
    /**
     * Set by clickContact just before an unlock request, so the next bindContact(true) also
     * broadcasts the unlocked name.
     */
    private boolean namePending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_detail);
        ButterKnife.bind(this); 

        // The launching intent must carry a ResumeDeliverySimple under "delivery"; getExtras()
        // returns null when there are no extras, and this line then throws.
        ResumeDeliverySimple simple = (ResumeDeliverySimple)getIntent().getExtras().getSerializable("delivery");
        this.delivery = simple.getDeliveryDetail();

        account = delivery.getTalent_info().getAccount();
        talent = delivery.getTalent_info().getTalent();
        resume = delivery.getTalent_info().getResume();
        // The cached pass draws only the avatar, gender and name, so the header shows before the
        // network reply; everything else waits for loadDetail.
        bindDetail(true);
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, so their callbacks do not run against a
        // destroyed screen.
        RequestManager.getInstance().cancel(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the one openAudition uses; when that screen returns RESULT_OK,
        // the record is reloaded to pick up the status it changed.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            loadDetail();
        }
    }

    /**
     * With fromCache true, only the header fields are set; with false, statusInfo, delivery,
     * talent and resume must all be non-null, because each is dereferenced without a check.
     */
    private void bindDetail(boolean fromCache) {
        // An empty avatar URL shows the default drawable directly; otherwise the loader fetches
        // the URL at 200dp and uses the same drawable as its placeholder.
        if (TextUtils.isEmpty(account.getAvatar_url())) {
            ciAvatar.setImageResource(R.drawable.icon_default_talent_big);
        } else {
            ImageLoader.getInstance().displayImage(
                    account.getAvatar_url(),
                    ciAvatar,
                    TUtil.dpToPx(200),
                    R.drawable.icon_default_talent_big);
        }

        // Only the exact value "m" picks the male icon; any other non-empty value picks the female
        // one, and an empty value leaves the icon as the layout set it.
        if (!TextUtils.isEmpty(talent.getGender())) {
            if (talent.getGender().equals("m")) {
                ivGender.setImageResource(R.drawable.icon_male);
            } else {
                ivGender.setImageResource(R.drawable.icon_female);
            }
        }

        tvName.setText(talent.getName());

        // The cached pass stops here because statusInfo and the full resume exist only after
        // loadDetail.
        if (fromCache) {
            return;
        }

        ivFavi.setVisibility(View.VISIBLE);
        ivFavi.setSelected(starred);

        llTop.setVisibility(View.VISIBLE);
        // The description line is hidden when statusInfo has no info text, so a title-only status
        // takes one line.
        tvDescTitle.setText(statusInfo.getTitle());
        if (TextUtils.isEmpty(statusInfo.getInfo())) {
            tvDescTxt.setVisibility(View.GONE);
        } else {
            tvDescTxt.setVisibility(View.VISIBLE);
            tvDescTxt.setText(statusInfo.getInfo());            
        }

        // The notice link appears only when the status carries a notice object, which viewNotice
        // later hands to the dialog.
        if (statusInfo.getNotice() == null) tvNotice.setVisibility(View.GONE);
        else tvNotice.setVisibility(View.VISIBLE);

        ivStatusImg.setVisibility(View.VISIBLE);
        // Only statuses 11, 21, 31, 41 and 51 have an icon; any other code, such as 22 or 42,
        // hides the image.
        switch (delivery.getStatus()) {
            case 11:
                ivStatusImg.setImageResource(R.drawable.icon_delivery_view);
                break;
            case 21:
                ivStatusImg.setImageResource(R.drawable.icon_delivery_fit);
                break;
            case 31:
                ivStatusImg.setImageResource(R.drawable.icon_delivery_interview);
                break;
            case 41:
                ivStatusImg.setImageResource(R.drawable.icon_delivery_offer);
                break;
            case 51:
                ivStatusImg.setImageResource(R.drawable.icon_delivery_work);
                break;
            default:
                ivStatusImg.setVisibility(View.GONE);
                break;
        }


        tvProjectType.setVisibility(View.VISIBLE);
        // getResume_src() must be non-null here. Each of the three known source strings sets its
        // own label, background and colour, and any other source hides the badge. bindContact
        // checks the same three strings.
        if (delivery.getResume_src().equals("headHunting")) {
            tvProjectType.setText(R.string.resume_src_hunter);
            tvProjectType.setBackgroundResource(R.drawable.shape_hunter);
            tvProjectType.setTextColor(mColorHunter);
        } else if (delivery.getResume_src().equals("hiringBao")) {
            tvProjectType.setText(R.string.resume_src_bao);
            tvProjectType.setBackgroundResource(R.drawable.shape_bao);
            tvProjectType.setTextColor(mColorBao);
        } else if (delivery.getResume_src().equals("hiringHouseKeeper")) {
            tvProjectType.setText(R.string.resume_src_keeper);
            tvProjectType.setBackgroundResource(R.drawable.shape_keeper);
            tvProjectType.setTextColor(mColorKeeper);
        } else {
            tvProjectType.setVisibility(View.GONE);
        }

        // An empty result from calcAge hides the age view instead of showing a blank label.
        String age = AppHelper.calcAge(talent.getBirthday());
        if (TextUtils.isEmpty(age)) {
            tvAge.setVisibility(View.GONE);
        } else {
            tvAge.setText(age);
            tvAge.setVisibility(View.VISIBLE);
        }

        // Cleared first so that a reload does not keep an earlier education text when the new code
        // is 0 or less.
        tvEdu.setText("");
        if (talent.getEducation() > 0) {
            // The numeric code is looked up as a string key; for example, education 3 reads the
            // entry under "3".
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

        // An empty job status or "btc" shows the pending text for the report-for-duty field;
        // otherwise the report_for_duty number is looked up in the duties map as a string key.
        String js = talent.getJob_status();
        tvJobStatus.setText(SettingOptions.jobStatuses.get(js));
        if (TextUtils.isEmpty(js) || js.equals("btc")) {
            tvReportDuty.setText(R.string.pending);             
        } else {
            tvReportDuty.setText(SettingOptions.duties.get(String.valueOf(talent.getReport_for_duty())));
        }

        llExpect.setVisibility(View.VISIBLE);
        tvExpectSalary.setText(AppHelper.formatSalary(resume.getExpected_salary()));

        // needLine adds " | " only between non-empty names. For example, job names "A", "" and "C"
        // give "A | C": the first sets needLine, the second is skipped, and the third adds the
        // separator before "C".
        boolean needLine = false;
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
        // Reset so the city list does not start with a separator left over from the job list.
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
        // Tags are joined with single spaces and no trailing space, so ["x", "y"] gives "x y"; a
        // null array leaves the field empty.
        if (resume.getExpected_industry_tag() != null) {
            int len = resume.getExpected_industry_tag().length;
            for (int i = 0; i < len; i++) {
                industry.append(resume.getExpected_industry_tag()[i]);
                if (i != len - 1) {
                    industry.append(" ");
                }
            }
        }
        tvExpectIndustry.setText(industry.toString());

        if (TextUtils.isEmpty(resume.getEvaluation())) {
            llSelfJudge.setVisibility(View.GONE);
        } else {
            llSelfJudge.setVisibility(View.VISIBLE);
            tvSelfJudge.setText(resume.getEvaluation());
        }

        // The cloud-resume entry is shown only when the delivery has at least one cloud resume;
        // toCloud passes that list on.
        if (delivery.getCloud_resumes() != null && delivery.getCloud_resumes().size() > 0 ) {
            rlCloud.setVisibility(View.VISIBLE);            
        } else {
            rlCloud.setVisibility(View.GONE);            
        }

        // The six resume sections go into one transaction. commitAllowingStateLoss lets a network
        // callback that arrives after the state is saved still commit without throwing, at the
        // cost of possibly losing this UI state. Each call replaces the fragment already in a
        // container, so a reload after a status change does not stack another set.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Each of the six sections is shown only when its list is non-null and non-empty. Its
        // fragment is created read-only and given the list before being queued. An empty list
        // hides the container but does not remove a fragment that an earlier load put there.
        if (resume.getWorking() != null && resume.getWorking().size() > 0) {
            flCareer.setVisibility(View.VISIBLE);            
            ResumeCareerFragment careerFrag = (ResumeCareerFragment)Fragment.instantiate(this, ResumeCareerFragment.class.getName());
            careerFrag.setEditable(false);
            careerFrag.setCareers(resume.getWorking());
            ft.replace(R.id.resumeCareer, careerFrag);
        } else {
            flCareer.setVisibility(View.GONE);            
        }

        if (resume.getProject() != null && resume.getProject().size() > 0) {
            flProject.setVisibility(View.VISIBLE);            
            ResumeProjectFragment projectFrag = (ResumeProjectFragment)Fragment.instantiate(this, ResumeProjectFragment.class.getName());
            projectFrag.setEditable(false);
            projectFrag.setProjects(resume.getProject());
            ft.replace(R.id.resumeProject, projectFrag);
        } else {
            flProject.setVisibility(View.GONE);            
        }

        if (resume.getEducation() != null && resume.getEducation().size() > 0) {
            flEdu.setVisibility(View.VISIBLE);            
            ResumeEduFragment eduFrag = (ResumeEduFragment)Fragment.instantiate(this, ResumeEduFragment.class.getName());
            eduFrag.setEditable(false);
            eduFrag.setEducations(resume.getEducation());
            ft.replace(R.id.resumeEdu, eduFrag);
        } else {
            flEdu.setVisibility(View.GONE);            
        }

        if (resume.getTraining() != null && resume.getTraining().size() > 0) {
            flTraining.setVisibility(View.VISIBLE);            
            ResumeTrainingFragment trainingFrag = (ResumeTrainingFragment)Fragment.instantiate(this, ResumeTrainingFragment.class.getName());
            trainingFrag.setEditable(false);
            trainingFrag.setTrainings(resume.getTraining());
            ft.replace(R.id.resumeTraining, trainingFrag);
        } else {
            flTraining.setVisibility(View.GONE);            
        }

        if (resume.getPrize() != null && resume.getPrize().size() > 0) {
            flPrize.setVisibility(View.VISIBLE);            
            ResumePrizeFragment prizeFrag = (ResumePrizeFragment)Fragment.instantiate(this, ResumePrizeFragment.class.getName());
            prizeFrag.setEditable(false);
            prizeFrag.setPrizes(resume.getPrize());
            ft.replace(R.id.resumePrize, prizeFrag);
        } else {
            flPrize.setVisibility(View.GONE);            
        }

        if (resume.getSkill() != null && resume.getSkill().size() > 0) {
            flSkill.setVisibility(View.VISIBLE);            
            ResumeSkillFragment skillFrag = (ResumeSkillFragment)Fragment.instantiate(this, ResumeSkillFragment.class.getName());
            skillFrag.setEditable(false);
            skillFrag.setSkills(resume.getSkill());
            ft.replace(R.id.resumeSkill, skillFrag);
        } else {
            flSkill.setVisibility(View.GONE);            
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * contactShown is stored before the source check, so for third-party sources the flag still
     * follows the argument even though the contact block stays hidden.
     */
    private void bindContact(boolean showContact) {
        this.contactShown = showContact;

        // 第三方来源的简历不显示联系方式
        if (delivery.getResume_src().equals("hiringHouseKeeper") 
                || delivery.getResume_src().equals("hiringBao")
                || delivery.getResume_src().equals("headHunting"))
        {
            return;
        }

        // Reached only for sources other than the three third-party ones, which are handled above.
        llContact.setVisibility(View.VISIBLE);

        // The real phone and email replace the masks, the icon and label switch to the dial form,
        // and the name is set again because an unlock can write a new name into talent.
        if (showContact) {
            tvContactPhone.setText(talent.getContact_phone());
            tvContactEmail.setText(talent.getContact_email());
            ivContactIcon.setImageResource(R.drawable.icon_contact_tial);
            tvContactLock.setText(R.string.view_contact_dial);
            tvName.setText(talent.getName());
            // After a user-started unlock, the name and account uuid are broadcast as a two-item
            // list under "name_id" with action "ACTION_UPDATE_TALENT_NAME" for any receiver
            // listening.
            if (namePending) {
                ArrayList<String> list = new ArrayList<>();
                list.add(talent.getName());
                list.add(talent.getAccount_uuid());
                TUtil.sendBroadcast("ACTION_UPDATE_TALENT_NAME", "name_id", list);
            }
        } else {
            // The fixed asterisk masks stand in until unlocking succeeds.
            tvContactPhone.setText("***********");
            tvContactEmail.setText("***********");
            ivContactIcon.setImageResource(R.drawable.icon_contact_lock);
            tvContactLock.setText(R.string.view_contact_unlock);
        }
    }

    /**
     * Both small buttons are hidden first so that a redraw after a status change does not leave
     * buttons from the previous status. Each case then shows only what its handlers act on. For
     * example, at status 31 the big button leads to 41, small button 1 to 42 and small button 2 to
     * 43.
     */
    private void showBottomBar() {
        llBottomBar.setVisibility(View.VISIBLE);
        tvSmallBtn1.setVisibility(View.GONE);
        tvSmallBtn2.setVisibility(View.GONE);

        switch (delivery.getStatus()) {
            case 11:
                tvBigBtn.setVisibility(View.VISIBLE);
                tvBigBtn.setText(R.string.delivery_detail_interview);
                tvSmallBtn1.setVisibility(View.VISIBLE);
                tvSmallBtn1.setText(R.string.delivery_detail_unfit);
                tvSmallBtn2.setVisibility(View.VISIBLE);
                tvSmallBtn2.setText(R.string.delivery_detail_fit);
                break;
            case 21:
                tvBigBtn.setVisibility(View.VISIBLE);
                tvBigBtn.setText(R.string.delivery_detail_interview);
                tvSmallBtn1.setVisibility(View.VISIBLE);
                tvSmallBtn1.setText(R.string.delivery_detail_unfit);
                break;
            case 22:
                tvBigBtn.setVisibility(View.VISIBLE);
                tvBigBtn.setText(R.string.delivery_detail_interview);
                tvSmallBtn2.setVisibility(View.VISIBLE);
                tvSmallBtn2.setText(R.string.delivery_detail_fit);
                break;
            case 31:
                tvBigBtn.setVisibility(View.VISIBLE);
                tvBigBtn.setText(R.string.delivery_detail_offer);
                tvSmallBtn1.setVisibility(View.VISIBLE);
                tvSmallBtn1.setText(R.string.delivery_detail_unfit);
                tvSmallBtn2.setVisibility(View.VISIBLE);
                tvSmallBtn2.setText(R.string.delivery_detail_interview_quit);
                break;
            case 32:
                tvBigBtn.setVisibility(View.VISIBLE);
                tvBigBtn.setText(R.string.delivery_detail_interview);
                break;
            case 41:
                tvBigBtn.setVisibility(View.VISIBLE);
                tvBigBtn.setText(R.string.delivery_detail_work);
                tvSmallBtn1.setVisibility(View.VISIBLE);
                tvSmallBtn1.setText(R.string.delivery_detail_work_quit);

                break;
            case 42:
                tvBigBtn.setVisibility(View.VISIBLE);
                tvBigBtn.setText(R.string.delivery_detail_again_interview);
                tvSmallBtn2.setVisibility(View.VISIBLE);
                tvSmallBtn2.setText(R.string.delivery_detail_offer);
                break;
            case 43:
                tvBigBtn.setVisibility(View.VISIBLE);
                tvBigBtn.setText(R.string.delivery_detail_interview);
                tvSmallBtn2.setVisibility(View.VISIBLE);
                tvSmallBtn2.setText(R.string.delivery_detail_offer);
                break;
            case 51:
                // Status 51 hides the whole bar, so none of the three button handlers can be
                // reached from this screen.
                llBottomBar.setVisibility(View.GONE);
                break;
            case 52:
                tvBigBtn.setVisibility(View.VISIBLE);
                tvBigBtn.setText(R.string.delivery_detail_work);
                break;
            default:
                break;
        }
    }

    // 回退
    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    // 入职/面试大按钮
    @OnClick(R.id.bigBtn)
    void toBigButton() {
        // Status 31 moves to 41, and 41 or 52 move to 51. Every other status opens the interview
        // screen once contact is shown; otherwise a tip asks the user to unlock first.
        switch (delivery.getStatus()) {
            case 31:
                updateDeliveryStatus(41);
                break;
            case 41:
            case 52:
                updateDeliveryStatus(51);
                break;
            default:
                if (contactShown) {
                    openAudition();
                } else {
                    showToast(R.string.delivery_send_interview_tip);
                }
                break;
        }
    }

    // 小按钮1
    @OnClick(R.id.smallBtn1)
    void toSmallBtn1() {
        // Status 11 or 21 moves to 22, 31 to 42, and 41 to 52; other statuses do nothing, matching
        // the statuses in which showBottomBar reveals this button.
        switch (delivery.getStatus()) {
            case 11:
            case 21:
                updateDeliveryStatus(22);
                break;
            case 31:
                updateDeliveryStatus(42);
                break;
            case 41:
                updateDeliveryStatus(52);
                break;
            default:
                break;
        }
    }

    // 小按钮2
    @OnClick(R.id.smallBtn2)
    void toSmallBtn2() {
        // Status 11 or 22 moves to 21, 31 to 43, and 42 or 43 to 41; any other status leaves the
        // delivery unchanged.
        switch (delivery.getStatus()) {
            case 11:
                updateDeliveryStatus(21);
                break;
            case 22:
                updateDeliveryStatus(21);
                break;
            case 31:
                updateDeliveryStatus(43);
                break;
            case 42:
            case 43:
                updateDeliveryStatus(41);
                break;
            default:
                break;
        }
    }

    // 查看面试信息
    @OnClick(R.id.noticeDetail)
    void viewNotice() {
        // Relies on statusInfo from a finished load; bindDetail(false) shows this link only when a
        // notice exists.
        InterviewNoticeDialog dlg = new InterviewNoticeDialog(this, statusInfo.getNotice());
        dlg.setNoticeTitle(jobTitle);
        dlg.show();
    }

    // 聊天
    @OnClick(R.id.chat)
    void toChat() {
        // A stored enterprise id under "ENT_ID" is required; without one, the chat cannot start
        // and only a toast appears.
        String entId = PrefsManager.getPrefs().getString("ENT_ID", "");
        if (TextUtils.isEmpty(entId)) {
            showToast(R.string.chat_init_fail);
        } else {
            MessageExtInfo extInfo = AppHelper.buildEntChatExt(account, talent);
                    
            Intent intent = new Intent(this, ChatActivity.class);

            // The chat screen receives a resume card message built from the job, account, talent
            // and resume, plus extension info for the enterprise side.
            ChatJobInfo jobInfo = ChatJobInfo.parseJob(delivery.getJob());
            ChatTextInfo cti = AppHelper.buildResumeChatMessage(jobInfo, account, talent, resume);
            intent.putExtra("job_resume", cti);
            intent.putExtra("ext_info", extInfo);
            startActivity(intent);
        }
    }

    // 应聘者简历库
    @OnClick(R.id.cloud)
    void toCloud() {
        // Passes the same list whose non-emptiness made the cloud entry visible in bindDetail.
        AppHelper.showCloudResumes(this, delivery.getCloud_resumes());        
    }

    // 拨打电话或解锁联系方式
    @OnClick(R.id.resumeContact)
    void clickContact() {
        // Once contact is shown, a tap dials the stored phone, or warns when it is empty. Before
        // that, a tap starts the unlock flow unless a request is in flight.
        if (contactShown) {
            String phone = talent.getContact_phone();
            if (TextUtils.isEmpty(phone)) {
                showToast(R.string.contact_empty);
            } else {
                AppHelper.dialPhone((Context) this, phone);
            }
        } else if (!requesting) {
            namePending = true;
            checkContact();
        }
    }
    
    @OnClick(R.id.faviBtn)
    void favi() {
        // Ignored while a request is in flight; otherwise the current starred value picks the
        // opposite request.
        if (requesting) {
            return;
        }
        if (starred) {
            unstarTalent();
        } else {
            starTalent();
        }
    }

    private void loadDetail() {
        // The URL is built from the delivery uuid and resume source, which the server uses to find
        // the record; passing this as the tag lets onDestroy cancel it.
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.DeliveryDetail, delivery.getUuid(), delivery.getResume_src()),
                new RequestParams(),
                new RequestCallback()
                {
                   @Override
                   public void onStart(String url) {
                       showLoading();
                   }

                   @Override
                   public void onSuccess(HttpResult result, RequestParams params) {
                       hideLoading();
                       JSONObject json = result.asJson();
                       // Read from the same response object before it is parsed into a new
                       // delivery.
                       starred = JsonUtils.getBoolean(json, "is_star");

                       // Replacing delivery here means every later status switch and button
                       // handler sees the status the server last reported.
                       delivery = ResumeDeliveryEnt.parse(json);
                       JSONObject statusJson = JsonUtils.getJSONObject(json, "statusInfo");
                       statusInfo = ResumeDeliveryStatusInfo.parse(statusJson);

                       account = delivery.getTalent_info().getAccount();
                       talent = delivery.getTalent_info().getTalent();
                       resume = delivery.getTalent_info().getResume();
                       jobTitle = delivery.getJob().getTitle();
                       bindDetail(false);
                       showBottomBar();
                       // Contact counts as shown when the detail response already includes a
                       // phone; an empty phone keeps the masked, locked state.
                       bindContact(!TextUtils.isEmpty(talent.getContact_phone()));
                   }

                   @Override
                   public void onFailure(HttpResult result, RequestParams params) {
                       hideLoading();
                       AppHelper.showRequestError(DeliveryDetailActivity.this, result, R.string.load_fail);
                   }

                   @Override
                   public void onEmpty() {
                       // An empty reply is treated as a network problem; the screen keeps whatever
                       // was last bound.
                       showToast(R.string.http_network_error);
                       hideLoading();
                   }

                   @Override
                   public void onCache(String data) {}
                },
                this);
    }

    private void starTalent() {
        RequestParams params = new RequestParams();
        // Starring sends the account uuid as a parameter, whereas unstarTalent puts it in the URL.
        params.add("uuid", account.getUuid());
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.StarTalent),
                params,
                new RequestCallback() {
                 @Override
                 public void onStart(String url) {
                     showLoading();
                 }

                 @Override
                 public void onSuccess(HttpResult result, RequestParams params) {
                     requesting = false;
                     hideLoading();
                     // The icon and flag change only after the server confirms, so a failed
                     // request leaves both as they were.
                     ivFavi.setSelected(true);
                     starred = true;
                 }

                 @Override
                 public void onFailure(HttpResult result, RequestParams params) {
                     requesting = false;
                     hideLoading();
                     AppHelper.showRequestError(DeliveryDetailActivity.this, result, R.string.upload_data_fail);
                 }

                 @Override
                 public void onEmpty() {
                     requesting = false;
                     hideLoading();
                     showToast(R.string.http_network_error);
                 }

                 @Override
                 public void onCache(String data) {}
                },
                this);
    }

    private void unstarTalent() {
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.UnStarTalent, account.getUuid()),
                new RequestParams(),
                new RequestCallback() {
                 @Override
                 public void onStart(String url) {
                     showLoading();
                 }

                 @Override
                 public void onSuccess(HttpResult result, RequestParams params) {
                     requesting = false;
                     hideLoading();
                     // Mirrors starTalent: the icon is cleared only on success, and errors leave
                     // the star selected.
                     ivFavi.setSelected(false);
                     starred = false;
                 }

                 @Override
                 public void onFailure(HttpResult result, RequestParams params) {
                     requesting = false;
                     hideLoading();
                     AppHelper.showRequestError(DeliveryDetailActivity.this, result, R.string.upload_data_fail);
                 }

                 @Override
                 public void onEmpty() {
                     requesting = false;
                     hideLoading();
                     showToast(R.string.http_network_error);
                 }

                 @Override
                 public void onCache(String data) {}
                },
                this);
    }

    // 解锁应聘者联系方式
    private void checkContact() {
        // The server checks whether this delivery's contact can be seen, using the resume source
        // and delivery uuid along with the account uuid in the URL.
        RequestParams param = new RequestParams();
        param.add("resumeSrc", delivery.getResume_src());
        param.add("deliveryUuid", delivery.getUuid());
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.CheckContact, account.getUuid()),
                param,
                new RequestCallback() {
                    @Override
                    public void onStart(String url) {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(HttpResult result, RequestParams params) {
                        requesting = false;
                        hideLoading();

                        JSONObject json = result.asJson();
                        // A "resume" object means the contact is already available. Its name,
                        // phone and email are copied into talent and shown, and bindContact(true)
                        // also sends the name broadcast when namePending is set.
                        if (json.has("resume")) {
                            // extract contact
                            JSONObject resumeJson = JsonUtils.getJSONObject(json, "resume");
                            String name = JsonUtils.getString(resumeJson, "name");
                            String phone = JsonUtils.getString(resumeJson, "contact_phone");
                            String email = JsonUtils.getString(resumeJson, "contact_email");

                            talent.setName(name);
                            talent.setContact_phone(phone);
                            talent.setContact_email(email);
                            bindContact(true);
                        } else {
                            // 需付费查看，弹出确认框
                            JSONObject payload = JsonUtils.getJSONObject(json, "payload");
                            String resumeSrc = JsonUtils.getString(payload, "resumeSrc");
                            String relationUuid = JsonUtils.getString(payload, "relationUuid");
                            int price = JsonUtils.getInt(payload, "price");
                            showViewContactDialog(resumeSrc, relationUuid, price);
                        }
                    }

                    @Override
                    public void onFailure(HttpResult result, RequestParams params) {
                        requesting = false;
                        hideLoading();
                        AppHelper.showRequestError(DeliveryDetailActivity.this, result, R.string.upload_data_fail);
                    }

                    @Override
                    public void onEmpty() {
                        requesting = false;
                        hideLoading();
                        showToast(R.string.http_network_error);
                    }

                    @Override
                    public void onCache(String data) {}
                },
                this);
    }

    private void showViewContactDialog(String resumeSrc, String relationUuid, int price) {
        // The dialog reads its data from this map; the price goes in as a decimal string, so a
        // price of 5 is stored as "5".
        HashMap<String, String> extInfo = new HashMap<>();
        extInfo.put("resumeSrc", resumeSrc);
        extInfo.put("relationUuid", relationUuid);
        extInfo.put("price", String.valueOf(price));

        ViewContactDialog dlg = new ViewContactDialog(this);
        dlg.updateInfo("", "", extInfo);
        dlg.setDismissOnConfirm(true);

        dlg.setCallback(new ViewContactDialog.ViewContactCallback() {
            // Only the resume confirmation is acted on; the phone confirmation callback does
            // nothing.
            @Override
            public void onPhoneConfirm(String phone) {
            }

            @Override
            public void onResumeConfirm(String resumeSrc, String relationUuid) {
                // Confirming sends the payload's source and relation uuid to seeContact unless a
                // request is in flight; the dialog closes itself on confirm.
                if (!requesting) {
                    seeContact(resumeSrc, relationUuid);
                }
            }
        });
        dlg.show();
    }

    private void seeContact(String resumeSrc, String relationUuid) {
        RequestParams params = new RequestParams();
        params.add("resumeSrc", resumeSrc);
        params.add("relationUuid", relationUuid);
        // The reply has the same shape as in checkContact; a success without "resume" is reported
        // as a failure toast.
        RequestManager.getInstance().request(
                APIConfig.buildUrl(APIConfig.API.SeeContact, account.getUuid()),
                params,
                new RequestCallback() {
                    @Override
                    public void onStart(String url) {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(HttpResult result, RequestParams params) {
                        requesting = false;
                        hideLoading();

                        JSONObject json = result.asJson();
                        if (json.has("resume")) {
                            // extract resume
                            JSONObject resumeJson = JsonUtils.getJSONObject(json, "resume");
                            String name = JsonUtils.getString(resumeJson, "name");
                            String phone = JsonUtils.getString(resumeJson, "contact_phone");
                            String email = JsonUtils.getString(resumeJson, "contact_email");

                            talent.setName(name);
                            talent.setContact_phone(phone);
                            talent.setContact_email(email);

                            bindContact(true);
                        } else {
                            showToast(R.string.upload_data_fail);
                        }
                    }

                    @Override
                    public void onFailure(HttpResult result, RequestParams params) {
                        requesting = false;
                        hideLoading();
                        // Error code "100" shows a recharge prompt with the server's message;
                        // every other error shows the generic error handling.
                        if (result.getErrorCode().equals("100")) {
                            showRechargeDialog(result.getMessage());
                        } else {
                            AppHelper.showRequestError(DeliveryDetailActivity.this, result, R.string.upload_data_fail);
                        }
                    }

                    @Override
                    public void onEmpty() {
                        requesting = false;
                        hideLoading();
                        showToast(R.string.http_network_error);
                    }

                    @Override
                    public void onCache(String data) {}
                });
    }
    
    private void showRechargeDialog(String msg) {
        // Confirming opens the recharge screen without waiting for a result, so nothing reloads
        // afterwards and the user must tap the contact block again.
        ConfirmDialog dlg = new ConfirmDialog(this, 2)
            .setContent(msg)
            .setConfirmText(getString(R.string.view_contact_recharge))
            .setConfirmListener(new ConfirmDialog.DialogActionListener(){
                @Override
                public void onAction(ConfirmDialog dialog) {
                    Intent page = new Intent(DeliveryDetailActivity.this, RechargeActivity.class);
                    startActivity(page);
                }
            });
        dlg.show();
    }

    // 进入面试流程
    private void openAudition() {
        // The interview screen gets the delivery uuid, job title and resume source; request code
        // 100 is what onActivityResult checks before reloading.
        Intent intent = new Intent(this, AuditionActivity.class);
        intent.putExtra("deliveryId", delivery.getUuid());
        intent.putExtra("jobName", delivery.getJob().getTitle());
        intent.putExtra("resumeSrc", delivery.getResume_src());
        startActivityForResult(intent, 100);
    }

    private void updateDeliveryStatus(int status) {
        // Extra taps while a status change is in flight are dropped here.
        if (requesting) {
            return;
        }

        RequestParams params = new RequestParams();
        // The target code is sent as given, for example 41 when the big button is tapped at status
        // 31.
        params.add("status", Integer.valueOf(status));

        // Built from the same uuid and source pair as the detail URL, so both calls address the
        // same delivery.
        RequestSetting setting = APIConfig.buildUrl(
                APIConfig.API.EntDeliveryStatus,
                delivery.getUuid(),
                delivery.getResume_src());

        RequestManager.getInstance().request(
                setting,
                params,
                new RequestCallback() {
                 @Override
                 public void onStart(String url) {
                     // The flag is raised when the request starts, and each of the three result
                     // callbacks lowers it.
                     requesting = true;
                     showLoading();
                 }

                 @Override
                 public void onSuccess(HttpResult result, RequestParams params) {
                     requesting = false;
                     hideLoading();
                     // The new status is not applied locally; the reload replaces delivery, and
                     // the redraw that follows shows the buttons for the status the server
                     // reports.
                     loadDetail();
                 }

                 @Override
                 public void onFailure(HttpResult result, RequestParams params) {
                     requesting = false;
                     hideLoading();
                     AppHelper.showRequestError(DeliveryDetailActivity.this, result, R.string.upload_data_fail);
                 }

                 @Override
                 public void onEmpty() {
                     requesting = false;
                     hideLoading();
                     // A network failure leaves delivery and the buttons unchanged, so tapping
                     // again retries the same change.
                     showToast(R.string.http_network_error);
                 }

                 @Override
                 public void onCache(String data) {}
                },
                this);
    }
}
