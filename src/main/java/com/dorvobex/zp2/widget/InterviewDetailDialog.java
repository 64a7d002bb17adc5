/*
 * Shows one interview invitation in a dialog. The top card is either the job (enterprise view) or
 * the candidate (talent view), and below it is notice text built from the ResumeDelivery's
 * interview record. Callers set the delivery, and optionally the show type, before the dialog is
 * first shown. onCreate binds and fills every view at once, so the delivery, its job, talent info
 * and interview record must all be present by then. Tapping the visible card opens the job detail
 * or resume detail screen.
 */
package com.dorvobex.zp2.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.InterviewNotice;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.ResumeDelivery;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.model.TalentInfo;
import com.dorvobex.zp2.page.enterprise.ResumeDetailActivity;
import com.dorvobex.zp2.page.talent.JobDetailActivity;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;

public class InterviewDetailDialog extends Dialog {

    @BindView(R.id.entView) RelativeLayout rlEnt;
    @BindView(R.id.talentView) RelativeLayout rlTalent;

    @BindView(R.id.jobName) TextView tvJobName;
    @BindView(R.id.salary) TextView tvSalary;
    @BindView(R.id.salaryRange) TextView tvSalaryRange;
    @BindView(R.id.city) TextView tvCity;
    @BindView(R.id.exp) TextView tvExp;
    @BindView(R.id.edu) TextView tvEdu;
    @BindView(R.id.entLogo) CircleImage ciEntLogo;

    @BindView(R.id.talentName) TextView tvTalentName;
    @BindView(R.id.talentSalary ) TextView tvTalentSalary;
    @BindView(R.id.talentCity) TextView tvTalentCity;
    @BindView(R.id.talentJobName) TextView tvTalentJobName;
    @BindView(R.id.talentExp) TextView tvTalentExp;
    @BindView(R.id.talentEdu) TextView tvTalentEdu;
    @BindView(R.id.talentAvatar) CircleImage ciTalentAvatar;

    @BindView(R.id.title) TextView tvTitle;
    @BindView(R.id.date) TextView tvDate;
    @BindView(R.id.contentTitle) TextView tvContentTitle;
    @BindView(R.id.contentInfo) TextView tvContentInfo;
    @BindView(R.id.contentAdditional) TextView tvContentAdditional;

    /**
     * Kept to resolve strings and to start detail activities from the click handlers.
     */
    private Context context;
    private ResumeDelivery resumeDelivery;
    /**
     * Only "e" selects the enterprise card; any other value, including this default, shows the
     * talent card.
     */
    private String showType = "t";  // t - 人才， e - 企业

    public InterviewDetailDialog(Context context) {
        super(context, R.style.AppDialog);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_interview_detail);
        ButterKnife.bind(this);

        // 适应屏幕的宽度
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Point defaultSize = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(defaultSize);
        // Raw pixels, not dp: a 1080 px wide display gives a 1000 px wide dialog.
        params.width = defaultSize.x - 80;
        window.setAttributes(params);

