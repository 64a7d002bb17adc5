/*
 * Shows a list of cloud resumes, one `ItemDlgFileResume` row per entry, in a dialog 120 px
 * narrower than the screen. setResumes and setListener only store values, and the rows are built
 * once in onCreate. So both must be called before the dialog is first shown, because later calls
 * do not rebuild the rows.
 */
package com.dorvobex.zp2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapteritem.ItemDlgFileResume;
import com.dorvobex.zp2.model.CloudResume;

import java.util.ArrayList;

public class CloudResumeListDialog extends Dialog {

    @BindView(R.id.jobList) LinearLayout llList;

    private Context context;
    private ArrayList<CloudResume> resumes;
    private ItemDlgFileResume.ResumeActionListener listener;

    public CloudResumeListDialog(Context context) {
        super(context, R.style.AppDialog);
        setCanceledOnTouchOutside(true);
        this.context = context;
        resumes = new ArrayList<>();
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

        refreshItems();
    }

    public CloudResumeListDialog setResumes(ArrayList<CloudResume> resumes) {
        // Copies the entries into the dialog's own list, so later changes to the caller's list
        // have no effect.
        this.resumes.clear();
        this.resumes.addAll(resumes);
        return this;
    }

    public CloudResumeListDialog setListener(ItemDlgFileResume.ResumeActionListener listener) {
        this.listener = listener;
        return this;
    }

    private void refreshItems() {
        llList.removeAllViews();
        // Each row gets the same listener, which is null if setListener was never called. With an
        // empty list the container is simply left empty.
        for (CloudResume file : resumes) {
            ItemDlgFileResume item = new ItemDlgFileResume(context, listener);
            item.bindResumeCheckable(file, false, false);
            llList.addView(item);
        }
    }

}
