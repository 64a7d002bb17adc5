/*
 * Inflates the add-tag layout into itself and shows a Welfare's name in its single text view. It
 * keeps the Welfare so callers can read it back.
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

public class ItemWelfareAdd extends LinearLayout {
    @BindView(R.id.tagTxt) TextView tvTag;

    private Welfare welfare;

    public ItemWelfareAdd(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_add_tag, this);
        ButterKnife.bind(this);
    }

    /**
     * welfare must be non-null, since its name is read at once. Binding must already have run,
     * which the constructor does.
     */
    public void setWelfare(Welfare welfare) {
        this.welfare = welfare;
        tvTag.setText(welfare.getName());
    }

    public Welfare getWelfare() {
        return this.welfare;
    }
}
