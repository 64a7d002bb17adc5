/*
 * Page-indicator dot that gets its own index at construction and is told the current page through
 * setPosition.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;

public class ItemDot extends LinearLayout {
    @BindView(R.id.dot)
    ImageView ivDot;

    private int position;

    public ItemDot(Context context, int position) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_dot, this);
        ButterKnife.bind(this);
        this.position = position;
    }

    /**
     * The argument is the current page, compared with the fixed index; the stored index never
     * changes. For example, a dot built with 2 is selected for position 2 and cleared for position
     * 0.
     */
    public void setPosition(int position) {
        if (this.position == position) {
            ivDot.setSelected(true);
        } else {
            ivDot.setSelected(false);
        }
    }
}
