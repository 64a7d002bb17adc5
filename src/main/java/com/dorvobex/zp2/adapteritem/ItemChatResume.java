/*
 * Shows a candidate's resume card in a chat together with the job it concerns. bindResume keeps
 * both info objects and fills the name, avatar, salary, city, experience, education and job title.
 * The click handlers later read those stored objects, so bindResume must run first. A tap on the
 * card builds a TalentInfo from the resume fields and opens ResumeDetailActivity. A tap on the job
 * builds a Job and opens JobDetailActivity.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.utils.BeanUtils;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.ChatJobInfo;
import com.dorvobex.zp2.model.ChatResumeInfo;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.Talent;
import com.dorvobex.zp2.model.TalentInfo;
import com.dorvobex.zp2.page.ChatActivity;
import com.dorvobex.zp2.page.enterprise.JobDetailActivity;
import com.dorvobex.zp2.page.enterprise.ResumeDetailActivity;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.CircleImage;

public class ItemChatResume extends ItemChatBase {

    @BindView(R.id.talentAvatar)
    CircleImage ciAvatar;
    @BindView(R.id.talentName)
    TextView tvTalentName;
    @BindView(R.id.talentEdu)
    TextView tvTalentEdu;
    @BindView(R.id.talentExp)
    TextView tvTalentExp;
    @BindView(R.id.talentJobName)
    TextView tvTalentJobName;
    @BindView(R.id.expectSalary)
    TextView tvExpectSalary;
    @BindView(R.id.expectCity)
    TextView tvExpectCity;

    private ChatResumeInfo resumeInfo;
    private ChatJobInfo jobInfo;

    public ItemChatResume(Context context) {
        super(context);
        initView(context);
    }

    public ItemChatResume(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemChatResume(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_chat_resume, this);
        ButterKnife.bind(this);
    }

    /**
     * Experience and education are shown only when above zero; otherwise their views are hidden.
     * For example, 3 working years are formatted through the R.string.year pattern, while 0 hides
     * the view. Education is looked up in SettingOptions.educations with its number as a string
     * key, so 2 looks up "2".
     */
    public void bindResume(ChatJobInfo jobInfo, ChatResumeInfo res) {
        this.jobInfo = jobInfo;
        this.resumeInfo = res;
        loadAvatar(ciAvatar, res.getAvatar_url(), R.drawable.icon_default_talent_small);
        tvTalentName.setText(res.getName());
        tvExpectSalary.setText(AppHelper.formatSalary(res.getExpected_salary()));
        // TextUtils.isEmpty counts null as empty, so a null city shows as an empty string, and a
        // reused view is cleared.
        if (TextUtils.isEmpty(res.getExpected_city_1())) {
            tvExpectCity.setText("");
        } else {
            tvExpectCity.setText(res.getExpected_city_1());
        }

        if (res.getWorking_years() > 0) {
            tvTalentExp.setVisibility(VISIBLE);
            tvTalentExp.setText(context.getString(R.string.year, res.getWorking_years()));
        } else {
            tvTalentExp.setVisibility(GONE);
        }
        if (res.getEducation() > 0) {
            tvTalentEdu.setVisibility(VISIBLE);
            tvTalentEdu.setText(SettingOptions.educations.get(String.valueOf(res.getEducation())));
        } else {
            tvTalentEdu.setVisibility(GONE);
        }
        tvTalentJobName.setText(jobInfo.getTitle());
    }

    /**
     * Only the fields the chat holds are copied: uuid, avatar, name, education, years, salary and
     * city. The detail screen therefore gets a partly filled TalentInfo. The "from" extra names
     * ChatActivity as the caller.
     */
    @OnClick(R.id.chatResume)
    void clickResume() {
        Intent intent = new Intent(context, ResumeDetailActivity.class);
        intent.putExtra("from", ChatActivity.class.getSimpleName());
        TalentInfo ti = new TalentInfo();
        Account account = new Account();
        account.setUuid(resumeInfo.getUuid());
        account.setAvatar_url(resumeInfo.getAvatar_url());
        Talent talent = new Talent();
        talent.setName(resumeInfo.getName());
        talent.setEducation(resumeInfo.getEducation());
        Resume resume = new Resume();
        resume.setWorking_years(resumeInfo.getWorking_years());
        resume.setExpected_salary(resumeInfo.getExpected_salary());
        resume.setExpected_city_1(resumeInfo.getExpected_city_1());
        ti.setAccount(account);
        ti.setTalent(talent);
        ti.setResume(resume);
        intent.putExtra("talent", ti);
        context.startActivity(intent);
    }

    /**
     * A new Job is filled through BeanUtils.copyProperties with jobInfo and sent as the "job"
     * extra. If that copy or startActivity throws, the stack trace is printed and no screen opens.
     */
    @OnClick(R.id.talentJobView)
    void clickJob() {
        try {
            Intent intent = new Intent(context, JobDetailActivity.class);
            Job job = new Job();
            BeanUtils.copyProperties(jobInfo, job);
            intent.putExtra("job", job);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
