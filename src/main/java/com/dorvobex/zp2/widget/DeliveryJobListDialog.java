/*
 * Shows a list of chat jobs, one row each, highlighting the selected one in green and all others
 * in the label color. Tapping a row recolors the rows, reports that job to `jobListener` and
 * closes the dialog. `setJobs` may be called before or after the dialog is created: the `ready`
 * flag makes it redraw only once the views are bound.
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

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapteritem.ItemDlgDeliveryJobList;
import com.dorvobex.zp2.model.ChatJobInfo;

import java.util.ArrayList;

public class DeliveryJobListDialog extends Dialog {

    @BindView(R.id.jobList) LinearLayout llJobList;
    @BindColor(R.color.green) int mColorGreen;
    @BindColor(R.color.font_label) int mColorLabel;

    private JobSelectedListener jobListener;
    private ArrayList<ChatJobInfo> jobs;
    private Context context;
    /**
     * Index of the highlighted row. A value outside 0 to size minus 1 leaves every row in the
     * label color.
     */
    private int selectedIndex;
    private View.OnClickListener itemClickListener;
    /**
     * Set only after ButterKnife has bound `llJobList` in onCreate. Before that, rendering would
     * reach an unbound container.
     */
    private boolean ready = false;

    public DeliveryJobListDialog(Context context) {
        super(context, R.style.AppDialog);
        setCanceledOnTouchOutside(true);
        this.context = context;
        jobs = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dlg_delivery_job_list);
        ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Point dimen = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(dimen);
        params.width = dimen.x - 120;
        window.setAttributes(params);

        //点击事件处理
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's tag is its position, set in renderJobs. It is turned back into an int
                // to index `jobs`.
                selectedIndex = Integer.parseInt(String.valueOf(v.getTag()));
                highlightJob(selectedIndex);
                if (jobListener != null) {
                    jobListener.onJobSelected(jobs.get(selectedIndex));
                }
                dismiss();
            }
        };

        // Rows are rendered here for jobs stored before creation. Later setJobs calls redraw by
        // themselves.
        ready = true;
        renderJobs();
    }

    public DeliveryJobListDialog setJobs(ArrayList<ChatJobInfo> jobs, int selIndex) {
        this.jobs.clear();
        this.jobs.addAll(jobs);
        // For example, passing 3 jobs with selIndex 1 colors the middle row green once rendered.
        this.selectedIndex = selIndex;
        if (ready) {
            renderJobs();
        }
        return this;
    }

    public DeliveryJobListDialog setJobListener(JobSelectedListener listener) {
        this.jobListener = listener;
        return this;
    }

    private void renderJobs() {

        // Clearing first means a redraw replaces the rows instead of appending a second copy.
        llJobList.removeAllViews();

        int len = jobs.size();
        for (int i = 0; i < len; i++) {
            ChatJobInfo jobInfo = jobs.get(i);
            ItemDlgDeliveryJobList item = new ItemDlgDeliveryJobList(context);
            int color = mColorLabel;
            if (i == selectedIndex) {
                color = mColorGreen;
            }
            boolean showLine = true;
            // The last row hides its separator line. For example, with 3 jobs only index 2 has no
            // line.
            if (i == len - 1) {
                showLine = false;
            }
            item.setJobInfo(
                jobInfo.getTitle(),
                color,
                jobInfo.getProject_type(),
                jobInfo.isOnline(),
                showLine
            );
            item.setTag(i);
            item.setOnClickListener(itemClickListener);
            llJobList.addView(item);
        }

    }

    private void highlightJob(int index) {
        // Recolors the existing rows in place without rebuilding them. This relies on every child
        // of `llJobList` being an `ItemDlgDeliveryJobList`, as renderJobs creates them.
        int len = llJobList.getChildCount();
        for (int i = 0; i < len; i++) {
            if (i == index) {
                ((ItemDlgDeliveryJobList) llJobList.getChildAt(i)).setTextColor(mColorGreen);
            } else {
                ((ItemDlgDeliveryJobList) llJobList.getChildAt(i)).setTextColor(mColorLabel);
            }
        }

    }

    /**
     * Callback receiving the tapped job, called just before the dialog dismisses itself.
     */
    public interface JobSelectedListener {
        void onJobSelected(ChatJobInfo chatJobInfo);
    }
}
