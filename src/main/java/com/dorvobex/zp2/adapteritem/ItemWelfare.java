/*
 * Shows one welfare tag's name and keeps the Welfare object so a caller can read back which tag
 * this view stands for.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.Welfare;

/**
 * ClassName : ItemWelfare
 */
public class ItemWelfare extends LinearLayout {

    @BindView(R.id.tagTxt)
    TextView tvTag;
    private Welfare welfare;

    public ItemWelfare(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_select_tag, this);
        ButterKnife.bind(this);
    }

    /**
     * welfare must be non-null, because its name is read directly.
     */
    public void setWelfare(Welfare welfare) {
        this.welfare = welfare;
        tvTag.setText(welfare.getName());
    }

    public Welfare getWelfare() {
        return welfare;
    }
}
