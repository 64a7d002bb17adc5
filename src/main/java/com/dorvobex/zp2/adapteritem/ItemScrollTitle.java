/*
 * Shows one job name as a selectable title in a scrolling list and reports taps to a listener.
 * bindJob stores the name and the listener. It marks the title selected at 20 sp when the name
 * equals the current job, and otherwise shows it at 18 sp. setCurrentName later repeats that check
 * against the stored name.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;

public class ItemScrollTitle extends LinearLayout {
	@BindView(R.id.txt)
	TextView tvTxt;

	private String jobName;
	private OnJobSelectListener listener;

	public ItemScrollTitle(Context context) {
		super(context);
		inflate(context, R.layout.item_scroll_title, this);
		ButterKnife.bind(this);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that come before bindJob, or while the listener is null, are ignored.
				if (listener != null) {
					listener.onSelect(jobName);
				}
			}
		});
	}

	public void bindJob(String name, String currentJobName, OnJobSelectListener listener) {
		jobName = name;
		this.listener = listener;
		tvTxt.setText(name);
		boolean selected = name.equals(currentJobName);
		tvTxt.setSelected(selected);
		if (selected) {
			tvTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		} else {
			tvTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		}
	}
	public void setCurrentName(String currentName) {
		// jobName comes from bindJob, so this must be called only after bindJob.
		boolean selected = jobName.equals(currentName);
		tvTxt.setSelected(selected);
		if (selected) {
			tvTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		} else {
			tvTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		}
	}

	public String getJobName() {
		return jobName;
	}

	public interface OnJobSelectListener {
		void onSelect(String jobName);
	}
}
