/*
 * Shows the fields of one InterviewNotice in a dialog 80 px narrower than the screen. The notice
 * is fixed at construction and copied into the views once in onCreate, as raw strings with no
 * reformatting. An optional title replaces the layout's heading, but only if it is set before the
 * dialog is first shown.
 */
package com.dorvobex.zp2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.InterviewNotice;

public class InterviewNoticeDialog extends Dialog {

    @BindView(R.id.noticeTitle) TextView tvTitle;
    @BindView(R.id.noticeTime) TextView tvTime;
    @BindView(R.id.noticeAddress) TextView tvAddress;
    @BindView(R.id.noticeContactName) TextView tvContactName;
    @BindView(R.id.noticeContactPhone) TextView tvContactPhone;
    @BindView(R.id.noticeInfo) TextView tvInfo;

    private String title;
    private InterviewNotice notice;


    public InterviewNoticeDialog(Context context, InterviewNotice notice) {
        super(context, R.style.AppDialog);
        setCanceledOnTouchOutside(true);
        this.notice = notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_interview_notice);
        ButterKnife.bind(this);

        // 适应屏幕的宽度
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Point defaultSize = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(defaultSize);
        params.width = defaultSize.x - 80;
        window.setAttributes(params);

        fillViews();
    }

    /**
     * Must be called before the first show(); onCreate reads the title once, so a later call
     * changes nothing on screen.
     */
    public void setNoticeTitle(String title) {
        this.title = title;
    }

    private void fillViews() {
        // A null or empty title keeps the layout's default heading.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // The notice time is shown as stored, with seconds, unlike the detail dialog, which trims
        // them.
        tvTime.setText(notice.getNotice_at());
        tvAddress.setText(notice.getAddress());
        tvContactName.setText(notice.getContact_name());
        tvContactPhone.setText(notice.getContact_phone());
        tvInfo.setText(notice.getAdditional());
    }
}
