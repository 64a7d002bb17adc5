/*
 * Binds the title bar, rule list container and empty-state view of a ConsumeRuleActivity, with no
 * click handling. Unbind nulls those three fields and then the target, so calling it twice throws.
 */
package com.dorvobex.zp2.page.enterprise;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.TitleBar;

public class ConsumeRuleActivityUnbinder<T extends ConsumeRuleActivity> implements Unbinder {
  protected T target;

  public ConsumeRuleActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    // If any of these ids is missing from the layout, the Finder throws during construction and
    // the fields assigned before it stay set.
    target.llRule = finder.findRequiredViewAsType(source, R.id.ruleList, "field 'llRule'", LinearLayout.class);
    target.evEmpty = finder.findRequiredViewAsType(source, R.id.empty, "field 'evEmpty'", EmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.llRule = null;
    target.evEmpty = null;

    this.target = null;
  }
}
