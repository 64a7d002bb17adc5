/*
 * A list row that shows one purchased talent's avatar, name, expected salary, first expected city,
 * work years, education and purchase day, and opens the resume detail screen when tapped. The
 * constructor inflates the layout, binds the views and installs the click handler. bindData fills
 * the views and stores the talent that the click handler later sends.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.util.DisplayUtils;
import com.dorvobex.zp2.model.TalentInfo;
import com.dorvobex.zp2.page.enterprise.ResumeDetailActivity;
import com.dorvobex.zp2.setting.Options;
import com.dorvobex.zp2.widget.CircleImage;

public class ItemEntBuyResume extends LinearLayout {

    private Context context;

    @BindView(R.id.avatar)
    CircleImage ciAvatar;
    @BindView(R.id.talentName)
    TextView tvTalentName;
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

    private TalentInfo talent;

    public ItemEntBuyResume(Context context) {
        super(context);
        this.context = context;
        // The row reuses the item_ent_delivery layout, and ButterKnife.bind must run after the
        // inflate so that the annotated fields find their views.
        LayoutInflater.from(context).inflate(R.layout.item_ent_delivery, this);
        ButterKnife.bind(this);

        // The handler reads the talent field when the row is tapped, not when the listener is
        // made, so it sends whatever bindData stored last; a tap before any bindData puts a null
        // extra.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItemEntBuyResume.this.context, ResumeDetailActivity.class);
                intent.putExtra("talent", talent);
                ItemEntBuyResume.this.context.startActivity(intent);
            }
        });
    }

    public void bindData(TalentInfo talent, String buyDate) {
        this.talent = talent;
        String avatarUrl = talent.getAccount().getAvatar_url();
        // An empty or null URL shows the default drawable directly; otherwise the loader fetches
        // at 100 dp in pixels and uses the same drawable as its fallback.
        if (TextUtils.isEmpty(avatarUrl)) {
            ciAvatar.setImageResource(R.drawable.icon_default_talent_small);
        } else {
            ImageLoader.getInstance().displayImage(avatarUrl, ciAvatar, TUtil.dip2px(100), R.drawable.icon_default_talent_small);
        }

        tvTalentName.setText(talent.getTalent().getName());
        tvSalary.setText(DisplayUtils.formatSalary(talent.getResume().getExpected_salary()));
        // Takes the first non-empty of the three expected cities: if city 1 is empty and city 2
        // holds a name, city 2 is shown; if all three are empty the text is blank.
        String city = "";
        if (!TextUtils.isEmpty(talent.getResume().getExpected_city_name_1())) {
            city = talent.getResume().getExpected_city_name_1();
        } else if (!TextUtils.isEmpty(talent.getResume().getExpected_city_name_2())) {
            city = talent.getResume().getExpected_city_name_2();
        } else if (!TextUtils.isEmpty(talent.getResume().getExpected_city_name_3())) {
            city = talent.getResume().getExpected_city_name_3();
        }
        tvCity.setText(city);
        // Zero or negative years hide the field rather than showing a zero.
        if (talent.getResume().getWorking_years() > 0) {
            tvExp.setVisibility(VISIBLE);
            tvExp.setText(context.getString(R.string.year, talent.getResume().getWorking_years()));
        } else {
            tvExp.setVisibility(GONE);
        }
        // The education code is looked up by its decimal string, so code 3 reads key "3"; codes of
        // zero or below hide the field.
        if (talent.getTalent().getEducation() > 0) {
            tvEdu.setVisibility(VISIBLE);
            tvEdu.setText(Options.EDUCATION_MAP.get(String.valueOf(talent.getTalent().getEducation())));
        } else {
            tvEdu.setVisibility(GONE);
        }

        // Drops the time of day from the purchase timestamp, keeping only year-month-day for the
        // label.
        buyDate = DateUtils.formatDate(buyDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        tvDate.setText(context.getString(R.string.ent_delivery_buy_date, buyDate));
    }
}
