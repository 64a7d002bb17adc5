/*
 * Shows one talent as a list row with avatar, gender icon, name, expected salary and city, working
 * years, education and a tip line. bindInfo fills the views from a TalentInfo and picks the tip
 * text by the type string. A click sends the bound TalentInfo to ResumeDetailActivity under the
 * key talent, so bindInfo should run before the row can be clicked.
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
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.TalentInfo;
import com.dorvobex.zp2.page.enterprise.ResumeDetailActivity;
import com.dorvobex.zp2.setting.SettingOptions;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.CircleImage;

/**
 * ClassName : ItemTalentInfo
 */
public class ItemTalentInfo extends LinearLayout {

    @BindView(R.id.avatar)
    CircleImage ciAvatar;
    @BindView(R.id.gender)
    ImageView ivGender;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.expectSalary)
    TextView tvSalary;
    @BindView(R.id.expectCity)
    TextView tvCity;
    @BindView(R.id.exp)
    TextView tvExp;
    @BindView(R.id.edu)
    TextView tvEdu;
    @BindView(R.id.info)
    TextView tvInfo;

    private TalentInfo talentInfo;
    private Context context;
    /**
     * Tip mode chosen by the caller: COMM, FAVI_JOB or FAVI_TALENT. Any other value clears the
     * tip.
     */
    private String type;

    public ItemTalentInfo(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_talent_info_list, this);
        ButterKnife.bind(this);
        setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(ItemTalentInfo.this.context, ResumeDetailActivity.class);
                intent.putExtra("talent", talentInfo);
                ItemTalentInfo.this.context.startActivity(intent);
            }
        });
    }

    /**
     * info must carry account, talent and resume parts, and type must be non-null, because each is
     * dereferenced without a check.
     */
    public void bindInfo(TalentInfo info, String tipText, String type) {
        talentInfo = info;
        this.type = type;
        if (TextUtils.isEmpty(info.getAccount().getAvatar_url())) {
            ciAvatar.setImageResource(R.drawable.icon_default_talent_small);
        } else {
            ImageLoader.getInstance().displayImage(info.getAccount().getAvatar_url(), ciAvatar,
                TUtil.dpToPx(100), R.drawable.icon_default_talent_small);
        }
        if (TextUtils.isEmpty(info.getTalent().getGender())) {
            ivGender.setVisibility(View.GONE);
        } else {
            ivGender.setVisibility(View.VISIBLE);
            // Only exactly m picks the male icon. Any other non-empty value, such as M, shows the
            // female icon.
            if (info.getTalent().getGender().equals("m")) {
                ivGender.setImageResource(R.drawable.icon_male);
            } else {
                ivGender.setImageResource(R.drawable.icon_female);
            }
        }
        tvName.setText(info.getTalent().getName());
        tvSalary.setText(AppHelper.formatSalary(info.getResume().getExpected_salary()));
        // The first non-empty of the three expected cities wins. If all are empty, the city text
        // is cleared.
        String city = "";
        if (!TextUtils.isEmpty(info.getResume().getExpected_city_name_1())) {
            city = info.getResume().getExpected_city_name_1();
        } else if (!TextUtils.isEmpty(info.getResume().getExpected_city_name_2())) {
            city = info.getResume().getExpected_city_name_2();
        } else if (!TextUtils.isEmpty(info.getResume().getExpected_city_name_3())) {
            city = info.getResume().getExpected_city_name_3();
        }
        tvCity.setText(city);
        if (info.getResume().getWorking_years() > 0) {
            tvExp.setVisibility(View.VISIBLE);
            tvExp.setText(context.getString(R.string.year, info.getResume().getWorking_years()));
        } else {
            tvExp.setVisibility(View.GONE);
        }
        // An education code of zero or below hides the view. A positive code is looked up by its
        // string form.
        if (info.getTalent().getEducation() > 0) {
            tvEdu.setVisibility(View.VISIBLE);
            tvEdu.setText(SettingOptions.educations.get(String.valueOf(info.getTalent().getEducation())));
        } else {
            tvEdu.setVisibility(View.GONE);
        }
        // For COMM and FAVI_JOB, tipText fills the placeholder of the chosen string. FAVI_TALENT
        // ignores tipText and uses the expected job names instead.
        if (type.equals("COMM")) {
            tvInfo.setText(context.getString(R.string.list_tip_ent_talk, tipText));
        } else if (type.equals("FAVI_JOB")) {
            tvInfo.setText(context.getString(R.string.list_tip_favi_job, tipText));
        } else if (type.equals("FAVI_TALENT")) {
            String job = "";
            // needDot marks that a name is already in job, so a comma goes only between names.
            // Example: names A, empty, C give A,C; empty, B, empty give B; all empty give an empty
            // name in the tip.
            boolean needDot = false;
            if (!TextUtils.isEmpty(info.getResume().getExpected_job_name_1())) {
                job = info.getResume().getExpected_job_name_1();
                needDot = true;
            }
            if (!TextUtils.isEmpty(info.getResume().getExpected_job_name_2())) {
                if (needDot) {
                    job += ",";
                }
                job += info.getResume().getExpected_job_name_2();
                needDot = true;
            }
            if (!TextUtils.isEmpty(info.getResume().getExpected_job_name_3())) {
                if (needDot) {
                    job += ",";
                }
                job += info.getResume().getExpected_job_name_3();
            }
            tvInfo.setText(context.getString(R.string.list_tip_expect_job, job));
        } else {
            tvInfo.setText("");
        }
    }

}
