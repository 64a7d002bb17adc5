/*
 * Binds TalentMsgFragment's title bar and swipe-menu message list through ButterKnife's Finder,
 * and nulls both in unbind, which throws if called again.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;
import com.baoyz.swipemenulistview.SwipeMenuListView;

@SuppressWarnings("ALL")
public class TalentMsgFragmentUnbinder<T extends TalentMsgFragment> implements Unbinder {
	protected T target;

	public TalentMsgFragmentUnbinder(final T target, Finder finder, Object source) {
		this.target = target;

		target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
		// findRequiredViewAsType checks the cast, so a view of another type at msgList fails
		// during binding rather than on first use.
		target.lvList = finder.findRequiredViewAsType(source, R.id.msgList, "field 'lvList'", SwipeMenuListView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tbBar = null;
		target.lvList = null;

		this.target = null;
	}
}
