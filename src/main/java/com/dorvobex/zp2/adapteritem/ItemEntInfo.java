/*
 * List row summing up an enterprise: logo, name, employee size, industry tags joined into one
 * line, and, for one type only, an extra info line. bind stores the enterprise and a type code
 * that the click handler, set up in the constructor, reads later. Types 1 and 2 open
 * EntDetailActivity with the enterprise as the "enterprise" extra; for any other type the row
 * ignores taps. The row keeps its own Context to build that intent and to format the info string.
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
import com.dorvobex.zp2.model.Enterprise;
import com.dorvobex.zp2.page.enterprise.EntDetailActivity;
import com.dorvobex.zp2.widget.CircleImage;

public class ItemEntInfo extends LinearLayout {
    @BindView(R.id.dash)
    ImageView ivDash;
    @BindView(R.id.logo)
    CircleImage ciLogo;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.employee)
    TextView tvEmployee;
    @BindView(R.id.industry)
    TextView tvIndustry;
    @BindView(R.id.info)
    TextView tvInfo;

    private Context context;
    private Enterprise enterprise;
    private int type;

    public ItemEntInfo(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_ent_info_list, this);
        ButterKnife.bind(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent stays null unless the switch matches, which is why a click does
                // nothing for other types.
                Intent intent = null;
                switch (type) {
                    case 1:
                    case 2:
                        intent = new Intent(ItemEntInfo.this.context, EntDetailActivity.class);
                        intent.putExtra("enterprise", enterprise);
                        break;
                }
                if (intent != null) {
                    ItemEntInfo.this.context.startActivity(intent);
                }
            }
        });
    }

    public void bind(Enterprise ent, String info, int type) {
        this.enterprise = ent;
        this.type = type;
        // With no avatar URL the default enterprise icon is set directly. Otherwise the URL, a
        // size of 100dp and that same icon are passed to the image loader.
        if (TextUtils.isEmpty(ent.getAvatar_url())) {
            ciLogo.setImageResource(R.drawable.icon_default_ent);
        } else {
            ImageLoader.getInstance()
                    .displayImage(ent.getAvatar_url(), ciLogo, TUtil.dpToPx(100),
                            R.drawable.icon_default_ent);
        }
        tvName.setText(ent.getName());
        if (TextUtils.isEmpty(ent.getEmployee_size())) {
            tvEmployee.setText("");
        } else {
            tvEmployee.setText(ent.getEmployee_size());
        }
        // Tags are joined with the ideographic comma, with none after the last: {"IT", "Finance"}
        // becomes "IT、Finance". A null or empty array gives empty text.
        StringBuffer industry = new StringBuffer();
        if (ent.getIndustry_tag() != null) {
            int len = ent.getIndustry_tag().length;
            for (int i = 0; i < len; i++) {
                industry.append(ent.getIndustry_tag()[i]);
                if (i != len - 1) industry.append("、");
            }
        }
        if (TextUtils.isEmpty(industry.toString())) {
            tvIndustry.setText("");
        } else {
            tvIndustry.setText(industry.toString());
        }
        // Only type 2 shows the dashed divider and the info line, with info filled into the
        // list_tip_ent_talk format string. Every other type hides both.
        if (this.type == 2) {
            ivDash.setVisibility(VISIBLE);
            tvInfo.setVisibility(VISIBLE);
            tvInfo.setText(context.getString(R.string.list_tip_ent_talk, info));
        } else {
            ivDash.setVisibility(GONE);
            tvInfo.setVisibility(GONE);
        }
    }
}
