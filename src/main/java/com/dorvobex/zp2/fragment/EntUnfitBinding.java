/*
 * Binds the enterprise unfit screen: four tabs, each with a text and an underline image, and four
 * matching sections, each a FrameLayout holding a SuperListview and an EmptyView. Four tab views
 * are wired to fragment methods. The work tab calls clickQuitJob, offer calls clickInterviewStop,
 * interview calls clickInterviewFail and fit calls clickUnfit. unbind nulls all twenty view
 * fields, removes the listeners through private copies of the tabs, and throws if run a second
 * time.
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

public class EntUnfitBinding<T extends EntUnfitFragment> implements Unbinder {
  protected T target;

  /**
   * The tab containers are held only here, so that unbind can detach their listeners; the fragment
   * keeps their text and line views but not the tabs themselves.
   */
  private View workTab;

  private View offerTab;

  private View interviewTab;

  private View fitTab;

  /**
   * target is final so the four listeners can capture it and call into it.
   */
  public EntUnfitBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The fit ids feed the unfit fields: fitTxt goes to unfitText, fitLine to unfitLine, fit to
    // unfitLayout, fitList to unfitList and fitEmpty to unfitEmpty.
    target.unfitText = finder.findRequiredViewAsType(source, R.id.fitTxt, "field 'unfitText'", TextView.class);
    // Each lookup throws with the field's name if the id is missing or the view has another class,
    // so every tab line must be an ImageView.
    target.unfitLine = finder.findRequiredViewAsType(source, R.id.fitLine, "field 'unfitLine'", ImageView.class);
    target.interviewText = finder.findRequiredViewAsType(source, R.id.interviewTxt, "field 'interviewText'", TextView.class);
    target.interviewLine = finder.findRequiredViewAsType(source, R.id.interviewLine, "field 'interviewLine'", ImageView.class);
    target.offerText = finder.findRequiredViewAsType(source, R.id.offerTxt, "field 'offerText'", TextView.class);
    target.offerLine = finder.findRequiredViewAsType(source, R.id.offerLine, "field 'offerLine'", ImageView.class);
    target.workText = finder.findRequiredViewAsType(source, R.id.workTxt, "field 'workText'", TextView.class);
    target.workLine = finder.findRequiredViewAsType(source, R.id.workLine, "field 'workLine'", ImageView.class);
    // Section groups follow in the order fit, interview, offer, work, each as a layout, a list and
    // an empty view.
    target.unfitLayout = finder.findRequiredViewAsType(source, R.id.fit, "field 'unfitLayout'", FrameLayout.class);
    target.unfitList = finder.findRequiredViewAsType(source, R.id.fitList, "field 'unfitList'", SuperListview.class);
    target.unfitEmpty = finder.findRequiredViewAsType(source, R.id.fitEmpty, "field 'unfitEmpty'", EmptyView.class);
    target.interviewLayout = finder.findRequiredViewAsType(source, R.id.interview, "field 'interviewLayout'", FrameLayout.class);
    target.interviewList = finder.findRequiredViewAsType(source, R.id.interviewList, "field 'interviewList'", SuperListview.class);
    target.interviewEmpty = finder.findRequiredViewAsType(source, R.id.interviewEmpty, "field 'interviewEmpty'", EmptyView.class);
    target.offerLayout = finder.findRequiredViewAsType(source, R.id.offer, "field 'offerLayout'", FrameLayout.class);
    target.offerList = finder.findRequiredViewAsType(source, R.id.offerList, "field 'offerList'", SuperListview.class);
    target.offerEmpty = finder.findRequiredViewAsType(source, R.id.offerEmpty, "field 'offerEmpty'", EmptyView.class);
    target.workLayout = finder.findRequiredViewAsType(source, R.id.work, "field 'workLayout'", FrameLayout.class);
    target.workList = finder.findRequiredViewAsType(source, R.id.workList, "field 'workList'", SuperListview.class);
    target.workEmpty = finder.findRequiredViewAsType(source, R.id.workEmpty, "field 'workEmpty'", EmptyView.class);
    // The tabs are fetched untyped, because only a click listener is set on them.
    View view = finder.findRequiredView(source, R.id.tabWork, "method 'clickQuitJob'");
    workTab = view;
    // The debouncing listener ignores a tap that comes before the main thread re-enables clicks,
    // so a double tap on the work tab runs clickQuitJob once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQuitJob();
      }
    });
    view = finder.findRequiredView(source, R.id.tabOffer, "method 'clickInterviewStop'");
    offerTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInterviewStop();
      }
    });
    view = finder.findRequiredView(source, R.id.tabInterview, "method 'clickInterviewFail'");
    interviewTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInterviewFail();
      }
    });
    view = finder.findRequiredView(source, R.id.tabFit, "method 'clickUnfit'");
    fitTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUnfit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these twenty fields keeps the unbound fragment from holding on to the old views.
    target.unfitText = null;
    target.unfitLine = null;
    target.interviewText = null;
    target.interviewLine = null;
    target.offerText = null;
    target.offerLine = null;
    target.workText = null;
    target.workLine = null;
    target.unfitLayout = null;
    target.unfitList = null;
    target.unfitEmpty = null;
    target.interviewLayout = null;
    target.interviewList = null;
    target.interviewEmpty = null;
    target.offerLayout = null;
    target.offerList = null;
    target.offerEmpty = null;
    target.workLayout = null;
    target.workList = null;
    target.workEmpty = null;

    // Each listener is removed through the private tab field, since no fragment field refers to
    // these views.
    workTab.setOnClickListener(null);
    workTab = null;
    offerTab.setOnClickListener(null);
    offerTab = null;
    interviewTab.setOnClickListener(null);
    interviewTab = null;
    fitTab.setOnClickListener(null);
    fitTab = null;

    // Set last, so any later unbind call fails the check at the top.
    this.target = null;
  }
}
