/*
 * Binds the delivery screen's title bar and top tab view into the activity with no click handling,
 * and unbind clears both fields. A second unbind throws IllegalStateException because target is
 * already null.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;
import com.dorvobex.zp2.widget.TopTabView;

public class TalentDeliveryUnbinder<T extends TalentDeliveryActivity>
    implements Unbinder {

  protected T target;

  public TalentDeliveryUnbinder(final T target,
      Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source,
        R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.tvTab = finder.findRequiredViewAsType(source,
        R.id.tabBar, "field 'tvTab'", TopTabView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guard against a repeated unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.tvTab = null;

    this.target = null;
  }
}
