/*
 * Builds a list row for one job, showing the enterprise logo and name, job title, formatted date,
 * average salary with an optional range, city, minimum experience and education label. The
 * constructor inflates the layout and binds views once. bindJob fills the views for each item and
 * stores the job, whose uuid and title the click listener sends to JobDetailActivity. New entries
 * get a white background and others grey.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.image.ImageHelper;
import com.dorvobex.tools.utils.DateUtil;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.helper.HttpErrorHelper;
import com.dorvobex.zp2.model.Enterprise;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.page.talent.JobDetailActivity;
import com.dorvobex.zp2.setting.Options;
import com.dorvobex.zp2.widget.CircleImage;

import java.util.Date;

public class ItemJobInfoMsg extends LinearLayout {

    @BindView(R.id.itemMain)
    View vItemMain;

    @BindView(R.id.logo)
    CircleImage ciLogo;

    @BindView(R.id.entName)
    TextView tvEntName;

    @BindView(R.id.jobName)
    TextView tvJobName;

    @BindView(R.id.date)
    TextView tvDate;

    @BindView(R.id.salary)
    TextView tvSalary;

    @BindView(R.id.salaryRange)
    TextView tvSalaryRange;

    @BindView(R.id.edu)
    TextView tvEdu;

    @BindView(R.id.city)
    TextView tvCity;

    @BindView(R.id.exp)
    TextView tvExp;

    @BindColor(R.color.white)
    int colorWhite;

    @BindColor(R.color.bg_grey)
    int colorGrey;

    private Context context;
    /**
     * Set by bindJob and read by the click listener when the row is tapped.
     */
    private Job job;

    public ItemJobInfoMsg(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_job_info_msg_list, this);
        ButterKnife.bind(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItemJobInfoMsg.this.context, JobDetailActivity.class);
                // Only the uuid and title are passed as extras, not the whole job object.
                intent.putExtra("uuid", job.getUuid());
                intent.putExtra("title", job.getTitle());

                ItemJobInfoMsg.this.context.startActivity(intent);
            }
        });
    }

    public void bindJob(Job job, String date, boolean isNew) {
        this.job = job;

        if (isNew) {
            vItemMain.setBackgroundColor(colorWhite);
        } else {
            vItemMain.setBackgroundColor(colorGrey);
        }

        // The logo and enterprise name come from the job's own enterprise, so it must be non-null
        // for a bind.
        Enterprise ent = job.enterprise;
        if (TextUtils.isEmpty(ent.getAvatar_url())) {
            ciLogo.setImageResource(R.drawable.icon_default_ent);
        } else {
            ImageHelper.getInstance().loadImage(ent.getAvatar_url(), ciLogo, TUtil.dpToPx(100), R.drawable.icon_default_ent);
        }
        tvEntName.setText(ent.getName());

        tvJobName.setText(job.getTitle());

        Date _date = DateUtil.parse(date, "yyyy-MM-dd HH:mm:ss");
        if (_date == null) {
            tvDate.setText("");
        } else {
            tvDate.setText(DateUtil.format(_date));
        }

        tvSalary.setText(HttpErrorHelper.formatSalary(job.getSalary_average()));
        // A bound of zero or less falls back to the average. With min 0, max 8000 and average 6000
        // this gives 6000 to 8000. With both bounds at 0 both become 6000, so the range is
        // cleared.
        int minSalary = job.getSalary_min() <= 0 ? job.getSalary_average() : job.getSalary_min();
        int maxSalary = job.getSalary_max() <= 0 ? job.getSalary_average() : job.getSalary_max();
        // The range shows only when min is strictly below max, so min 9000 with max 7000 also
        // gives an empty range.
        if (minSalary < maxSalary) {
            tvSalaryRange.setText(HttpErrorHelper.formatSalaryRange(minSalary, maxSalary));
        } else {
            tvSalaryRange.setText("");
        }

        tvCity.setText(job.getCity());

        // Experience of zero or less hides the view rather than showing zero years, and the view
        // is made visible again for rows that are reused.
        if (job.getExperience_min() > 0) {
            tvExp.setVisibility(VISIBLE);
            tvExp.setText(context.getString(R.string.job_exp_year, job.getExperience_min()));
        } else {
            tvExp.setVisibility(GONE);
        }

        // The education code is looked up by its string form, so 3 becomes "3". A code with no
        // label gives a null or empty result, and the text is then cleared.
        String edu = String.valueOf(job.getEducation());
        edu = Options.educations.get(edu);
        if (TextUtils.isEmpty(edu)) {
            tvEdu.setText("");
        } else {
            tvEdu.setText(edu);
        }
    }
}
