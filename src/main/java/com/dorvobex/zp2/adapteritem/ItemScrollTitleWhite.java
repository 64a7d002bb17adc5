/*
 * Shows a job title with a coloured dot and reports taps with both the job name and the dot's
 * drawable id. bindJob stores the name, the dot id and the listener, and sets the dot as the
 * image's background. It selects the title at 20 sp when the name matches the current job, and
 * otherwise shows it at 18 sp. setCurrentName later redoes the selection against the stored name.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;

public class ItemScrollTitleWhite extends LinearLayout {
	@BindView(R.id.dot) ImageView ivDot;
	@BindView(R.id.txt) TextView tvTxt;

	private String jobName;
	/**
	 * Kept so a tap can pass back the same drawable id that bindJob set on the dot.
	 */
	private int dotResId;
	private JobSelectListener listener;

	public ItemScrollTitleWhite(Context context) {
		super(context);
		inflate(context, R.layout.item_scroll_title_white, this);
		ButterKnife.bind(this);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before bindJob, or while the listener is null, are dropped.
				if (listener != null) {
					listener.onSelect(jobName, dotResId);
				}
			}
		});
	}

	public void bindJob(int imgResId, String name, String currentJobName, JobSelectListener listener) {
		this.dotResId = imgResId;
		jobName = name;
		this.listener = listener;
		ivDot.setBackgroundResource(imgResId);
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
		// Relies on jobName from bindJob, which therefore must run first.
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

	public interface JobSelectListener {
		void onSelect(String jobName, int resId);
	}
}
