/*
 * List header that previews the latest system notice and the latest push notice, each with title,
 * content, time and an unread badge, and opens the matching notice page when its row is tapped.
 * The two bind methods work the same way, each on its own row, and hide that row entirely when
 * given no notice. Dates are shown as relative time when they parse with the expected pattern;
 * otherwise the raw text is shown.
 */
package com.dorvobex.zp2.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.PushNotice;
import com.dorvobex.zp2.model.SysNotice;
import com.dorvobex.zp2.page.PushNoticeActivity;
import com.dorvobex.zp2.page.SysNoticeActivity;

import java.util.Date;

public class HeaderMsgNotice extends LinearLayout {

    /**
     * Kept so the click handlers can start the notice activities.
     */
    private Context context;

    @BindView(R.id.sys) LinearLayout llSys;
    @BindView(R.id.sysTitle) TextView tvSysTitle;
    @BindView(R.id.sysContent) TextView tvSysContent;
    @BindView(R.id.sysDate) TextView tvSysDate;
    @BindView(R.id.sysNewCnt) TextView tvSysNewCnt;

    @BindView(R.id.push) LinearLayout llPush;
    @BindView(R.id.pushTitle) TextView tvPushTitle;
    @BindView(R.id.pushContent) TextView tvPushContent;
    @BindView(R.id.pushDate) TextView tvPushDate;
    @BindView(R.id.pushNewCnt) TextView tvPushNewCnt;

    public HeaderMsgNotice(Context context) {
        super(context);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.head_msg_notice, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.sys)
    void toSys() {
        Intent page = new Intent(context, SysNoticeActivity.class);
        context.startActivity(page);
    }

    @OnClick(R.id.push)
    void toPush() {
        Intent page = new Intent(context, PushNoticeActivity.class);
        context.startActivity(page);
    }


    /**
     * A null notice hides the whole system row; a newCnt of 0 or less hides the badge, while a
     * newCnt of 3 shows "3".
     */
    public void bindSysNotice(SysNotice sn, int newCnt) {
        if (sn != null) {
            llSys.setVisibility(View.VISIBLE);

            tvSysTitle.setText(sn.getTitle());
            tvSysContent.setText(sn.getContent());

            Date createdAt = DateUtils.parseDate(sn.getCreated_at(), "yyyy-MM-dd HH:mm:ss");

            // When parsing gives null, the original created_at text is shown as is, so a date in
            // another format still appears.
            if (createdAt == null) {
                tvSysDate.setText(sn.getCreated_at());
            } else {
                tvSysDate.setText(DateUtils.getRelativeTime(createdAt));
            }

            if (newCnt > 0) {
                tvSysNewCnt.setText(String.valueOf(newCnt));
                tvSysNewCnt.setVisibility(View.VISIBLE);
            } else {
                tvSysNewCnt.setVisibility(View.GONE);
            }
        } else {
            llSys.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors bindSysNotice for the push row, with the same null and count rules.
     */
    public void bindPushNotice(PushNotice pn, int newCnt) {
        if (pn != null) {
            llPush.setVisibility(View.VISIBLE);

            tvPushTitle.setText(pn.getTitle());
            tvPushContent.setText(pn.getContent());

            Date createdAt = DateUtils.parseDate(pn.getCreated_at(), "yyyy-MM-dd HH:mm:ss");

            if (createdAt == null) {
                tvPushDate.setText(pn.getCreated_at());
            } else {
                tvPushDate.setText(DateUtils.getRelativeTime(createdAt));
            }

            if (newCnt > 0) {
                tvPushNewCnt.setText(String.valueOf(newCnt));
                tvPushNewCnt.setVisibility(View.VISIBLE);
            } else {
                tvPushNewCnt.setVisibility(View.GONE);
            }
        } else {
            llPush.setVisibility(View.GONE);
        }
    }
}
