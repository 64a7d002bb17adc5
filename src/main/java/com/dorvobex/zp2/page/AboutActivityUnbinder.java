package com.dorvobex.zp2.page;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class AboutActivityUnbinder<T extends AboutActivity> implements Unbinder {
  protected T target;

  public AboutActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.tvVersion = finder.findRequiredViewAsType(source, R.id.version, "field 'tvVersion'", TextView.class);
    target.tvCopyRight = finder.findRequiredViewAsType(source, R.id.copyRight, "field 'tvCopyRight'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.tvVersion = null;
    target.tvCopyRight = null;

    this.target = null;
  }
}
