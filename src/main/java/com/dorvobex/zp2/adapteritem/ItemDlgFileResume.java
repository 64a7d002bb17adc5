/*
 * Selectable dialog row for one cloud resume: a file-type icon, the file name, a check mark that
 * toggles when the row is tapped, and a preview button. Taps and preview clicks go to the
 * ResumeActionListener given at construction, together with the resume from the last bind call.
 * The three bind methods nest: bindResumeOptions sets the preview button's visibility and calls
 * bindResumeCheckable. That one sets the check icon's visibility and calls bindResume, which
 * stores the resume and its checked state.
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
import butterknife.OnClick;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.CloudResume;
import com.dorvobex.zp2.util.AppHelper;

public class ItemDlgFileResume extends LinearLayout {
    @BindView(R.id.fileIcon)
    ImageView ivFileIcon;
    @BindView(R.id.fileName)
    TextView tvFileName;
    @BindView(R.id.checkIcon)
    ImageView ivCheckIcon;
    @BindView(R.id.previewBtn)
    LinearLayout llPreviewBtn;

    /**
     * Local selection state. It is set by bindResume, flipped on each tap and kept in step with
     * the check icon's selected state.
     */
    private boolean checked;
    private ResumeActionListener listener;
    private CloudResume resume;

    public ItemDlgFileResume(Context context, ResumeActionListener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.item_dlg_file_resume, this);
        ButterKnife.bind(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before it is reported, so two taps on a row bound unchecked
                // report true, then false. The resume passed along is null if no bind method has
                // run yet.
                checked = !checked;
                ivCheckIcon.setSelected(checked);
                if (ItemDlgFileResume.this.listener != null) {
                    ItemDlgFileResume.this.listener.onResumeChecked(resume, checked);
                }
            }
        });
    }

    @OnClick(R.id.previewBtn)
    void onPreview() {
        if (listener != null) {
            listener.onResumePreview(resume);
        }
    }

    /**
     * The checked state is overwritten from isCheck, so rebinding a reused row drops any earlier
     * tap state.
     */
    public void bindResume(CloudResume resume, boolean isCheck) {
        this.resume = resume;
        ivFileIcon.setImageResource(AppHelper.getFileIcon(resume.getFile_name()));
        tvFileName.setText(resume.getFile_name());
        checked = isCheck;
        ivCheckIcon.setSelected(checked);
    }

    public void bindResumeCheckable(CloudResume resume, boolean isCheck, boolean showCheck) {
        if (showCheck) {
            ivCheckIcon.setVisibility(VISIBLE);
        } else {
            ivCheckIcon.setVisibility(GONE);
        }
        bindResume(resume, isCheck);
    }

    public void bindResumeOptions(CloudResume resume, boolean isCheck, boolean showCheck, boolean showPreview) {
        if (showPreview) {
            llPreviewBtn.setVisibility(VISIBLE);
        } else {
            llPreviewBtn.setVisibility(GONE);
        }
        bindResumeCheckable(resume, isCheck, showCheck);
    }

    public interface ResumeActionListener {
        /**
         * 预览简历
         */
        void onResumePreview(CloudResume resume);

        /**
         * 简历选中
         */
        void onResumeChecked(CloudResume resume, boolean isCheck);
    }
}
