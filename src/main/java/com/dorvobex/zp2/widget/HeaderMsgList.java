package com.dorvobex.zp2.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.page.ListActivity;

/**
 * Header row of three message entries whose icons, labels and target list types depend on msgType:
 * 1 is the job seeker, any other value is the recruiter.
 */
public class HeaderMsgList extends LinearLayout {
    private int msgType;
    private Context context;
    @BindView(R.id.faviIcon) ImageView ivFavi;
    @BindView(R.id.faviTxt) TextView tvFavi;
    @BindView(R.id.newIcon) ImageView ivNew;
    @BindView(R.id.newTxt) TextView tvNew;
    @BindView(R.id.reviewIcon) ImageView ivReview;
    @BindView(R.id.reviewTxt) TextView tvReview;

    @BindView(R.id.faviNew) TextView tvFaviNew;
    @BindView(R.id.newNew) TextView tvNewNew;
    @BindView(R.id.reviewNew) TextView tvReviewNew;

    public HeaderMsgList(Context context, int msgType) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.header_msg_list, this);
        // Must run after inflate so the bound views exist; every field below is null until this
        // call.
        ButterKnife.bind(this);

        this.msgType = msgType;
        if (msgType == 1) {
            //求职者
            ivFavi.setImageResource(R.drawable.icon_msg_favi_me);
            tvFavi.setText(context.getString(R.string.list_talent_ent_star_msg));
            ivReview.setImageResource(R.drawable.icon_msg_view_me);
            tvReview.setText(context.getString(R.string.list_talent_ent_vist));
            ivNew.setImageResource(R.drawable.icon_msg_new_job);
            tvNew.setText(context.getString(R.string.list_talent_new_job));
        } else {
            //招聘方
            ivFavi.setImageResource(R.drawable.icon_msg_favi_job);
            tvFavi.setText(context.getString(R.string.list_ent_job_favi_msg));
            ivReview.setImageResource(R.drawable.icon_msg_view_job);
            tvReview.setText(context.getString(R.string.list_ent_job_visit));
            ivNew.setImageResource(R.drawable.icon_msg_new_resume);
            tvNew.setText(context.getString(R.string.list_ent_new_resume));
        }

    }

    /**
     * ListActivity reads the "type" extra: 8 for the job seeker, 2 for the recruiter; the pairs
     * must match those in the constructor.
     */
    @OnClick(R.id.favi_layout)
    void toFavi() {
        Intent intent = new Intent(context, ListActivity.class);
        if (msgType == 1) {
            //type==8:求职者--收藏我的
            intent.putExtra("type", 8);
        } else {
            //type==2:招聘者-收藏我的职位
            intent.putExtra("type", 2);
        }
        context.startActivity(intent);
    }

    /**
     * Uses type 9 for the job seeker and 3 for the recruiter.
     */
    @OnClick(R.id.review_layout)
    void toReview() {
        Intent intent = new Intent(context, ListActivity.class);
        if (msgType == 1) {
            //求职者-谁看过我
            intent.putExtra("type", 9);
        } else {
            //招聘方-谁看过我的简历
            intent.putExtra("type", 3);
        }
        context.startActivity(intent);
    }

    /**
     * Uses type 10 for the job seeker and 4 for the recruiter.
     */
    @OnClick(R.id.new_layout)
    void toNew() {
        Intent intent = new Intent(context, ListActivity.class);
        if (msgType == 1) {
            //求职者-最新的职位
            intent.putExtra("type", 10);
        } else {
            //招聘者-最新的简历
            intent.putExtra("type", 4);
        }
        context.startActivity(intent);
    }

    /**
     * Badge counts for the favi, review and new entries; zero or negative hides a badge and clears
     * its text, and above 99 shows "99+", so 150 shows "99+" and 7 shows "7".
     */
    public void setNew(int faviNew, int reviewNew, int newsNew) {
        if (faviNew > 0) {
            String newCount = String.valueOf(faviNew);
            if (faviNew > 99)newCount = "99+";
            tvFaviNew.setText(newCount);
            tvFaviNew.setVisibility(VISIBLE);
        } else {
            tvFaviNew.setText("");
            tvFaviNew.setVisibility(GONE);
        }

        if (reviewNew > 0) {
            String newCount = String.valueOf(reviewNew);
            if (reviewNew > 99)newCount = "99+";
            tvReviewNew.setText(newCount);
            tvReviewNew.setVisibility(VISIBLE);
        } else {
            tvReviewNew.setText("");
            tvReviewNew.setVisibility(GONE);
        }

        if (newsNew > 0) {
            String newCount = String.valueOf(newsNew);
            if (newsNew > 99)newCount = "99+";
            tvNewNew.setText(newCount);
            tvNewNew.setVisibility(VISIBLE);
        } else {
            tvNewNew.setText("");
            tvNewNew.setVisibility(GONE);
        }
    }
}
