/*
 * Binds the web page's title bar, CustomWebView and ShareDialog onto the activity in the
 * constructor, and fails if any of them is missing from the layout. unbind() nulls those three
 * fields and the activity reference, and a second call throws IllegalStateException.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CustomWebView;
import com.dorvobex.zp2.widget.ShareDialog;
import com.dorvobex.zp2.widget.TitleBar;

public class WebActivityUnbinder<T extends WebActivity> implements Unbinder {
  protected T target;

  public WebActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.cwvWeb = finder.findRequiredViewAsType(source, R.id.web, "field 'cwvWeb'", CustomWebView.class);
    target.sdShareDlg = finder.findRequiredViewAsType(source, R.id.share_dlg, "field 'sdShareDlg'", ShareDialog.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.cwvWeb = null;
    target.sdShareDlg = null;

    // Clearing target is what marks the bindings as released for the check above.
    this.target = null;
  }
}
