/*
 * Shows one job as a list row: company logo, title with urgent, well-paid and graduate badges,
 * salary and range, city, experience, education, last reply time, and company name with size and
 * industry tags. bindJob fills every view from a Job and its enterprise. It also stores the job
 * for getJob and for the click, which opens JobDetailActivity with the job's uuid and title. When
 * the row is built with needResize, onMeasure replaces the parent's width so the row spans the
 * screen minus a margin.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Enterprise;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.page.talent.JobDetailActivity;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.CircleImage;

import java.util.Date;

/**
 * ClassName : ItemTalentJob
 */
public class ItemTalentJob extends LinearLayout {

    @BindView(R.id.entLogo)
    CircleImage ciLogo;
    @BindView(R.id.replyIcon)
    ImageView ivReplyIcon;
    @BindView(R.id.jobName)
    TextView tvJobName;
    @BindView(R.id.jobJi)
    ImageView ivJi;
    @BindView(R.id.jobGao)
    ImageView ivGao;
    @BindView(R.id.jobBi)
    ImageView ivBi;
    @BindView(R.id.salary)
    TextView tvSalary;
    @BindView(R.id.salaryRange)
    TextView tvSalaryRange;
    @BindView(R.id.city)
    TextView tvCity;
    @BindView(R.id.exp)
    TextView tvExp;
    @BindView(R.id.edu)
    TextView tvEdu;
    @BindView(R.id.replyDate)
    TextView tvReplyDate;
    @BindView(R.id.entName)
    TextView tvEntName;
    @BindView(R.id.industry)
    TextView tvIndustry;

    private Job job;
    private Context context;
    /**
     * Set once in the constructor. When true, every measure pass forces a fixed width.
     */
    private boolean needResize;

    public ItemTalentJob(Context context) {
        this(context, false);
    }

    public ItemTalentJob(Context context, boolean needResize) {
        super(context);
        this.needResize = needResize;
        LayoutInflater.from(context).inflate(R.layout.item_talent_job, this);
        ButterKnife.bind(this);
        this.context = context;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openJobDetail();
            }
        });
    }

    public void bindJob(Job job) {
        this.job = job;
        // job.enterprise must be non-null, because its fields are read without a check.
        Enterprise ent = job.enterprise;
        if (TextUtils.isEmpty(ent.getAvatar_url())) {
            ciLogo.setImageResource(R.drawable.icon_default_ent);
        } else {
            ImageLoader.getInstance().displayImage(ent.getAvatar_url(), ciLogo, TUtil.dpToPx(100),
                R.drawable.icon_default_ent);
        }
        tvJobName.setText(job.getTitle());
        if (job.is_urgent()) {
            ivJi.setVisibility(View.VISIBLE);
        } else {
            ivJi.setVisibility(View.GONE);
        }
        if (job.is_well_paid()) {
            ivGao.setVisibility(View.VISIBLE);
        } else {
            ivGao.setVisibility(View.GONE);
        }
        // The graduate badge shows only for the exact type zjs. A null or empty type hides it
        // without calling equals.
        if (!TextUtils.isEmpty(job.getGraduate_type()) && job.getGraduate_type().equals("zjs")) {
            ivBi.setVisibility(View.VISIBLE);
        } else {
            ivBi.setVisibility(View.GONE);
        }
        tvSalary.setText(AppHelper.formatSalary(job.getSalary_average()));
        int minSalary = 0;
        int maxSalary = 0;
        // A zero or negative bound falls back to the average, and the range shows only when the
        // resolved min is below the max. Example: min 5000, max 0 and average 6000 give 5000 to
        // 6000, which is shown.
        if (job.getSalary_min() <= 0) {
            minSalary = job.getSalary_average();
        } else {
            minSalary = job.getSalary_min();
        }
        if (job.getSalary_max() <= 0) {
            maxSalary = job.getSalary_average();
        } else {
            maxSalary = job.getSalary_max();
        }
        if (minSalary < maxSalary) {
            tvSalaryRange.setText(AppHelper.formatSalaryRange(minSalary, maxSalary));
        } else {
            tvSalaryRange.setText("");
        }
        tvCity.setText(job.getCity());
        if (job.getExperience_min() > 0) {
            tvExp.setVisibility(View.VISIBLE);
            tvExp.setText(context.getString(R.string.job_exp_year, job.getExperience_min()));
        } else {
            tvExp.setVisibility(View.GONE);
        }
        // An unknown code or empty education label clears the text but leaves the view visible.
        String eduKey = String.valueOf(job.getEducation());
        String eduVal = SettingOptions.educations.get(eduKey);
        if (TextUtils.isEmpty(eduVal)) {
            tvEdu.setText("");
        } else {
            tvEdu.setText(eduVal);
        }
        // With no reply time, the reply icon is hidden and the date is cleared. Otherwise the
        // string is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown as a relative time.
        if (TextUtils.isEmpty(job.getLast_replied_at())) {
            tvReplyDate.setText("");
            ivReplyIcon.setVisibility(View.GONE);
        } else {
            Date date = DateUtils.parseDate(job.getLast_replied_at(), "yyyy-MM-dd HH:mm:ss");
            tvReplyDate.setText(DateUtils.getRelativeTime(date));
            ivReplyIcon.setVisibility(View.VISIBLE);
        }
        // The employee size, when present, is appended after two spaces.
        String entInfo = ent.getName();
        if (!TextUtils.isEmpty(ent.getEmployee_size())) {
            entInfo += "  " + ent.getEmployee_size();
        }
        tvEntName.setText(entInfo);
        // Tags are joined with 、 between them but not after the last one. Example: three tags A, B
        // and C give A、B、C, and an empty array gives an empty string. The tag array must be
        // non-null.
        StringBuffer indus = new StringBuffer();
        int size = ent.getIndustry_tag().length;
        for (int x = 0; x < size; x++) {
            indus.append(ent.getIndustry_tag()[x]);
            if (x != size - 1) {
                indus.append("、");
            }
        }
        tvIndustry.setText(indus.toString());
    }

    public Job getJob() {
        return job;
    }

    /**
     * Reads the job stored by bindJob, so it must follow a bind.
     */
    void openJobDetail() {
        Intent intent = new Intent(context, JobDetailActivity.class);
        intent.putExtra("uuid", job.getUuid());
        intent.putExtra("title", job.getTitle());
        context.startActivity(intent);
    }

    /**
     * Example: with a screen width of 1080 px and 24 dp converting to 72 px, the width spec
     * becomes exactly 1008 px whatever the parent offered. The height spec passes through
     * unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (needResize) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(TUtil.getScreenSize()[0] - TUtil.dpToPx(24), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
