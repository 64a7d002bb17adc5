/*
 * Process step row with a title, a timestamp, up to three optional content lines and a timeline
 * marker. setProcess reformats the date to drop the seconds, shows only the content lines that
 * have text, and uses status to choose the text colors and the marker drawable.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.zp2.R;

import java.util.Date;

public class ItemProcessInfo extends RelativeLayout {
	@BindView(R.id.title) TextView tvTitle;
	@BindView(R.id.date) TextView tvDate;
	@BindView(R.id.contentTitle) TextView tvContentTitle;
	@BindView(R.id.contentInfo) TextView tvContentInfo;
	@BindView(R.id.contentAdditional) TextView tvContentAdditional;
	@BindView(R.id.timeLine) ImageView ivTimeLine;
	@BindColor(R.color.font_label) int colorLabel;
	@BindColor(R.color.font_grey) int colorGrey;
	@BindColor(R.color.font_input) int colorInput;

	public ItemProcessInfo(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.item_process, this);
		ButterKnife.bind(this);
	}

	public void setProcess(String title, String date, String cTitle, String cInfo, String cAdditional, int status) {
		tvTitle.setText(title);

		// The input is expected to be in yyyy-MM-dd HH:mm:ss form. It is parsed and then formatted
		// again without seconds, so only minutes are shown.
		Date d = DateUtils.parseDate(date, "yyyy-MM-dd HH:mm:ss");
		String dt = DateUtils.formatDate(d, "yyyy-MM-dd HH:mm");
		tvDate.setText(dt);

		// All three lines are hidden first, so a reused view never keeps lines from earlier data.
		// Each line is shown again only when its string is non-empty, and a null string counts as
		// empty.
		tvContentTitle.setVisibility(GONE);
		tvContentInfo.setVisibility(GONE);
		tvContentAdditional.setVisibility(GONE);

		if (!TextUtils.isEmpty(cTitle)) {
			tvContentTitle.setText(cTitle);
			tvContentTitle.setVisibility(VISIBLE);
		}

		if (!TextUtils.isEmpty(cInfo)) {
			tvContentInfo.setText(cInfo);
			tvContentInfo.setVisibility(VISIBLE);
		}

		if (!TextUtils.isEmpty(cAdditional)) {
			tvContentAdditional.setText(cAdditional);
			tvContentAdditional.setVisibility(VISIBLE);
		}

		// Status 1 uses the input color for the title, the label color for the content lines and
		// the first-marker drawable. Statuses 2 and 3 make all the text grey and differ only in
		// the marker, grey or grey-last. Any other status leaves the colors and marker as they
		// were.
		switch (status) {
			case 1:
				tvTitle.setTextColor(colorInput);
				tvContentTitle.setTextColor(colorLabel);
				tvContentInfo.setTextColor(colorLabel);
				tvContentAdditional.setTextColor(colorLabel);
				ivTimeLine.setBackgroundResource(R.drawable.icon_time_line_first);
				break;

			case 2:
				tvTitle.setTextColor(colorGrey);
				tvContentTitle.setTextColor(colorGrey);
				tvContentInfo.setTextColor(colorGrey);
				tvContentAdditional.setTextColor(colorGrey);
				ivTimeLine.setBackgroundResource(R.drawable.icon_time_line_grey);
				break;

			case 3:
				tvTitle.setTextColor(colorGrey);
				tvContentTitle.setTextColor(colorGrey);
				tvContentInfo.setTextColor(colorGrey);
				tvContentAdditional.setTextColor(colorGrey);
				ivTimeLine.setBackgroundResource(R.drawable.icon_time_line_grey_last);
				break;
		}
	}
}
