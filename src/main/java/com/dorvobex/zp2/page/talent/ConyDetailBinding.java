/*
 * Binds a ConyDetailActivity to its title bar, FlickerTextView, log list and empty view, and
 * routes debounced clicks on the help view to toHelp; unbind undoes both.
 */
package com.dorvobex.zp2.page.talent;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.FlickerTextView;
import com.dorvobex.zp2.widget.TitleBar;

public class ConyDetailBinding<T extends ConyDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Held only for unbind, since the activity keeps no field for the help view.
   */
  private View helpView;

  public ConyDetailBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tbTitle = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbTitle'", TitleBar.class);
    target.tvCony = finder.findRequiredViewAsType(source, R.id.cony, "field 'tvCony'", FlickerTextView.class);
    target.slListView = finder.findRequiredViewAsType(source, R.id.conyLog, "field 'slListView'", SuperListview.class);
    target.evEmpty = finder.findRequiredViewAsType(source, R.id.empty, "field 'evEmpty'", EmptyView.class);
    View view;
    view = finder.findRequiredView(source, R.id.help, "method 'toHelp'");
    helpView = view;
    // The debouncing listener ignores a repeat tap while the first is still being handled, so a
    // double tap does not call toHelp twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHelp();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbTitle = null;
    target.tvCony = null;
    target.slListView = null;
    target.evEmpty = null;

    // The listener's captured target would otherwise keep the activity reachable through the view,
    // so the listener is removed before this.target is nulled.
    helpView.setOnClickListener(null);
    helpView = null;

    this.target = null;
  }
}
