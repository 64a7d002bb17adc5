/*
 * Shows one tab with an icon, a label and a marker for new content. setTab sets the label and the
 * icon, and setNewVisible shows or removes the marker.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;

public class ItemTabView extends LinearLayout {
	@BindView(R.id.tabIcon) ImageView ivIcon;
	@BindView(R.id.tabTxt) TextView tvTxt;
	@BindView(R.id.tabNew) ImageView ivNew;

	public ItemTabView(Context context) {
        super(context);
		inflate(context, R.layout.item_tab_view, this);
		ButterKnife.bind(this);
    }

	public void setTab(String txt, int iconId) {
		tvTxt.setText(txt);
		ivIcon.setImageResource(iconId);
	}

	public void setNewVisible(boolean show) {
		if (show) {
			ivNew.setVisibility(View.VISIBLE);
		} else {
			// GONE removes the marker's space, so the tab lays out as if the marker were absent.
			ivNew.setVisibility(View.GONE);
		}
	}
}
