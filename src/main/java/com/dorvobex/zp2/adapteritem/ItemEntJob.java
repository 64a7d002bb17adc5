/*
 * List row for one job of an enterprise. It shows the title, badges for urgent, well-paid and
 * graduate jobs, the average salary, a salary range, the city, minimum experience and education,
 * plus an optional spacer. bind stores the job for the click handler set up in the constructor.
 * That handler picks the detail screen from the login type read from preferences at click time.
 * "t" opens the talent-side JobDetailActivity with the job's uuid and title, "e" opens the
 * enterprise-side one with the whole job, and any other value does nothing. A click uses whichever
 * job was bound last.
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

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.page.talent.JobDetailActivity;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;

public class ItemEntJob extends LinearLayout {
    @BindView(R.id.entJobName)
    TextView tvJobName;
    @BindView(R.id.entJobSalary)
    TextView tvSalary;
    @BindView(R.id.jobJi)
    ImageView ivJi;
    @BindView(R.id.jobGao)
    ImageView ivGao;
    @BindView(R.id.jobBi)
    ImageView ivBi;
    @BindView(R.id.entJobSalaryRange)
    TextView tvSalaryRange;
    @BindView(R.id.entJobCity)
    TextView tvCity;
    @BindView(R.id.entJobExp)
    TextView tvExp;
    @BindView(R.id.entJobEdu)
    TextView tvEdu;
    @BindView(R.id.entJobSpace)
    ImageView ivSpace;

    private Context context;
    private Job job;

    public ItemEntJob(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_ent_job, this);
        ButterKnife.bind(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // The login type is read on every click rather than at construction, so a change
                // takes effect on rows already on screen. A missing key reads as empty and matches
                // neither branch.
                String loginType = PrefsManager.getPrefs().getString("LOGIN_TYPE", "");
                if (loginType.equals("t")) {
                    intent = new Intent(ItemEntJob.this.context, JobDetailActivity.class);
                    intent.putExtra("uuid", job.getUuid());
                    intent.putExtra("title", job.getTitle());
                } else if (loginType.equals("e")) {
                    intent = new Intent(ItemEntJob.this.context,
                            com.dorvobex.zp2.page.enterprise.JobDetailActivity.class);
                    intent.putExtra("job", job);
                }
                if (intent != null) {
                    ItemEntJob.this.context.startActivity(intent);
                }
            }
        });
    }

    public void bind(Job job, boolean showSpace) {
        this.job = job;
        tvJobName.setText(job.getTitle());
        if (job.is_urgent()) {
            ivJi.setVisibility(VISIBLE);
        } else {
            ivJi.setVisibility(GONE);
        }
        if (job.is_well_paid()) {
            ivGao.setVisibility(VISIBLE);
        } else {
            ivGao.setVisibility(GONE);
        }
        // The graduate badge shows only for graduate type "zjs"; null, empty or any other value
        // hides it.
        if (TextUtils.isEmpty(job.getGraduate_type()) || !job.getGraduate_type().equals("zjs")) {
            ivBi.setVisibility(GONE);
        } else {
            ivBi.setVisibility(VISIBLE);
        }
        tvSalary.setText(AppHelper.formatSalary(job.getSalary_average()));
        // A min or max that is zero or negative falls back to the average. The range is shown only
        // when min is strictly below max. For example, min 0, max 12000 and average 9000 give a
        // range from 9000 to 12000. Min 0 and max 0 give 9000 to 9000, which is not increasing, so
        // the range text is cleared.
        int salaryMin;
        if (job.getSalary_min() <= 0) {
            salaryMin = job.getSalary_average();
        } else {
            salaryMin = job.getSalary_min();
        }
        int salaryMax;
        if (job.getSalary_max() <= 0) {
            salaryMax = job.getSalary_average();
        } else {
            salaryMax = job.getSalary_max();
        }
        if (salaryMin < salaryMax) {
            tvSalaryRange.setText(AppHelper.formatSalaryRange(salaryMin, salaryMax));
        } else {
            tvSalaryRange.setText("");
        }
        tvCity.setText(job.getCity());
        // Experience text appears only for a positive minimum, formatted as years through
        // job_exp_year; zero or less hides the view.
        if (job.getExperience_min() > 0) {
            tvExp.setVisibility(VISIBLE);
            tvExp.setText(context.getString(R.string.job_exp_year, job.getExperience_min()));
        } else {
            tvExp.setVisibility(GONE);
        }
        // The education code is turned into its string form to look up the label in
        // SettingOptions.educations. A missing or empty label leaves the text blank.
        String edu = String.valueOf(job.getEducation());
        String eduStr = SettingOptions.educations.get(edu);
        if (TextUtils.isEmpty(eduStr)) {
            tvEdu.setText("");
        } else {
            tvEdu.setText(eduStr);
        }
        if (showSpace) {
            ivSpace.setVisibility(VISIBLE);
        } else {
            ivSpace.setVisibility(GONE);
        }
    }
}
