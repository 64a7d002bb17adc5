/*
 * Shows a tab label with a new-item marker. setTabText sets the label, and setNewVisible shows or
 * hides the marker.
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

/**
 * ClassName : ItemTopTabView
 */
public class ItemTopTabView extends LinearLayout {

    @BindView(R.id.tabTxt)
    TextView tvTxt;
    @BindView(R.id.tabNew)
    ImageView ivNew;

    public ItemTopTabView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_top_tab_view, this);
        ButterKnife.bind(this);
    }

    public void setTabText(String txt) {
        tvTxt.setText(txt);
    }

    /**
     * A hidden marker is set to GONE, so it takes no space in the tab layout.
     */
    public void setNewVisible(boolean show) {
        if (show) {
            ivNew.setVisibility(View.VISIBLE);
        } else {
            ivNew.setVisibility(View.GONE);
        }
    }
}
