/*
 * Builds a list row for one talent, showing the avatar, name and formatted date. Below these it
 * shows either a resume summary or a one-line tip naming a job, chosen by the list type passed to
 * bindTalentInfo. The constructor inflates the layout and binds views once. Each bind stores the
 * talent that the click listener sends to ResumeDetailActivity. New entries get a white background
 * and others grey.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.image.ImageHelper;
import com.dorvobex.tools.utils.DateUtil;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.helper.HttpErrorHelper;
import com.dorvobex.zp2.model.TalentInfo;
import com.dorvobex.zp2.page.enterprise.ResumeDetailActivity;
import com.dorvobex.zp2.setting.Options;
import com.dorvobex.zp2.widget.CircleImage;

import java.util.Date;

public class ItemTalentInfoMsg extends LinearLayout {
    @BindView(R.id.itemMain)
    View vItemMain;

    @BindView(R.id.avatar)
    CircleImage ciAvatar;

    @BindView(R.id.name)
    TextView tvName;

    @BindView(R.id.date)
    TextView tvDate;

    @BindView(R.id.extInfo)
    TextView tvExtInfo;

    @BindView(R.id.baseInfo)
    View vBaseInfo;

    @BindView(R.id.info)
    TextView tvInfo;

    @BindView(R.id.expectSalary)
    TextView tvSalary;

    @BindView(R.id.edu)
    TextView tvEdu;

    @BindView(R.id.expectCity)
    TextView tvCity;

    @BindView(R.id.exp)
    TextView tvExp;

    @BindColor(R.color.white)
    int mColorWhite;

    @BindColor(R.color.bg_grey)
    int mColorGrey;

    private Context context;
    private TalentInfo talentInfo;

    /**
     * Holds the list type from the last bind. Only 4, 2 and 3 change what the row shows.
     */
    private int listType;

    public ItemTalentInfoMsg(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_talent_info_msg_list, this);
        ButterKnife.bind(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItemTalentInfoMsg.this.context, ResumeDetailActivity.class);
                // The whole TalentInfo is passed under the "talent" key, so it must be storable as
                // an intent extra.
                intent.putExtra("talent", talentInfo);
                ItemTalentInfoMsg.this.context.startActivity(intent);
            }
        });
    }

    public void bindTalentInfo(TalentInfo talentInfo, String jobName, String date, int type, boolean isNew) {
        this.talentInfo = talentInfo;
        this.listType = type;

        if (isNew) {
            vItemMain.setBackgroundColor(mColorWhite);
        } else {
            vItemMain.setBackgroundColor(mColorGrey);
        }

        // The avatar comes from the talent's account while the name comes from its talent part.
        // Both must be non-null, as must the resume for type 4.
        if (TextUtils.isEmpty(talentInfo.getAccount().getAvatar_url())) {
            ciAvatar.setImageResource(R.drawable.icon_default_talent_small);
        } else {
            ImageHelper.getInstance().loadImage(talentInfo.getAccount().getAvatar_url(), ciAvatar, TUtil.dpToPx(100), R.drawable.icon_default_talent_small);
        }
        tvName.setText(talentInfo.getTalent().getName());

        Date _date = DateUtil.parse(date, "yyyy-MM-dd HH:mm:ss");
        if (_date == null) {
            tvDate.setText("");
        } else {
            tvDate.setText(DateUtil.format(_date));
        }

        // type 4 shows the resume summary; types 2 and 3 show a tip about the job instead
        if (this.listType == 4) {
            // Both visibilities are set in each branch so that a row reused with a different type
            // never shows both parts.
            vBaseInfo.setVisibility(VISIBLE);
            tvExtInfo.setVisibility(GONE);

            // Takes the first non-empty of the three expected job names. An empty first name with
            // a second name of "Designer" gives "Designer". If all three are empty the text stays
            // empty.
            String expectedJobName = "";
            if (!TextUtils.isEmpty(talentInfo.getResume().getExpected_job_name_1())) {
                expectedJobName = talentInfo.getResume().getExpected_job_name_1();
            } else if (!TextUtils.isEmpty(talentInfo.getResume().getExpected_job_name_2())) {
                expectedJobName = talentInfo.getResume().getExpected_job_name_2();
            } else if (!TextUtils.isEmpty(talentInfo.getResume().getExpected_job_name_3())) {
                expectedJobName = talentInfo.getResume().getExpected_job_name_3();
            }
            tvInfo.setText(expectedJobName);

            tvSalary.setText(HttpErrorHelper.formatSalary(talentInfo.getResume().getExpected_salary()));
            // Expected cities follow the same first-non-empty order across the three slots.
            String expectedCity = "";
            if (!TextUtils.isEmpty(talentInfo.getResume().getExpected_city_name_1())) {
                expectedCity = talentInfo.getResume().getExpected_city_name_1();
            } else if (!TextUtils.isEmpty(talentInfo.getResume().getExpected_city_name_2())) {
                expectedCity = talentInfo.getResume().getExpected_city_name_2();
            } else if (!TextUtils.isEmpty(talentInfo.getResume().getExpected_city_name_3())) {
                expectedCity = talentInfo.getResume().getExpected_city_name_3();
            }
            tvCity.setText(expectedCity);

            // Zero or fewer working years hides the view instead of showing zero.
            if (talentInfo.getResume().getWorking_years() > 0) {
                tvExp.setVisibility(VISIBLE);
                tvExp.setText(context.getString(R.string.year, talentInfo.getResume().getWorking_years()));
            } else {
                tvExp.setVisibility(GONE);
            }

            int edu = talentInfo.getTalent().getEducation();
            // Education of 0 or below hides the label. A positive code is looked up by its string
            // form, so 2 becomes "2".
            if (edu > 0) {
                tvEdu.setVisibility(VISIBLE);
                String key = String.valueOf(edu);
                tvEdu.setText(Options.educations.get(key));
            } else {
                tvEdu.setVisibility(GONE);
            }

        } else {
            // Any type other than 4 hides the summary and shows the tip line instead.
            vBaseInfo.setVisibility(GONE);
            tvExtInfo.setVisibility(VISIBLE);
            // Types 2 and 3 put jobName into different string resources. For any other non-4 type
            // the tip text is not set here.
            if (listType == 2) {
                tvExtInfo.setText(context.getString(R.string.list_tip_favi_job, jobName));
            } else if (listType == 3) {
                tvExtInfo.setText(context.getString(R.string.list_tip_view_job, jobName));
            }
        }
    }

}
