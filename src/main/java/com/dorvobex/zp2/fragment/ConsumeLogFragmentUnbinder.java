/*
 * Binds ConsumeLogFragment's log list and empty-state view from the source through ButterKnife's
 * Finder, then clears both in unbind. The constructor must run before unbind, and unbind succeeds
 * only once.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.EmptyView;

@SuppressWarnings("ALL")
public class ConsumeLogFragmentUnbinder<T extends ConsumeLogFragment> implements Unbinder {
	protected T target;

	public ConsumeLogFragmentUnbinder(final T target, Finder finder, Object source) {
		this.target = target;

		target.slListView = finder.findRequiredViewAsType(source, R.id.logList, "field 'slListView'", SuperListview.class);
		target.evEmpty = finder.findRequiredViewAsType(source, R.id.empty, "field 'evEmpty'", EmptyView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind finds target already null and throws instead of silently clearing
		// nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.slListView = null;
		target.evEmpty = null;

		this.target = null;
	}
}
