/*
 * Shows one suggested search keyword and reports a tap anywhere on the row to a listener, passing
 * that keyword. bindKeyword stores the keyword and the listener, and either shows or removes the
 * divider line below it.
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

public class ItemSearchKeyword extends LinearLayout {
	@BindView(R.id.keyword) TextView tvKeyword;
	@BindView(R.id.keywordLine) ImageView ivLine;
	private String keyword;
	private OnKeywordSelectListener listener;
	public ItemSearchKeyword(Context context) {
        super(context);
		inflate(context, R.layout.item_search_keyword, this);
		ButterKnife.bind(this);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored until bindKeyword supplies a non-null listener.
				if (listener != null) {
					listener.onSelect(keyword);
				}
			}
		});
    }

	public void bindKeyword(String keyword, boolean showLine, OnKeywordSelectListener listener) {
		this.keyword = keyword;
		this.listener = listener;
		this.tvKeyword.setText(keyword);
		if (showLine) {
			ivLine.setVisibility(View.VISIBLE);
		} else {
			// GONE, unlike INVISIBLE, also frees the line's space in the layout.
			ivLine.setVisibility(View.GONE);
		}
	}

	public interface OnKeywordSelectListener {
		void onSelect(String job);
	}
}
