/*
 * Shows a job card inside a chat list. bindJob fills the logo, title, salary, salary range, city,
 * experience and education from a ChatJobInfo, and stores that job together with a talent flag. A
 * click anywhere on the view reads the stored job and flag to open one of two job detail screens.
 * bindJob must therefore run before the view can be clicked.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.ChatJobInfo;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.page.ChatActivity;
import com.dorvobex.zp2.page.talent.JobDetailActivity;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.CircleImage;

public class ItemChatJob extends ItemChatBase {
	
	@BindView(R.id.entLogo)
	CircleImage ciLogo;
	
	@BindView(R.id.jobName)
	TextView tvJobName;
	
	@BindView(R.id.salary)
	TextView tvJobSalary;
	
	@BindView(R.id.salaryRange)
	TextView tvJobSalaryRange;
	
	@BindView(R.id.city)
	TextView tvJobCtiy;
	
	@BindView(R.id.exp)
	TextView tvJobExp;
	
	@BindView(R.id.edu)
	TextView tvJobEdu;
	
	private ChatJobInfo jobInfo;
	
	private boolean isTalentJob;

	public ItemChatJob(Context context) {
		super(context);
		initView(context);
	}
	
	public ItemChatJob(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ItemChatJob(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.item_chat_job, this);
		ButterKnife.bind(this);
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The talent-side detail screen takes the uuid and title as plain extras, plus the
				// ChatActivity class name as its origin; the enterprise-side screen instead gets a
				// Job object that carries only the uuid and title.
				if (isTalentJob) {
					Intent intent = new Intent(ItemChatJob.this.context, JobDetailActivity.class);
					intent.putExtra("uuid", jobInfo.getUuid());
					intent.putExtra("title", jobInfo.getTitle());
					intent.putExtra("from", ChatActivity.class.getSimpleName());
			        ItemChatJob.this.context.startActivity(intent);
				} else {
					Intent intent = new Intent(ItemChatJob.this.context, com.dorvobex.zp2.page.enterprise.JobDetailActivity.class);
					Job job = new Job();
					job.setUuid(jobInfo.getUuid());
					job.setTitle(jobInfo.getTitle());
					intent.putExtra("job", job);
					ItemChatJob.this.context.startActivity(intent);
				}
			}
		});
	}
	
	public void bindJob(ChatJobInfo job, String url, boolean isTalentJob) {
		this.jobInfo = job;
		this.isTalentJob = isTalentJob;
		
		loadAvatar(ciLogo, url, R.drawable.icon_default_ent);
		tvJobName.setText(job.getTitle());
		tvJobSalary.setText(AppHelper.formatSalary(job.getSalary_average()));
		
		// A bound that is zero or negative falls back to the average. A range shows only when min
		// is strictly below max: min 0, max 8000 and average 6000 give 6000 to 8000, while both
		// bounds unset give 6000 to 6000 and so an empty range.
		int salary_min = 0;
		int salary_max = 0;
		if (job.getSalary_min() <= 0) {
			salary_min = job.getSalary_average();
		} else {
			salary_min = job.getSalary_min();
		}
		if (job.getSalary_max() <= 0) {
			salary_max = job.getSalary_average();
		} else {
			salary_max = job.getSalary_max();
		}
		if (salary_min < salary_max) {
			tvJobSalaryRange.setText(AppHelper.formatSalaryRange(salary_min, salary_max));
		} else {
			tvJobSalaryRange.setText("");	
		}
		tvJobCtiy.setText(job.getCity());
		// The experience label is hidden entirely unless a positive minimum number of years is
		// set.
		if (job.getExperience_min() > 0) {
			tvJobExp.setVisibility(View.VISIBLE);
			tvJobExp.setText(context.getString(R.string.job_exp_year, job.getExperience_min()));
		} else {
			tvJobExp.setVisibility(View.GONE);
		}
		
		// The education code is looked up as a string key; a code with no entry, or with an empty
		// one, leaves the label blank.
		String edu = SettingOptions.educations.get(String.valueOf(job.getEducation()));
		if (TextUtils.isEmpty(edu)) {
			tvJobEdu.setText("");
		} else {
			tvJobEdu.setText(edu);
		}
	}
	
}
