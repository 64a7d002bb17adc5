/*
 * Dialog that shows a list of job names, highlights the selected one in green and reports the
 * user's choice. onCreate binds the views, widens the window, builds the shared row click listener
 * and then fills the list. A row click recolors the rows, calls JobListCallback.onJobSelected with
 * the name and index, and dismisses. The edit button calls onConfirm and also dismisses. Rows are
 * built from the jobs list, and each row's tag holds its position.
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

import java.util.ArrayList;

public class TalentJobListDialog extends Dialog {
    private Context context;
    private ArrayList<String> jobs;
    private JobListCallback callback;
    private View.OnClickListener itemClickListener;

    /**
     * Starts at 0, so the first row is drawn green when the list is first built.
     */
    private int selectedIndex;
    private boolean contentReady = false;

    @BindColor(R.color.font_label)
    int mColorLabel;
    @BindColor(R.color.green)
    int mColorGreen;

    @BindView(R.id.jobList)
    LinearLayout llJobList;

    public TalentJobListDialog(Context context) {
        super(context, R.style.AppDialog);
        setCanceledOnTouchOutside(true);
        this.context = context;
        jobs = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_talent_job_list);
        ButterKnife.bind(this);

        contentReady = true;

        // custom width
        WindowManager.LayoutParams lp;
        Window window = getWindow();
        lp = window.getAttributes();
        Point point = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(point);
        // Display width less 120 pixels; on a 1080-pixel-wide display the dialog becomes 960
        // pixels wide.
        lp.width = point.x - 120;
        window.setAttributes(lp);

        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Integer index set in refreshList, so it parses back to the row
                // position.
                selectedIndex = Integer.parseInt(String.valueOf(v.getTag()));
                updateSelection(selectedIndex);
                if (callback != null) {
                    callback.onJobSelected(jobs.get(selectedIndex), selectedIndex);
                }
                dismiss();
            }
        };

        // Must follow the listener assignment above, otherwise each row would get a null click
        // listener.
        refreshList();
    }

    @OnClick(R.id.editBtn)
    void clickBtn() {
        if (callback != null) {
            callback.onConfirm();
        }
        dismiss();
    }

    private void refreshList() {
        llJobList.removeAllViews();
        int len = jobs.size();
        for (int i = 0; i < len; i++) {
            ItemDlgJobList item = new ItemDlgJobList(context);
            if (i == selectedIndex) {
                item.setJobName(jobs.get(i), mColorGreen);
            } else {
                item.setJobName(jobs.get(i), mColorLabel);
            }
            item.setTag(i);
            item.setOnClickListener(itemClickListener);
            llJobList.addView(item);
        }
    }

    /**
     * Recolors existing rows in place instead of rebuilding them: green for the selected index and
     * the label color for the rest.
     */
    private void updateSelection(int selection) {
        int len = llJobList.getChildCount();
        for (int i = 0; i < len; i++) {
            if (i == selection) {
                ((ItemDlgJobList) llJobList.getChildAt(i)).setTextColor(mColorGreen);
            } else {
                ((ItemDlgJobList) llJobList.getChildAt(i)).setTextColor(mColorLabel);
            }
        }
    }

    public interface JobListCallback {
        void onJobSelected(String job, int index);
        void onConfirm();
    }
}
