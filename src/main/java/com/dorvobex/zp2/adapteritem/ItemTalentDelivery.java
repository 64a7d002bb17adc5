/*
 * Shows one resume-delivery record as a list row with company logo, job title, salary and range,
 * city, experience, education, company name, an unfit marker and an expandable list of process
 * steps. bindDelivery fills the views and stores the delivery, which toggle and the row click both
 * read, so it must run first. The expanded flag for each delivery uuid is kept in the
 * ResumeDeliveryAdapter. bindDelivery restores that flag without animation, and toggle flips it
 * with animation and writes it back.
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
import butterknife.OnClick;

import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapter.ResumeDeliveryAdapter;
import com.dorvobex.zp2.model.ResumeDelivery;
import com.dorvobex.zp2.page.talent.JobDetailActivity;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.CircleImage;
import com.dorvobex.zp2.widget.ExpandableLayoutItem;

import java.util.ArrayList;

/**
 * ClassName : ItemTalentDelivery
 */
public class ItemTalentDelivery extends LinearLayout {

    @BindView(R.id.entLogo)
    CircleImage ciLogo;
    @BindView(R.id.jobName)
    TextView tvJobName;
    @BindView(R.id.salary)
    TextView tvSalary;
    @BindView(R.id.salaryRange)
    TextView tvSalaryRange;
    @BindView(R.id.city)
    TextView tvCity;
    @BindView(R.id.exp)
    TextView tvExp;
    @BindView(R.id.edu)
    TextView tvEdu;
    @BindView(R.id.entName)
    TextView tvEntName;
    @BindView(R.id.date)
    TextView tvDate;
    @BindView(R.id.deliveryStatus)
    TextView tvDeliveryStatus;
    @BindView(R.id.unfitIcon)
    ImageView ivUnfit;
    @BindView(R.id.toggleIcon)
    ImageView ivToggleIcon;
    @BindView(R.id.moreInfo)
    ExpandableLayoutItem elMoreInfo;
    @BindView(R.id.moreInfoList)
    LinearLayout llMoreList;

    private ResumeDelivery delivery;

    private Context context;
    private ResumeDeliveryAdapter adapter;

    public ItemTalentDelivery(Context context, ResumeDeliveryAdapter adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;
        // Inflate into this view before binding, because the annotated fields are looked up among
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.item_talent_delivery, this);
        ButterKnife.bind(this);
        elMoreInfo.setDuration(200);
        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                openJobDetail();
            }
        });
    }

    public void bindDelivery(ResumeDelivery delivery) {
        this.delivery = delivery;
        if (TextUtils.isEmpty(delivery.getEnt_avatar())) {
            ciLogo.setImageResource(R.drawable.icon_default_ent);
        } else {
            ImageLoader.getInstance().displayImage(delivery.getEnt_avatar(), ciLogo,
                TUtil.dpToPx(100), R.drawable.icon_default_ent);
        }
        tvJobName.setText(delivery.getJob().getTitle());
        tvSalary.setText(AppHelper.formatSalary(delivery.getJob().getSalary_average()));
        // A missing bound (zero or negative) falls back to the average. Example: min 0, max 8000
        // and average 6000 resolve to 6000 and 8000, so a range is shown. If min and max are both
        // 0, both resolve to 6000, and because they are equal the range text is cleared.
        int minSalary = 0;
        int maxSalary = 0;
        if (delivery.getJob().getSalary_min() <= 0) {
            minSalary = delivery.getJob().getSalary_average();
        } else {
            minSalary = delivery.getJob().getSalary_min();
        }
        if (delivery.getJob().getSalary_max() <= 0) {
            maxSalary = delivery.getJob().getSalary_average();
        } else {
            maxSalary = delivery.getJob().getSalary_max();
        }
        if (minSalary < maxSalary) {
            tvSalaryRange.setText(AppHelper.formatSalaryRange(minSalary, maxSalary));
        } else {
            tvSalaryRange.setText("");
        }

        tvCity.setText(delivery.getJob().getCity());
        if (delivery.getJob().getExperience_min() > 0) {
            tvExp.setVisibility(View.VISIBLE);
            tvExp.setText(context.getString(R.string.job_exp_year, delivery.getJob().getExperience_min()));
        } else {
            tvExp.setVisibility(View.GONE);
        }
        // The education code is turned into a string key for the shared educations lookup. An
        // unknown code or an empty label clears the text but leaves the view visible.
        String eduKey = String.valueOf(delivery.getJob().getEducation());
        String eduVal = SettingOptions.educations.get(eduKey);
        if (TextUtils.isEmpty(eduVal)) {
            tvEdu.setText("");
        } else {
            tvEdu.setText(eduVal);
        }
        tvEntName.setText(delivery.getEnt_name());

        // Reset to hidden first so a reused row does not keep the marker from an earlier record.
        // It shows only for the five status codes listed.
        ivUnfit.setVisibility(View.GONE);
        if (delivery.getStatus() == 22 || delivery.getStatus() == 32 || delivery.getStatus() == 42
            || delivery.getStatus() == 43 || delivery.getStatus() == 52) {
            ivUnfit.setVisibility(View.VISIBLE);
        }

        // The helper builds the process rows from the delivery. tvDate and tvDeliveryStatus are
        // handed to it and are not set anywhere else in this class.
        ArrayList<ItemProcessInfo> infos = AppHelper.buildDeliveryProcess(context, true, delivery, tvDate, tvDeliveryStatus);
        // Clear the old rows so that rebinding does not append to the previous record's steps.
        llMoreList.removeAllViews();
        for (ItemProcessInfo item : infos) {
            llMoreList.addView(item);
        }

        // Apply the stored flag without animation so the panel and the icon match the adapter for
        // this uuid.
        if (adapter.isExpanded(delivery.getUuid())) {
            elMoreInfo.expandImmediately();
            ivToggleIcon.setSelected(true);
        } else {
            elMoreInfo.collapseImmediately();
            ivToggleIcon.setSelected(false);
        }
    }

    /**
     * Reads the current flag from the adapter rather than from the view and inverts it. It then
     * animates the panel and icon to match and stores the new flag so that later binds restore it.
     */
    @OnClick(R.id.toggleBtn)
    void toggle() {
        boolean status = adapter.isExpanded(delivery.getUuid());
        status = !status;
        if (status) {
            elMoreInfo.expandWithAnimation();
            ivToggleIcon.setSelected(true);
        } else {
            elMoreInfo.collapseWithAnimation();
            ivToggleIcon.setSelected(false);
        }
        adapter.setExpanded(delivery.getUuid(), status);
    }

    /**
     * Passes the job's uuid and title, not the delivery's, to the detail screen.
     */
    private void openJobDetail() {
        Intent intent = new Intent(context, JobDetailActivity.class);
        intent.putExtra("uuid", delivery.getJob().getUuid());
        intent.putExtra("title", delivery.getJob().getTitle());
        context.startActivity(intent);
    }
}
