/*
 * Dialog list row for a job: a coloured name, an optional project-type badge and a pause icon
 * shown while the job is offline. Unlike the delivery row it has no separator line. The
 * constructor inflates the layout and binds views and colours. setJobName sets only the name and
 * its colour, and setJobInfo calls it before handling the badge and the icon.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;

public class ItemDlgJobList extends LinearLayout {
    @BindColor(R.color.bao)
    int mColorBao;
    @BindColor(R.color.keeper)
    int mColorKeeper;
    @BindColor(R.color.hunter)
    int mColorHunter;
    @BindView(R.id.jobName)
    TextView tvJobName;
    @BindView(R.id.parseIcon)
    ImageView ivPause;
    @BindView(R.id.projectType)
    TextView tvProjectType;

    public ItemDlgJobList(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_dlg_job_list, this);
        ButterKnife.bind(this);
    }

    public void setJobName(String jobName, int color) {
        tvJobName.setText(jobName);
        tvJobName.setTextColor(color);
    }

    /**
     * The badge is hidden first and shown only for "hiringBao", "hiringHouseKeeper" or
     * "headHunting", each with its own string, background shape and bound colour. A null, empty or
     * any other key leaves it hidden, so a reused row never shows a stale badge.
     */
    public void setJobInfo(String jobName, int color, String projectType, boolean online) {
        setJobName(jobName, color);
        tvProjectType.setVisibility(GONE);
        if (!TextUtils.isEmpty(projectType)) {
            tvProjectType.setVisibility(VISIBLE);
            if (projectType.equals("hiringBao")) {
                tvProjectType.setText(R.string.resume_src_bao);
                tvProjectType.setBackgroundResource(R.drawable.shape_bao);
                tvProjectType.setTextColor(mColorBao);
            } else if (projectType.equals("hiringHouseKeeper")) {
                tvProjectType.setText(R.string.resume_src_keeper);
                tvProjectType.setBackgroundResource(R.drawable.shape_keeper);
                tvProjectType.setTextColor(mColorKeeper);
            } else if (projectType.equals("headHunting")) {
                tvProjectType.setText(R.string.resume_src_hunter);
                tvProjectType.setBackgroundResource(R.drawable.shape_hunter);
                tvProjectType.setTextColor(mColorHunter);
            } else {
                tvProjectType.setVisibility(GONE);
            }
        }
        // The pause icon shows exactly when online is false.
        if (online) {
            ivPause.setVisibility(GONE);
        } else {
            ivPause.setVisibility(VISIBLE);
        }
    }

    /**
     * Recolours only the name; the badge keeps the colours bound at construction.
     */
    public void setTextColor(int color) {
        tvJobName.setTextColor(color);
    }
}
