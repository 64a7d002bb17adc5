/*
 * A list row view that inflates a timeline layout, binds its date, text and marker views, and
 * fills them through setTimeline. The caller passes a numeric type and a first-row flag, and
 * together they choose the marker drawable.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;

public class ItemEntTimeline extends LinearLayout {
	@BindView(R.id.date) TextView tvDate;
	@BindView(R.id.content) TextView tvContent;
	@BindView(R.id.timeLine) ImageView ivTimeLine;

	public ItemEntTimeline(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_ent_timeline, this);
		ButterKnife.bind(this);
	}

	public void setTimeline(String date, String content, int type, boolean isFirst) {
		tvDate.setText(date);
		tvContent.setText(content);

		// resId stays 0 when type is not 1, 2 or 3. For example, type 4 matches no case and
		// selects no drawable.
		int resId = 0;
		switch (type) {
		  case 1:
		  	if (isFirst) {
					resId = R.drawable.icon_timeline_history_first;
				} else {
		  		resId = R.drawable.icon_timeline_history;
				}
		  	break;
			case 2:
				if (isFirst) {
					resId = R.drawable.icon_timeline_honor_first;
				} else {
					resId = R.drawable.icon_timeline_honor;
				}
				break;
			case 3:
				if (isFirst) {
					resId = R.drawable.icon_timeline_media_first;
				} else {
					resId = R.drawable.icon_timeline_media;
				}
				break;
		}

		// Because 0 is skipped, the marker keeps whatever background it already had, so a reused
		// view keeps its earlier icon for an unknown type.
		if (resId > 0) {
			ivTimeLine.setBackgroundResource(resId);
		}
	}
}
