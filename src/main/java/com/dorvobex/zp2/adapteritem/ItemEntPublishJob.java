/*
 * Row for one job an enterprise has published. It shows the title, online status and badges, the
 * points spent, counts of resumes at the fit, interview, offer and work stages, and an optional
 * divider. bind stores both the job and the JobClickListener. The whole-row click handler set in
 * the constructor reports the stored job to that listener, so each bind can redirect clicks.
 * Before the first bind, or with a null listener, taps do nothing.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Job;

public class ItemEntPublishJob extends LinearLayout {
    @BindView(R.id.jobFlag)
    View vJobFlag;
    @BindView(R.id.jobJi)
    ImageView ivJi;
    @BindView(R.id.jobGao)
    ImageView ivGao;
    @BindView(R.id.jobBi)
    ImageView ivBi;
    @BindView(R.id.jobName)
    TextView tvJobName;
    @BindView(R.id.fitCount)
    TextView tvFitCount;
    @BindView(R.id.interviewCount)
    TextView tvInterviewCount;
    @BindView(R.id.offerCount)
    TextView tvOfferCount;
    @BindView(R.id.workCount)
    TextView tvWorkCount;
    @BindView(R.id.pointNum)
    TextView tvPointNum;
    @BindView(R.id.line)
    ImageView ivLine;
    @BindView(R.id.status)
    TextView tvStatus;

    private Job job;
    private JobClickListener listener;

    public ItemEntPublishJob(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_ent_publish_job, this);
        ButterKnife.bind(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onJobClick(job);
                }
            }
        });
    }

    public void bind(Job job, boolean showLine, JobClickListener listener) {
        this.job = job;
        this.listener = listener;
        tvJobName.setText(job.getTitle());
        // Online jobs show the flag and the badges and hide the status text. Offline jobs show the
        // status text and hide the flag; this branch does not touch the three badges.
        if (job.isOnline()) {
            vJobFlag.setVisibility(VISIBLE);
            tvStatus.setVisibility(GONE);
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
            // The graduate badge shows only for graduate type "zjs".
            if (TextUtils.isEmpty(job.getGraduate_type()) ||
                    !job.getGraduate_type().equals("zjs")) {
                ivBi.setVisibility(GONE);
            } else {
                ivBi.setVisibility(VISIBLE);
            }
        } else {
            vJobFlag.setVisibility(GONE);
            tvStatus.setVisibility(VISIBLE);
        }
        // The point total and the counts are shown as plain decimal strings, so a count of 0 shows
        // as "0" rather than being hidden.
        tvPointNum.setText(String.valueOf(job.getExpense_sum()));
        tvFitCount.setText(String.valueOf(job.getResumes_fit_count()));
        tvInterviewCount.setText(String.valueOf(job.getResumes_interview_count()));
        tvOfferCount.setText(String.valueOf(job.getResumes_offer_count()));
        tvWorkCount.setText(String.valueOf(job.getResumes_work_count()));
        if (showLine) {
            ivLine.setVisibility(VISIBLE);
        } else {
            ivLine.setVisibility(GONE);
        }
    }

    public interface JobClickListener {
        void onJobClick(Job job);
    }
}
