/*
 * Shows one saved search keyword with a clear control, and reports a tap on either to its own
 * listener. bindKeyword stores the keyword and both listeners. ButterKnife wires the keyword view
 * to doSelect and the clear view to doRemove, and each handler passes the stored keyword on.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.zp2.R;

public class ItemSearchHistory extends LinearLayout {
	@BindView(R.id.keyword) TextView tvKeyword;
	private String keyword;
	private OnKeywordSearchListener selectListener;
	private OnKeywordDeleteListener removeListener;
	public ItemSearchHistory(Context context) {
        super(context);
		inflate(context, R.layout.item_search_history, this);
		ButterKnife.bind(this);
    }

	public void bindKeyword(String keyword, OnKeywordSearchListener slistener, OnKeywordDeleteListener rlistener) {
		this.keyword = keyword;
		selectListener = slistener;
		removeListener = rlistener;
		this.tvKeyword.setText(keyword);
	}

	@OnClick(R.id.keyword)
	void doSelect() {
		// Each handler does nothing while its listener is null, for example before bindKeyword has
		// run.
		if (selectListener != null) {
			selectListener.onSelect(keyword);
		}
	}

	@OnClick(R.id.clear)
	void doRemove() {
		if (removeListener != null) {
			removeListener.onRemove(keyword);
		}
	}

	public interface OnKeywordSearchListener {
		void onSelect(String job);
	}
	public interface OnKeywordDeleteListener {
		void onRemove(String job);
	}
}
