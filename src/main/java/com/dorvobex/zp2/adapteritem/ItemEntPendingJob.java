/*
 * A list row that shows one pending job's title with an optional divider line and reports taps to
 * a listener. bindJob stores the job and the listener that the constructor's click handler reads
 * on each tap.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Job;

public class ItemEntPendingJob extends LinearLayout {

    @BindView(R.id.jobName)
    TextView tvName;
    @BindView(R.id.arrow)
    ImageView ivArrow;
    @BindView(R.id.line)
    ImageView ivLine;

    private OnJobClickListener listener;
    private Job job;

    public ItemEntPendingJob(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_ent_pending_job, this);
        ButterKnife.bind(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener bound, a tap does nothing; with one, it receives the job from
                // the most recent bindJob.
                if (listener != null) {
                    listener.onJobClick(job);
                }
            }
        });
    }

    public void bindJob(Job job, boolean showLine, OnJobClickListener listener) {
        this.job = job;
        this.listener = listener;
        tvName.setText(job.getTitle());
        // showLine lets the caller hide the divider, for example under the last row.
        if (showLine) {
            ivLine.setVisibility(VISIBLE);
        } else {
            ivLine.setVisibility(GONE);
        }
    }

    public interface OnJobClickListener {

        void onJobClick(Job job);

    }
}