        // The views are filled only here, so setResumeDelivery and setShowType must come before
        // show(); later calls do not refresh what is on screen.
        updateViews();
    }

    public InterviewDetailDialog setResumeDelivery(ResumeDelivery resumeDelivery) {
        this.resumeDelivery = resumeDelivery;
        return this;
    }

    public InterviewDetailDialog setShowType(String showType) {
        // Null or empty input keeps the current type, so callers may pass an unchecked value.
        if (!TextUtils.isEmpty(showType)) {
            this.showType = showType;
        }
        return this;
    }

    private void updateViews() {
        // Both cards start hidden, so exactly one is visible after the branch below.
        rlEnt.setVisibility(View.GONE);
        rlTalent.setVisibility(View.GONE);

        if (showType.equals("e")) {
            bindEnterpriseView();
        } else {
            bindTalentView();
        }

        bindNoticeView();
    }

    private void bindEnterpriseView() {
        rlEnt.setVisibility(View.VISIBLE);

        // An empty logo URL sets the default enterprise icon directly; otherwise the loader gets
        // the URL, a 100 dp size and the same icon.
        if (TextUtils.isEmpty(resumeDelivery.getEnt_avatar())) {
            ciEntLogo.setImageResource(R.drawable.icon_default_ent);
        } else {
            ImageLoader.getInstance().displayImage(resumeDelivery.getEnt_avatar(),
                    ciEntLogo,
                    TUtil.dpToPx(100),
                    R.drawable.icon_default_ent);
        }

        tvJobName.setText(resumeDelivery.getJob().getTitle());

        tvSalary.setText(AppHelper.formatSalary(resumeDelivery.getJob().getSalary_average()));

        int salaryMin, salaryMax;

        // A non-positive bound falls back to the average. With min 0, max 8000 and average 6000
        // the range is 6000 to 8000; with both bounds 0 both equal the average, and the range is
        // blanked.
        if (resumeDelivery.getJob().getSalary_min() <= 0) {
            salaryMin = resumeDelivery.getJob().getSalary_average();
        } else {
            salaryMin = resumeDelivery.getJob().getSalary_min();
        }

        if (resumeDelivery.getJob().getSalary_max() <= 0) {
            salaryMax = resumeDelivery.getJob().getSalary_average();
        } else {
            salaryMax = resumeDelivery.getJob().getSalary_max();
        }

        // Equal or inverted bounds show no range, leaving only the average salary above.
        if (salaryMin < salaryMax) {
            tvSalaryRange.setText(AppHelper.formatSalaryRange(salaryMin, salaryMax));
        } else {
            tvSalaryRange.setText("");
        }

        tvCity.setText(resumeDelivery.getJob().getCity());

        // The experience row is hidden when the minimum years is zero or negative.
        if (resumeDelivery.getJob().getExperience_min() > 0) {
            tvExp.setVisibility(View.VISIBLE);
            tvExp.setText(context.getString(R.string.job_exp_year, resumeDelivery.getJob().getExperience_min()));
        } else {
            tvExp.setVisibility(View.GONE);
        }

        // Education is an int code; the options map is keyed by its string form, and a code with
        // no entry shows blank text.
        String edu = String.valueOf(resumeDelivery.getJob().getEducation());
        String eduStr = SettingOptions.educations.get(edu);
        if (TextUtils.isEmpty(eduStr)) {
            tvEdu.setText("");
        } else {
            tvEdu.setText(eduStr);
        }
    }

    private void bindTalentView() {
        rlTalent.setVisibility(View.VISIBLE);

        // Talent fields come from the delivery's TalentInfo, while the job title still comes from
        // the delivery's job.
        TalentInfo ti = resumeDelivery.getTalent_info();

        String avatarUrl = ti.getAccount().getAvatar_url();
        if (TextUtils.isEmpty(avatarUrl)) {
            ciTalentAvatar.setImageResource(R.drawable.icon_default_talent_small);
        } else {
            ImageLoader.getInstance().displayImage(avatarUrl,
                    ciTalentAvatar,
                    TUtil.dpToPx(100),
                    R.drawable.icon_default_talent_small);
        }

        tvTalentName.setText(ti.getTalent().getName());

        tvTalentJobName.setText(resumeDelivery.getJob().getTitle());

        tvTalentSalary.setText(AppHelper.formatSalary(ti.getResume().getExpected_salary()));

        // Takes the first non-empty of the three expected cities, in order, and stays blank when
        // all three are empty.
        String city = "";
        if (!TextUtils.isEmpty(ti.getResume().getExpected_city_name_1())) {
            city = ti.getResume().getExpected_city_name_1();
        } else if (!TextUtils.isEmpty(ti.getResume().getExpected_city_name_2())) {
            city = ti.getResume().getExpected_city_name_2();
        } else if (!TextUtils.isEmpty(ti.getResume().getExpected_city_name_3())) {
            city = ti.getResume().getExpected_city_name_3();
        }
        tvTalentCity.setText(city);

        if (ti.getResume().getWorking_years() > 0) {
            tvTalentExp.setVisibility(View.VISIBLE);
            tvTalentExp.setText(context.getString(R.string.year, ti.getResume().getWorking_years()));
        } else {
            tvTalentExp.setVisibility(View.GONE);
        }

        // Unlike the enterprise card, a non-positive education code hides this row instead of
        // blanking it.
        if (ti.getTalent().getEducation() > 0) {
            tvTalentEdu.setVisibility(View.VISIBLE);
            tvTalentEdu.setText(SettingOptions.educations.get(String.valueOf(ti.getTalent().getEducation())));
        } else {
            tvTalentEdu.setVisibility(View.GONE);
        }
    }

    private void bindNoticeView() {
        // 标题
        tvTitle.setText(R.string.ent_delivery_status_interviews_title);

        InterviewNotice in = resumeDelivery.getInterviews();

        // 发出日期
        String dt = DateUtils.convertDateString(in.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        tvDate.setText(dt);

        TalentInfo ti = resumeDelivery.getTalent_info();

        // Both timestamps are parsed from "yyyy-MM-dd HH:mm:ss" form and shown without seconds.
        String noticeAt = DateUtils.convertDateString(in.getNotice_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");

        // 通知标题
        String contentTitle = context.getString(R.string.delivery_notice_title,
                ti.getTalent().getName(),
                resumeDelivery.getEnt_name(),
                noticeAt);

        tvContentTitle.setText(contentTitle);

        // 通知内容
        StringBuffer contentInfo = new StringBuffer();
        // The job line is always present. Address, contact name and phone each add a new line only
        // when non-empty, so a notice with just a phone gives two lines.
        contentInfo.append(context.getString(R.string.delivery_notice_job, resumeDelivery.getJob().getTitle()));

        String address = in.getAddress();
        if (!TextUtils.isEmpty(address)) {
            contentInfo.append("\n").append(context.getString(R.string.delivery_notice_address, address));
        }

        String contactName = in.getContact_name();
        if (!TextUtils.isEmpty(contactName)) {
            contentInfo.append("\n").append(context.getString(R.string.delivery_notice_contact_name, contactName));
        }

        String contactPhone = in.getContact_phone();
        if (!TextUtils.isEmpty(contactPhone)) {
            contentInfo.append("\n").append(context.getString(R.string.delivery_notice_contace_phone, contactPhone));
        }

        tvContentInfo.setText(contentInfo.toString());

        // 额外信息
        String additional = in.getAdditional();
        // When this is empty, the view is left untouched and keeps whatever text the layout
        // defines.
        if (!TextUtils.isEmpty(additional)) {
            tvContentAdditional.setText(additional);
        }
    }

    /**
     * Attached to the enterprise card and passes the job's uuid and title extras to the job detail
     * screen.
     */
    @OnClick(R.id.entView)
    void toJob() {
        Job job = resumeDelivery.getJob();

        Intent intent = new Intent(context, JobDetailActivity.class);
        intent.putExtra("uuid", job.getUuid());
        intent.putExtra("title", job.getTitle());
        context.startActivity(intent);
    }

    /**
     * The resume screen gets a new TalentInfo holding only the account uuid, the talent name and
     * an empty Resume, not the full delivery data.
     */
    @OnClick(R.id.talentView)
    void toTalent() {
        TalentInfo ti = resumeDelivery.getTalent_info();

        Intent intent = new Intent(context, ResumeDetailActivity.class);
        Account account = new Account();
        account.setUuid(ti.getAccount().getUuid());
        Talent talent = new Talent();
        talent.setName(ti.getTalent().getName());
        Resume resume = new Resume();
        TalentInfo info = new TalentInfo();
        info.setAccount(account);
        info.setTalent(talent);
        info.setResume(resume);
        intent.putExtra("talent", info);
        context.startActivity(intent);
    }
}
