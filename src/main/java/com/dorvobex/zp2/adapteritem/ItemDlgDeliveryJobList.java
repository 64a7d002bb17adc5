/*
 * Dialog list row for one job: the name in a colour the caller picks, an optional project-type
 * badge, an optional separator line and a flag shown while the job is offline. The constructor
 * inflates the row layout into this view and binds the annotated views and colours. After that,
 * setJobInfo can be called any number of times to rebind the same row. setTextColor recolours only
 * the name.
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

public class ItemDlgDeliveryJobList extends LinearLayout {
    @BindColor(R.color.bao)
    int mColorBao;
    @BindColor(R.color.keeper)
    int mColorKeeper;
    @BindColor(R.color.hunter)
    int mColorHunter;
    @BindView(R.id.jobName)
    TextView tvJobName;
    @BindView(R.id.jobLine)
    ImageView ivLine;
    @BindView(R.id.jobFlag)
    ImageView ivFlag;
    @BindView(R.id.projectType)
    TextView tvProjectType;

    public ItemDlgDeliveryJobList(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_dlg_delivery_job_list, this);
        ButterKnife.bind(this);
    }

    /**
     * The badge is hidden first so a reused row never keeps the previous job's badge. A null or
     * empty projectType leaves it hidden. Each of the three known keys shows it with its own
     * string, background shape and colour, e.g. "headHunting" gets the hunter text, shape and
     * colour. An unknown key such as "other" is first made visible, then hidden again in the final
     * else branch.
     */
    public void setJobInfo(String jobName, int color, String projectType, boolean online, boolean showLine) {
        tvJobName.setText(jobName);
        tvJobName.setTextColor(color);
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
        if (showLine) {
            ivLine.setVisibility(VISIBLE);
        } else {
            ivLine.setVisibility(GONE);
        }
        // The flag is the inverse of online, so it shows only for jobs that are not online.
        if (online) {
            ivFlag.setVisibility(GONE);
        } else {
            ivFlag.setVisibility(VISIBLE);
        }
    }

    public void setTextColor(int color) {
        tvJobName.setTextColor(color);
    }
}
