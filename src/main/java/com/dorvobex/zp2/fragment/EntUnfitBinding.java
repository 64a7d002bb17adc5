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

/**
 * Binds four tabs, each with a label, an underline image, a panel, a list and an empty view.
 */
public class EntUnfitBinding<T extends EntUnfitFragment> implements Unbinder {
  protected T target;

  private View workTab;

  private View offerTab;

  private View interviewTab;

  private View fitTab;

  public EntUnfitBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Field prefixes do not follow the view ids: UF uses the fit ids, IF interview, IS offer and
    // QJ work. Keep each field paired with its id when editing.
    target.tvUFTxt = finder.findRequiredViewAsType(source, R.id.fitTxt, "field 'tvUFTxt'", TextView.class);
    target.ivUFLine = finder.findRequiredViewAsType(source, R.id.fitLine, "field 'ivUFLine'", ImageView.class);
    target.tvIFTxt = finder.findRequiredViewAsType(source, R.id.interviewTxt, "field 'tvIFTxt'", TextView.class);
    target.ivIFLine = finder.findRequiredViewAsType(source, R.id.interviewLine, "field 'ivIFLine'", ImageView.class);
    target.tvISTxt = finder.findRequiredViewAsType(source, R.id.offerTxt, "field 'tvISTxt'", TextView.class);
    target.ivISLine = finder.findRequiredViewAsType(source, R.id.offerLine, "field 'ivISLine'", ImageView.class);
    target.tvQJTxt = finder.findRequiredViewAsType(source, R.id.workTxt, "field 'tvQJTxt'", TextView.class);
    target.ivQJLine = finder.findRequiredViewAsType(source, R.id.workLine, "field 'ivQJLine'", ImageView.class);
    target.flUF = finder.findRequiredViewAsType(source, R.id.fit, "field 'flUF'", FrameLayout.class);
    target.slUFList = finder.findRequiredViewAsType(source, R.id.fitList, "field 'slUFList'", SuperListview.class);
    target.evUFEmpty = finder.findRequiredViewAsType(source, R.id.fitEmpty, "field 'evUFEmpty'", EmptyView.class);
    target.flIF = finder.findRequiredViewAsType(source, R.id.interview, "field 'flIF'", FrameLayout.class);
    target.slIFList = finder.findRequiredViewAsType(source, R.id.interviewList, "field 'slIFList'", SuperListview.class);
    target.evIFEmpty = finder.findRequiredViewAsType(source, R.id.interviewEmpty, "field 'evIFEmpty'", EmptyView.class);
    target.flIS = finder.findRequiredViewAsType(source, R.id.offer, "field 'flIS'", FrameLayout.class);
    target.slISList = finder.findRequiredViewAsType(source, R.id.offerList, "field 'slISList'", SuperListview.class);
    target.evISEmpty = finder.findRequiredViewAsType(source, R.id.offerEmpty, "field 'evISEmpty'", EmptyView.class);
    target.flQJ = finder.findRequiredViewAsType(source, R.id.work, "field 'flQJ'", FrameLayout.class);
    target.slQJList = finder.findRequiredViewAsType(source, R.id.workList, "field 'slQJList'", SuperListview.class);
    target.evQJEmpty = finder.findRequiredViewAsType(source, R.id.workEmpty, "field 'evQJEmpty'", EmptyView.class);
    // Each tab's handler name differs from its id: tabWork calls clickQuitJob, tabOffer
    // clickInterviewStop, tabInterview clickInterviewFail and tabFit clickUnfit.
    View view = finder.findRequiredView(source, R.id.tabWork, "method 'clickQuitJob'");
    workTab = view;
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

  /**
   * Clears all twenty view fields, then removes the four tab listeners so the views no longer hold
   * the fragment.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Throws when called a second time; target is nulled last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvUFTxt = null;
    target.ivUFLine = null;
    target.tvIFTxt = null;
    target.ivIFLine = null;
    target.tvISTxt = null;
    target.ivISLine = null;
    target.tvQJTxt = null;
    target.ivQJLine = null;
    target.flUF = null;
    target.slUFList = null;
    target.evUFEmpty = null;
    target.flIF = null;
    target.slIFList = null;
    target.evIFEmpty = null;
    target.flIS = null;
    target.slISList = null;
    target.evISEmpty = null;
    target.flQJ = null;
    target.slQJList = null;
    target.evQJEmpty = null;

    workTab.setOnClickListener(null);
    workTab = null;
    offerTab.setOnClickListener(null);
    offerTab = null;
    interviewTab.setOnClickListener(null);
    interviewTab = null;
    fitTab.setOnClickListener(null);
    fitTab = null;

    this.target = null;
  }
}
