/*
 * Binds the office screen's title bar and web view into the activity's fields, with no click
 * handlers. unbind nulls both fields and then the activity reference; calling it again throws.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CustomWebView;
import com.dorvobex.zp2.widget.TitleBar;

public class OfficeActivityBinder<T extends OfficeActivity> implements Unbinder {
  protected T activity;

  public OfficeActivityBinder(T target, Finder finder, Object source) {
    this.activity = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.cwvWeb = finder.findRequiredViewAsType(source, R.id.web, "field 'cwvWeb'", CustomWebView.class);
  }

  @Override
  public void unbind() {
    T target = this.activity;
    // The guard trips on a repeated unbind because activity is cleared on the last line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tbBar = null;
    target.cwvWeb = null;

    this.activity = null;
  }
}
