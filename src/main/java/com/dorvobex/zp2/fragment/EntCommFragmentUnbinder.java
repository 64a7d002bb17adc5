/*
 * Binds EntCommFragment's list and empty views through ButterKnife's Finder and reads the list
 * spacing from Resources. unbind nulls only the two views; mListSpace is a plain int and keeps its
 * value.
 */
package com.dorvobex.zp2.fragment;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.EmptyView;

@SuppressWarnings("ALL")
public class EntCommFragmentUnbinder<T extends EntCommFragment> implements Unbinder {
	protected T target;

	public EntCommFragmentUnbinder(final T target, Finder finder, Object source, Resources res) {
		this.target = target;

		target.slListView = finder.findRequiredViewAsType(source, R.id.list, "field 'slListView'", SuperListview.class);
		target.evEmpty = finder.findRequiredViewAsType(source, R.id.empty, "field 'evEmpty'", EmptyView.class);

		// getDimensionPixelSize converts the dimension to whole pixels for the current screen
		// density, so the stored number varies between devices.
		target.mListSpace = res.getDimensionPixelSize(R.dimen.list_space);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Guards against a repeated unbind; this.target is nulled last, so a second call lands
		// here and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.slListView = null;
		target.evEmpty = null;

		this.target = null;
	}
}
