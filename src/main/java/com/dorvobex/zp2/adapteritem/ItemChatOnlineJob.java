/*
 * A selectable row in a job list. bindJob shows the title and highlights the row with a check icon
 * when the job's uuid equals selectId. A tap posts message 100, carrying the bound Job, to the
 * handler given at construction.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Job;

public class ItemChatOnlineJob extends LinearLayout {

    @BindView(R.id.mainView)
    LinearLayout llMain;
    @BindView(R.id.jobTitle)
    TextView tvTitle;
    @BindColor(R.color.white)
    int mColorWhite;
    @BindView(R.id.icOk)
    ImageView ivOk;

    private int highlightColor = Color.parseColor("#FFF5F5F5"); // #F5F5F5 灰色

    private Handler handler;
    private Job job;

    public ItemChatOnlineJob(Context context, Handler handler) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_chat_online_job, this);
        ButterKnife.bind(this);
        this.handler = handler;
    }

    /**
     * The background and icon are reset before the match test so a reused row never keeps an old
     * highlight. INVISIBLE rather than GONE keeps the icon's space in the layout.
     */
    public void bindJob(Job job, String selectId) {
        this.job = job;
        tvTitle.setText(job.getTitle());
        llMain.setBackgroundColor(mColorWhite);
        ivOk.setVisibility(INVISIBLE);
        if (job.getUuid().equals(selectId)) {
            llMain.setBackgroundColor(highlightColor);
            ivOk.setVisibility(VISIBLE);
        }
    }

    /**
     * With a null handler the tap is ignored. Otherwise the message's obj is the Job from the last
     * bindJob.
     */
    @OnClick(R.id.mainView)
    void clickMain() {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(100, job));
        }
    }
}
