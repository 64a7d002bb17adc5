/*
 * Dialog that lists delivery jobs, one row view per job, and passes a tapped job to a listener
 * before closing. Jobs and listener are set through the chained setters before show(). The rows
 * are built only in onCreate(), so a later setJobs() changes the stored list but not what is on
 * screen. Rows whose job is an audition ignore taps and leave the dialog open.
 */
package com.dorvobex.zp2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapteritem.ItemDlgAuditionJobList;
import com.dorvobex.zp2.page.enterprise.AuditionActivity;

import java.util.ArrayList;

public class AuditionJobListDialog extends Dialog {
    private Context context;
    private View.OnClickListener itemClickListener;

    @BindView(R.id.jobList)
    LinearLayout llJobList;

    private ArrayList<AuditionActivity.DeliveryJob> jobs;
    private OnJobSelectedListener jobSelectedListener;

    public AuditionJobListDialog(Context context) {
        super(context, R.style.AppDialog);
        this.setCanceledOnTouchOutside(true);
        this.context = context;
        jobs = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dlg_delivery_job_list);
        ButterKnife.bind(this);

        //set dialog size
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        Point point = new Point();
        w.getWindowManager().getDefaultDisplay().getSize(point);
        // Total horizontal margin in raw pixels, not dp: a 1080-pixel-wide display gives a dialog
        // 960 pixels wide.
        int padding = 40 * 3;
        lp.width = point.x - padding;
        w.setAttributes(lp);

        // Created before refreshJobViews() because each row is given this listener; if it were
        // built afterwards, the rows would get null.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemDlgAuditionJobList item = (ItemDlgAuditionJobList) v;
                AuditionActivity.DeliveryJob deliveryJob = item.getDeliveryJob();

                // Audition jobs neither call the listener nor dismiss; any other job dismisses
                // even with no listener set.
                if(!deliveryJob.isAudition) {
                    if(jobSelectedListener != null) {
                        jobSelectedListener.onJobSelected(deliveryJob);
                    }

                    dismiss();
                }
            }
        };
        refreshJobViews();
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the dialog; a null
     * list throws from addAll().
     */
    public AuditionJobListDialog setJobs(ArrayList<AuditionActivity.DeliveryJob> deliveryJobs) {
        jobs.clear();
        jobs.addAll(deliveryJobs);
        return this;
    }

    public AuditionJobListDialog setOnJobSelectedListener(OnJobSelectedListener listener) {
        jobSelectedListener = listener;
        return this;
    }

    private void refreshJobViews() {
        llJobList.removeAllViews();
        ItemDlgAuditionJobList item;
        AuditionActivity.DeliveryJob deliveryJob;
        boolean showLine;
        int len = jobs.size();

        for(int i=0; i<len; i++) {
            item = new ItemDlgAuditionJobList(context);
            showLine = true;
            // Only the last row hides its divider line, so with a single job no line shows.
            if(i == len-1) {
                showLine = false;
            }
            deliveryJob = jobs.get(i);

            //bind the data
            item.bindData(deliveryJob, showLine);

            //add listener
            item.setOnClickListener(itemClickListener);

            //put it into parent container
            llJobList.addView(item);
        }
    }

    public interface OnJobSelectedListener {
        void onJobSelected(AuditionActivity.DeliveryJob deliveryJob);
    }
}
