/*
 * Binds the TabView with id talentMainTab into tvTab. With no listeners registered, unbind only
 * nulls that field and target, and it throws if run twice.
 */
package com.dorvobex.zp2.page.talent;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TabView;

public class TalentMainUnbinder<T extends TalentMainActivity>
    implements Unbinder {

  protected T target;

  public TalentMainUnbinder(final T target,
      Finder finder, Object source) {
    this.target = target;

    target.tvTab = finder.findRequiredViewAsType(source,
        R.id.talentMainTab, "field 'tvTab'", TabView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTab = null;

    this.target = null;
  }
}
