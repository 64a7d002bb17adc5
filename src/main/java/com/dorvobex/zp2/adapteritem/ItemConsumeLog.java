/*
 * Renders one points-log entry. bindData fills in the title and date, styles the amount according
 * to its sign, picks the detail text to match, and toggles the bottom divider.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.ConsumeLog;

public class ItemConsumeLog extends LinearLayout {
    /**
     * Colours resolved from resources by ButterKnife.bind; they colour only the points text.
     */
    @BindColor(R.color.orange)
    int mColorOrange;
    @BindColor(R.color.font_grey)
    int mColorGrey;

    @BindView(R.id.line)
    ImageView ivLine;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.logDate)
    TextView tvLogDate;
    @BindView(R.id.points)
    TextView tvPoints;
    @BindView(R.id.info)
    TextView tvInfo;


    public ItemConsumeLog(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.item_consume_log, this);
        ButterKnife.bind(this);
    }

    // 绑定数据
    public void bindData(ConsumeLog log, boolean displayBm) {
        tvTitle.setText(log.getCode_name());
        tvLogDate.setText(log.getCreated_at());

        // A positive price is shown in orange with an explicit plus sign and the status as detail,
        // so 20 displays as +20. Zero or a negative price stays grey and is printed as is, with
        // the object field as detail, so -5 displays as -5 and 0 as 0.
        if (log.getPrice() > 0) {
            tvPoints.setTextColor(mColorOrange);
            tvPoints.setText("+" + log.getPrice());
            tvInfo.setText(log.getStatus());
        } else {
            tvPoints.setTextColor(mColorGrey);
            tvPoints.setText(String.valueOf(log.getPrice()));
            tvInfo.setText(log.getObject());
        }

        if (displayBm) {
            ivLine.setVisibility(View.VISIBLE);
        } else {
            ivLine.setVisibility(View.GONE);
        }
    }
}
