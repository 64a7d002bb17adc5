/*
 * Binds the luck-money detail screen's views into fields of the given activity and wires three
 * clickable views to its toCash, toResume and toHelp methods, then undoes all of it in unbind. The
 * constructor looks up each view through the Finder against the source and writes it into the
 * target. It also keeps the clickable views in its own fields so unbind can detach their
 * listeners. unbind may run only once, because a second call finds target already null and throws.
 */
package com.dorvobex.zp2.page.talent;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.FlickerTextView;
import com.dorvobex.zp2.widget.TitleBar;

public class LuckMoneyDetailUnbinder<T extends LuckMoneyDetailActivity>
    implements Unbinder {

  /**
   * Becomes null at the end of unbind, and unbind uses that null as its already-cleared flag.
   */
  protected T target;

  /**
   * Kept here rather than read back from the target because the help view has no target field, and
   * unbind needs every clicked view to remove its listener.
   */
  private View cashView;
  private View resumeView;
  private View helpView;

  public LuckMoneyDetailUnbinder(final T target,
      Finder finder, Object source) {
    this.target = target;

    target.tbTitle = finder.findRequiredViewAsType(source,
        R.id.title_bar, "field 'tbTitle'", TitleBar.class);
    target.tvBalance = finder.findRequiredViewAsType(source,
        R.id.balance, "field 'tvBalance'", FlickerTextView.class);
    target.tvBalanceTip = finder.findRequiredViewAsType(source,
        R.id.balanceTip, "field 'tvBalanceTip'", TextView.class);
    target.slListView = finder.findRequiredViewAsType(source,
        R.id.luckMoneyLog, "field 'slListView'", SuperListview.class);
    target.evEmpty = finder.findRequiredViewAsType(source,
        R.id.empty, "field 'evEmpty'", EmptyView.class);

    // One lookup serves both the tvCash field and the click listener; the description names both,
    // so a missing id's error message lists every binding that depends on it.
    View view = finder.findRequiredView(source,
        R.id.cash, "field 'tvCash' and method 'toCash'");
    target.tvCash = finder.castView(view, R.id.cash, "field 'tvCash'", TextView.class);
    cashView = view;
    // The anonymous listener captures target directly, so it keeps calling into the activity until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCash();
      }
    });

    view = finder.findRequiredView(source,
        R.id.toResume, "field 'tvResume' and method 'toResume'");
    target.tvResume = finder.castView(view, R.id.toResume, "field 'tvResume'", TextView.class);
    resumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toResume();
      }
    });

    view = finder.findRequiredView(source,
        R.id.help, "method 'toHelp'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toHelp();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException here instead of touching a target that was
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbTitle = null;
    target.tvBalance = null;
    target.tvBalanceTip = null;
    target.slListView = null;
    target.evEmpty = null;
    target.tvCash = null;
    target.tvResume = null;

    // Removing the listeners drops the closures that hold the activity, so these views stop
    // referencing it.
    cashView.setOnClickListener(null);
    cashView = null;
    resumeView.setOnClickListener(null);
    resumeView = null;
    helpView.setOnClickListener(null);
    helpView = null;

    // Cleared last, after every field and listener, so the guard above rejects any later call.
    this.target = null;
  }
}
