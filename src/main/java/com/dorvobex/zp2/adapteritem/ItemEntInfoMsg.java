/*
 * Builds a list row showing one enterprise's logo, name and a formatted date, and opens
 * EntDetailActivity for that enterprise when tapped. The constructor inflates the layout and binds
 * views and colours once. bindEnterprise then fills the row for each item and stores the
 * enterprise that the click listener reads later, so a tap only carries data once a bind has
 * happened. New entries get a white background and older ones grey.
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
import com.dorvobex.zp2.model.Enterprise;
import com.dorvobex.zp2.page.enterprise.EntDetailActivity;
import com.dorvobex.zp2.widget.CircleImage;

import java.util.Date;

public class ItemEntInfoMsg extends LinearLayout {

    @BindView(R.id.itemMain)
    View vItemMain;

    @BindView(R.id.logo)
    CircleImage ciLogo;

    @BindView(R.id.name)
    TextView tvName;

    @BindView(R.id.date)
    TextView tvDate;

    @BindColor(R.color.white)
    int colorWhite;

    @BindColor(R.color.bg_grey)
    int colorGrey;

    private Context context;

    private Enterprise enterprise;

    public ItemEntInfoMsg(Context context) {
        super(context);
        this.context = context;
        // Inflating with this row as parent makes the layout's views its children, so
        // ButterKnife.bind(this) can only find them after this call.
        LayoutInflater.from(context).inflate(R.layout.item_ent_info_msg_list, this);
        ButterKnife.bind(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enterprise field is read at tap time, so the intent carries whatever
                // bindEnterprise stored last, even when the row has been reused for another item.
                Intent intent = new Intent(ItemEntInfoMsg.this.context, EntDetailActivity.class);
                intent.putExtra("enterprise", enterprise);
                ItemEntInfoMsg.this.context.startActivity(intent);
            }
        });
    }

    public void bindEnterprise(Enterprise ent, String date, boolean isNew) {
        this.enterprise = ent;

        if (isNew) {
            vItemMain.setBackgroundColor(colorWhite);
        } else {
            vItemMain.setBackgroundColor(colorGrey);
        }

        // A null or empty avatar URL shows the default logo at once instead of starting a load.
        if (TextUtils.isEmpty(ent.getAvatar_url())) {
            ciLogo.setImageResource(R.drawable.icon_default_ent);
        } else {
            ImageHelper.getInstance().loadImage(ent.getAvatar_url(), ciLogo, TUtil.dpToPx(100), R.drawable.icon_default_ent);
        }
        tvName.setText(ent.getName());

        Date _date = DateUtil.parse(date, "yyyy-MM-dd HH:mm:ss");
        // A date that does not parse with the pattern above clears the text, so a reused row never
        // keeps the previous item's date.
        if (_date == null) {
            tvDate.setText("");
        } else {
            tvDate.setText(DateUtil.format(_date));
        }
    }
}
