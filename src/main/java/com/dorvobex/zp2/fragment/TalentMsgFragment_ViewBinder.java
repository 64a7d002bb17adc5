/*
 * Called by ButterKnife for each bind of TalentMsgFragment; it returns a new unbinder that has
 * already bound the views.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class TalentMsgFragment_ViewBinder implements ViewBinder<TalentMsgFragment> {
	@Override
	public Unbinder bind(Finder finder, TalentMsgFragment target, Object source) {
		return new TalentMsgFragmentUnbinder<>(target, finder, source);
	}
}
