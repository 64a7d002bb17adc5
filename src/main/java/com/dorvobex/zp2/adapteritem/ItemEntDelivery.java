/*
 * A list row for a resume delivered to a job, showing the talent's avatar, gender icon, name, the
 * job title, expected salary, city, work years, education, purchase day and a status line.
 * bindDelivery fills the views and keeps the delivery and its parsed chat job. The click handler
 * set up in the constructor passes both to the delivery detail screen, so it sends whatever was
 * bound last, or nulls before the first bind.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.util.DisplayUtils;
import com.dorvobex.zp2.model.ChatJobInfo;
import com.dorvobex.zp2.model.ResumeDelivery;
import com.dorvobex.zp2.model.TalentInfo;
import com.dorvobex.zp2.page.enterprise.DeliveryDetailActivity;
import com.dorvobex.zp2.setting.Options;
import com.dorvobex.zp2.widget.CircleImage;

public class ItemEntDelivery extends LinearLayout {

    private Context context;

    @BindView(R.id.avatar)
    CircleImage ciAvatar;
    @BindView(R.id.gender)
    ImageView ivGender;
    @BindView(R.id.talentName)
    TextView tvTalentName;
    @BindView(R.id.jobName)
    TextView tvJobName;
    @BindView(R.id.salary)
    TextView tvSalary;
    @BindView(R.id.city)
    TextView tvCity;
    @BindView(R.id.exp)
    TextView tvExp;
    @BindView(R.id.edu)
    TextView tvEdu;
    @BindView(R.id.date)
    TextView tvDate;
    @BindView(R.id.status)
    TextView tvStatus;

    private ResumeDelivery delivery;
    private ChatJobInfo chatJob;

    public ItemEntDelivery(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_ent_delivery, this);
        ButterKnife.bind(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both extras come from fields that bindDelivery sets, so the detail screen gets
                // the row's current delivery and its chat job together.
                Intent intent = new Intent(ItemEntDelivery.this.context, DeliveryDetailActivity.class);
                intent.putExtra("delivery", delivery);
                intent.putExtra("chat_job_info", chatJob);
                ItemEntDelivery.this.context.startActivity(intent);
            }
        });
    }

    public void bindDelivery(ResumeDelivery delivery, String buyDate, String noticeDate) {
        this.delivery = delivery;
        // The chat job is parsed once per bind and kept for the click, instead of being rebuilt on
        // each tap.
        this.chatJob = ChatJobInfo.parseJob(delivery.getJob());
        TalentInfo talent = delivery.getTalent_info();
        String avatarUrl = talent.getAccount().getAvatar_url();
        // An empty URL shows the default drawable at once; otherwise the loader requests it at 100
        // dp in pixels and falls back to the same drawable.
        if (TextUtils.isEmpty(avatarUrl)) {
            ciAvatar.setImageResource(R.drawable.icon_default_talent_small);
        } else {
            ImageLoader.getInstance().displayImage(avatarUrl, ciAvatar, TUtil.dip2px(100), R.drawable.icon_default_talent_small);
        }

        // An empty gender hides the icon; "m" shows the male icon and any other non-empty value
        // shows the female one.
        if (TextUtils.isEmpty(talent.getTalent().getGender())) {
            ivGender.setVisibility(GONE);
        } else {
            ivGender.setVisibility(VISIBLE);
            if (talent.getTalent().getGender().equals("m")) {
                ivGender.setImageResource(R.drawable.icon_male);
            } else {
                ivGender.setImageResource(R.drawable.icon_female);
            }
        }

        tvTalentName.setText(talent.getTalent().getName());
        tvJobName.setText(delivery.getJob().getTitle());
        tvSalary.setText(DisplayUtils.formatSalary(talent.getResume().getExpected_salary()));

        String city = "";
        // Shows the first non-empty of the three expected cities in order, or a blank text if none
        // is set.
        if (!TextUtils.isEmpty(talent.getResume().getExpected_city_name_1())) {
            city = talent.getResume().getExpected_city_name_1();
        } else if (!TextUtils.isEmpty(talent.getResume().getExpected_city_name_2())) {
            city = talent.getResume().getExpected_city_name_2();
        } else if (!TextUtils.isEmpty(talent.getResume().getExpected_city_name_3())) {
            city = talent.getResume().getExpected_city_name_3();
        }
        tvCity.setText(city);

        // Work years and education are shown only when greater than zero; education codes are
        // looked up in the map by their string form.
        if (talent.getResume().getWorking_years() > 0) {
            tvExp.setVisibility(VISIBLE);
            tvExp.setText(context.getString(R.string.year, talent.getResume().getWorking_years()));
        } else {
            tvExp.setVisibility(GONE);
        }
        if (talent.getTalent().getEducation() > 0) {
            tvEdu.setVisibility(VISIBLE);
            tvEdu.setText(Options.EDUCATION_MAP.get(String.valueOf(talent.getTalent().getEducation())));
        } else {
            tvEdu.setVisibility(GONE);
        }

        // The purchase timestamp is cut to year-month-day before it goes into the label.
        buyDate = DateUtils.formatDate(buyDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        tvDate.setText(context.getString(R.string.ent_delivery_buy_date, buyDate));

        // Status 21 shows a fixed text; status 31 shows the interview notice time cut to minutes;
        // any other status leaves the label blank, and noticeDate is used only for 31.
        String statusTxt = "";
        switch (delivery.getStatus()) {
            case 21:
                statusTxt = context.getString(R.string.delivery_status_21);
                break;
            case 31:
                noticeDate = DateUtils.formatDate(noticeDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                statusTxt = context.getString(R.string.ent_delivery_interview_date, noticeDate);
                break;
        }
        tvStatus.setText(statusTxt);
    }
}
