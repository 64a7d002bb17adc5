/*
 * Attaches the job detail screen's views to a JobDetailActivity and sends taps on eight views to
 * its handlers: the pay and urgent labels, the opt and edit job controls, and the fit, interview,
 * offer and work rows. The constructor finds each view in source and fills the target's fields,
 * including a ShareDialog widget and four count labels. Each clickable view gets a debouncing
 * listener that calls back into the captured target. The clickable views are also held here so
 * that unbind can detach their listeners after nulling the target's fields; unbind may succeed
 * only once.
 */
package com.dorvobex.zp2.page.enterprise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.ShareDialog;
import com.dorvobex.zp2.widget.TitleBar;

public class JobDetailActivityUnbinder<T extends JobDetailActivity> implements Unbinder {
  protected T target;

  /**
   * There is one reference per click binding, and each is kept only so unbind can remove its
   * listener; of these, only wellPay and urgent also have fields on the target.
   */
  private View wellPayView;

  private View urgentView;

  private View optJobView;

  private View editJobView;

  private View fitView;

  private View interviewView;

  private View offerView;

  private View workView;

  public JobDetailActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    // wellPay is both a TextView field and a click source, so it is looked up untyped and then
    // cast; a wrong view type fails with the field named in the description.
    view = finder.findRequiredView(source, R.id.wellPay, "field 'tvWellPay' and method 'clickWellPay'");
    target.tvWellPay = finder.castView(view, R.id.wellPay, "field 'tvWellPay'", TextView.class);
    wellPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWellPay();
      }
    });
    view = finder.findRequiredView(source, R.id.urgent, "field 'tvUrgent' and method 'clickUrgent'");
    target.tvUrgent = finder.castView(view, R.id.urgent, "field 'tvUrgent'", TextView.class);
    urgentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUrgent();
      }
    });
    target.ivOptJobIcon = finder.findRequiredViewAsType(source, R.id.optJobIcon, "field 'ivOptJobIcon'", ImageView.class);
    target.tvOptJobTxt = finder.findRequiredViewAsType(source, R.id.optJobTxt, "field 'tvOptJobTxt'", TextView.class);
    // The ShareDialog is found as a view in the same layout, so binding fails unless the layout
    // contains a ShareDialog with this id.
    target.sdShareDlg = finder.findRequiredViewAsType(source, R.id.share_dlg, "field 'sdShareDlg'", ShareDialog.class);
    target.tvFitCount = finder.findRequiredViewAsType(source, R.id.fitCount, "field 'tvFitCount'", TextView.class);
    target.tvInterviewCount = finder.findRequiredViewAsType(source, R.id.interviewCount, "field 'tvInterviewCount'", TextView.class);
    target.tvOfferCount = finder.findRequiredViewAsType(source, R.id.offerCount, "field 'tvOfferCount'", TextView.class);
    target.tvWorkCount = finder.findRequiredViewAsType(source, R.id.workCount, "field 'tvWorkCount'", TextView.class);
    // From here on the views are click-only; the icon and text for the opt job control are bound
    // above through their own ids.
    view = finder.findRequiredView(source, R.id.optJob, "method 'optJob'");
    optJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optJob();
      }
    });
    view = finder.findRequiredView(source, R.id.editJob, "method 'editJob'");
    editJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editJob();
      }
    });
    // These four rows use ids separate from the count TextViews above, so the tap target and the
    // displayed count are different views.
    view = finder.findRequiredView(source, R.id.fitView, "method 'clickFit'");
    fitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFit();
      }
    });
    view = finder.findRequiredView(source, R.id.interviewView, "method 'clickInterview'");
    interviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInterview();
      }
    });
    view = finder.findRequiredView(source, R.id.offerView, "method 'clickOffer'");
    offerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOffer();
      }
    });
    view = finder.findRequiredView(source, R.id.workView, "method 'clickWork'");
    workView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWork();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeat call, because the last step of a successful unbind clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.tvWellPay = null;
    target.tvUrgent = null;
    target.ivOptJobIcon = null;
    target.tvOptJobTxt = null;
    target.sdShareDlg = null;
    target.tvFitCount = null;
    target.tvInterviewCount = null;
    target.tvOfferCount = null;
    target.tvWorkCount = null;

    // Detaching a listener drops its hold on the captured target.
    wellPayView.setOnClickListener(null);
    wellPayView = null;
    urgentView.setOnClickListener(null);
    urgentView = null;
    optJobView.setOnClickListener(null);
    optJobView = null;
    editJobView.setOnClickListener(null);
    editJobView = null;
    fitView.setOnClickListener(null);
    fitView = null;
    interviewView.setOnClickListener(null);
    interviewView = null;
    offerView.setOnClickListener(null);
    offerView = null;
    workView.setOnClickListener(null);
    workView = null;

    // Cleared last so the guard rejects another unbind.
    this.target = null;
  }
}
