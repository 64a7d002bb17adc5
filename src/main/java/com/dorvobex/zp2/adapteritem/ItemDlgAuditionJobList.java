/*
 * Renders one job row in a dialog list and keeps the bound AuditionActivity.DeliveryJob so a
 * caller can read it back through getDeliveryJob. The flag image is set once in the constructor,
 * and each bind changes only its visibility and the divider's.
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
import com.dorvobex.zp2.page.enterprise.AuditionActivity;

public class ItemDlgAuditionJobList extends LinearLayout {
    @BindView(R.id.jobName)
    TextView tvJobName;
    @BindView(R.id.jobFlag)
    ImageView ivFlag;
    @BindView(R.id.jobLine)
    ImageView ivLine;

    private AuditionActivity.DeliveryJob deliveryJob;

    public ItemDlgAuditionJobList(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_dlg_delivery_job_list, this);
        ButterKnife.bind(this);

        ivFlag.setImageResource(R.drawable.icon_job_audition);
    }

    // 绑定数据
    public void bindData(AuditionActivity.DeliveryJob mDeliveryJob, boolean displayLine) {
        // Kept only for getDeliveryJob; this view registers no click handling of its own.
        deliveryJob = mDeliveryJob;

        tvJobName.setText(mDeliveryJob.job.getTitle());
        // The flag is shown only for jobs marked isAudition. job must be non-null, because its
        // title is read first.
        if (mDeliveryJob.isAudition) {
            ivFlag.setVisibility(View.VISIBLE);
        } else {
            ivFlag.setVisibility(View.GONE);
        }

        if (displayLine) {
            ivLine.setVisibility(View.VISIBLE);
        } else {
            ivLine.setVisibility(View.GONE);
        }
    }

    public AuditionActivity.DeliveryJob getDeliveryJob() {
        return deliveryJob;
    }
}
