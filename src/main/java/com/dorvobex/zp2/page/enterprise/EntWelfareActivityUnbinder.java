/*
 * Binds the title bar and the welfare list container of an EntWelfareActivity by id from source,
 * failing if either view is absent or mistyped. unbind nulls both fields; a second call throws
 * because target has been cleared.
 */
package com.dorvobex.zp2.page.enterprise;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class EntWelfareActivityUnbinder<T extends EntWelfareActivity> implements Unbinder {
  protected T target;

  public EntWelfareActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.llWelfare = finder.findRequiredViewAsType(source, R.id.welfareList, "field 'llWelfare'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.llWelfare = null;

    this.target = null;
  }
}
