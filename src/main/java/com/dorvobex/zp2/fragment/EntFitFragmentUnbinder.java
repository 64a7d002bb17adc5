/*
 * Binds EntFitFragment's four tabbed sections (fit, interview, offer and work), each with a header
 * text, an underline image, a FrameLayout container, a SuperListview and an EmptyView. It then
 * finds four tab views and attaches debounced click listeners that call the fragment's matching
 * click method. The tab views live in this object's own fields rather than on the fragment,
 * because unbind needs them to remove those listeners. Construction must come before unbind, and
 * unbind works only once.
 */
package com.dorvobex.zp2.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.EmptyView;

@SuppressWarnings("ALL")
public class EntFitFragmentUnbinder<T extends EntFitFragment> implements Unbinder {
	protected T target;
	/**
	 * Kept only so unbind can detach the listener; set in the constructor and nulled in unbind,
	 * like the other three tab fields.
	 */
	private View workTab;
	private View offerTab;
	private View interviewTab;
	private View fitTab;

	public EntFitFragmentUnbinder(final T target, Finder finder, Object source) {
		this.target = target;

		target.tvFitTxt = finder.findRequiredViewAsType(source, R.id.fitTxt, "field 'tvFitTxt'", TextView.class);
		target.ivFitLine = finder.findRequiredViewAsType(source, R.id.fitLine, "field 'ivFitLine'", ImageView.class);
		target.tvInterviewTxt = finder.findRequiredViewAsType(source, R.id.interviewTxt, "field 'tvInterviewTxt'", TextView.class);
		target.ivInterviewLine = finder.findRequiredViewAsType(source, R.id.interviewLine, "field 'ivInterviewLine'", ImageView.class);
		target.tvOfferTxt = finder.findRequiredViewAsType(source, R.id.offerTxt, "field 'tvOfferTxt'", TextView.class);
		target.ivOfferLine = finder.findRequiredViewAsType(source, R.id.offerLine, "field 'ivOfferLine'", ImageView.class);
		target.tvWorkTxt = finder.findRequiredViewAsType(source, R.id.workTxt, "field 'tvWorkTxt'", TextView.class);
		target.ivWorkLine = finder.findRequiredViewAsType(source, R.id.workLine, "field 'ivWorkLine'", ImageView.class);
		target.flFit = finder.findRequiredViewAsType(source, R.id.fit, "field 'flFit'", FrameLayout.class);
		target.slFitList = finder.findRequiredViewAsType(source, R.id.fitList, "field 'slFitList'", SuperListview.class);
		target.evFitEmpty = finder.findRequiredViewAsType(source, R.id.fitEmpty, "field 'evFitEmpty'", EmptyView.class);
		target.flInterview = finder.findRequiredViewAsType(source, R.id.interview, "field 'flInterview'", FrameLayout.class);
		target.slInterviewList = finder.findRequiredViewAsType(source, R.id.interviewList, "field 'slInterviewList'", SuperListview.class);
		target.evInterviewEmpty = finder.findRequiredViewAsType(source, R.id.interviewEmpty, "field 'evInterviewEmpty'", EmptyView.class);
		target.flOffer = finder.findRequiredViewAsType(source, R.id.offer, "field 'flOffer'", FrameLayout.class);
		target.slOfferList = finder.findRequiredViewAsType(source, R.id.offerList, "field 'slOfferList'", SuperListview.class);
		target.evOfferEmpty = finder.findRequiredViewAsType(source, R.id.offerEmpty, "field 'evOfferEmpty'", EmptyView.class);
		target.flWork = finder.findRequiredViewAsType(source, R.id.work, "field 'flWork'", FrameLayout.class);
		target.slWorkList = finder.findRequiredViewAsType(source, R.id.workList, "field 'slWorkList'", SuperListview.class);
		target.evWorkEmpty = finder.findRequiredViewAsType(source, R.id.workEmpty, "field 'evWorkEmpty'", EmptyView.class);
		// One local is reused for all four tab lookups; each result is copied into its field
		// before the next lookup overwrites it.
		View view;
		view = finder.findRequiredView(source, R.id.tabWork, "method 'clickWork'");
		workTab = view;
		// ButterKnife's debouncing listener ignores further debounced clicks, on this or any other
		// view, until its posted reset runs, so a quick double tap calls clickWork only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				// This uses the captured constructor parameter, not this.target, so the listener
				// would still reach the fragment after unbind nulls the field; unbind removes the
				// listener to prevent that.
				target.clickWork();
			}
		});
		view = finder.findRequiredView(source, R.id.tabOffer, "method 'clickOffer'");
		offerTab = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.clickOffer();
			}
		});
		view = finder.findRequiredView(source, R.id.tabInterview, "method 'clickInterview'");
		interviewTab = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.clickInterview();
			}
		});
		view = finder.findRequiredView(source, R.id.tabFit, "method 'clickFit'");
		fitTab = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.clickFit();
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// The check comes before any field is touched, so a repeated call throws here instead of
		// failing on the already-nulled tab fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tvFitTxt = null;
		target.ivFitLine = null;
		target.tvInterviewTxt = null;
		target.ivInterviewLine = null;
		target.tvOfferTxt = null;
		target.ivOfferLine = null;
		target.tvWorkTxt = null;
		target.ivWorkLine = null;
		target.flFit = null;
		target.slFitList = null;
		target.evFitEmpty = null;
		target.flInterview = null;
		target.slInterviewList = null;
		target.evInterviewEmpty = null;
		target.flOffer = null;
		target.slOfferList = null;
		target.evOfferEmpty = null;
		target.flWork = null;
		target.slWorkList = null;
		target.evWorkEmpty = null;

		// Removing the listeners drops the anonymous classes that hold the fragment, so the tab
		// views no longer keep it reachable.
		workTab.setOnClickListener(null);
		workTab = null;
		offerTab.setOnClickListener(null);
		offerTab = null;
		interviewTab.setOnClickListener(null);
		interviewTab = null;
		fitTab.setOnClickListener(null);
		fitTab = null;

		// Nulled last, so the guard above treats the bindings as cleared only after every view and
		// listener has been released.
		this.target = null;
	}
}
