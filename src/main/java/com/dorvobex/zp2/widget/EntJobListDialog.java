/*
 * Dialog that lists chat jobs as rows, colours the selected one green, and reports either a picked
 * job or a request to manage jobs before dismissing itself. Jobs are copied into the dialog's own
 * list, through setJobs before the dialog is shown or through updateJobs afterwards. onCreate
 * builds the shared row click listener and then renders. Each row carries its list index as a tag,
 * which the click listener turns back into the position used both for highlighting and for the
 * listener callback.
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
import butterknife.OnClick;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapteritem.ItemDlgJobList;
import com.dorvobex.zp2.model.ChatJobInfo;

import java.util.ArrayList;

public class EntJobListDialog extends Dialog {

    private Context context;

    /**
     * The dialog's own list: setJobs and updateJobs clear and refill it, so it never holds the
     * caller's list object.
     */
    private ArrayList<ChatJobInfo> jobs;
    private int selectedIndex;

    @BindView(R.id.jobList) LinearLayout llJobList;

    @BindColor(R.color.font_label) int mColorLabel;
    @BindColor(R.color.green) int mColorGreen;

    private JobPickListener listener;
    private View.OnClickListener itemClickListener;

    private boolean ready = false;

    public EntJobListDialog(Context context) {
        super(context, R.style.AppDialog);
        setCanceledOnTouchOutside(true);

        this.context = context;
        jobs = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_ent_job_list);
        ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Point defaultSize = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(defaultSize);

        // Leaves 120 pixels of the display width free; a 1080-pixel display gives a 960-pixel
        // dialog.
        params.width = defaultSize.x - 120;

        window.setAttributes(params);

        // Created before renderJobs runs, because every rendered row is given this listener.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set in renderJobs as an Integer; for example, tag 2 becomes "2" and
                // then index 2, which selects jobs.get(2).
                selectedIndex = Integer.parseInt(String.valueOf(v.getTag()));
                highlightSelected(selectedIndex);

                if (listener != null) {
                    listener.onJobPicked(jobs.get(selectedIndex), selectedIndex);
                }

                dismiss();
            }
        };

        ready = true;
        renderJobs();
    }

    @OnClick(R.id.editBtn)
    void clickBtn() {
        if (listener != null) {
            listener.onManageJobs();
        }

        dismiss();
    }

    /**
     * Stores data only and does not render; use it before the dialog is shown, whereas updateJobs
     * also re-renders once the dialog exists.
     */
    public EntJobListDialog setJobs(ArrayList<ChatJobInfo> jobs, int selIndex) {
        this.jobs.clear();
        this.jobs.addAll(jobs);
        selectedIndex = selIndex;

        return this;
    }

    public EntJobListDialog setListener(JobPickListener listener) {
        this.listener = listener;

        return this;
    }

    public void updateJobs(ArrayList<ChatJobInfo> jobs, int selIndex) {
        this.jobs.clear();
        this.jobs.addAll(jobs);
        selectedIndex = selIndex;

        if (ready) {
            renderJobs();
        }
    }

    private void renderJobs() {
        llJobList.removeAllViews();

        ChatJobInfo jobInfo;

        int len = jobs.size();

        for (int i = 0; i < len; i++) {
            jobInfo = jobs.get(i);

            ItemDlgJobList item = new ItemDlgJobList(context);

            // A selIndex of -1 or one past the end leaves every row in the label colour.
            if (i == selectedIndex) {
                item.setJobInfo(jobInfo.getTitle(), mColorGreen, jobInfo.getProject_type(), jobInfo.isOnline());
            } else {
                item.setJobInfo(jobInfo.getTitle(), mColorLabel, jobInfo.getProject_type(), jobInfo.isOnline());
            }

            item.setTag(i);
            item.setOnClickListener(itemClickListener);
            llJobList.addView(item);
        }
    }

    /**
     * Recolours the existing rows without rebuilding them; relies on every child being an
     * ItemDlgJobList, which is all renderJobs adds.
     */
    private void highlightSelected(int index) {
        int len = llJobList.getChildCount();

        for (int i = 0; i < len; i++) {
            if (i == index) {
                ((ItemDlgJobList) llJobList.getChildAt(i)).setTextColor(mColorGreen);
            } else {
                ((ItemDlgJobList) llJobList.getChildAt(i)).setTextColor(mColorLabel);
            }
        }
    }
}
