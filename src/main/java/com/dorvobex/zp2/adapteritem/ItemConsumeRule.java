/*
 * Renders one row of a points price list: the rule name, its point cost, a unit label chosen from
 * the rule code, and an optional bottom divider.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;

public class ItemConsumeRule extends LinearLayout {
    @BindView(R.id.ruleName)
    TextView tvName;
    @BindView(R.id.priceUnit)
    TextView tvUnit;
    @BindView(R.id.point)
    TextView tvPoints;
    @BindView(R.id.ruleLine)
    ImageView ivLine;

    public ItemConsumeRule(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.item_consume_rule, this);
        ButterKnife.bind(this);
    }

    // 绑定数据
    public void bindData(String name, int points, String code, boolean displayBm) {
        tvName.setText(name);
        tvPoints.setText(String.valueOf(points));

        // The prefix check is case-sensitive. Codes starting with "Contact" get the second unit
        // string and every other code gets the default. code must be non-null because startsWith
        // is called on it directly.
        if (code.startsWith("Contact")) {
            tvUnit.setText(R.string.consume_detail_unit_2);
        } else {
            tvUnit.setText(R.string.consume_detail_unit);
        }

        if (displayBm) {
            ivLine.setVisibility(View.VISIBLE);
        } else {
            ivLine.setVisibility(View.GONE);
        }
    }
}
