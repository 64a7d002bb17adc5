/*
 * Binds the HTML document screen's title bar, web view and share dialog view into the activity's
 * fields; there are no click bindings. unbind nulls the three fields and then the activity, so a
 * second call throws.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CustomWebView;
import com.dorvobex.zp2.widget.ShareDialog;
import com.dorvobex.zp2.widget.TitleBar;

public class HtmlDocActivityUnbinder<T extends HtmlDocActivity> implements Unbinder {
  protected T activity;

  public HtmlDocActivityUnbinder(T target, Finder finder, Object source) {
    this.activity = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.cwvWeb = finder.findRequiredViewAsType(source, R.id.web, "field 'cwvWeb'", CustomWebView.class);
    // The share dialog is looked up as a view in the same layout, so it must be declared there
    // under the share_dlg id.
    target.sdShareDlg = finder.findRequiredViewAsType(source, R.id.share_dlg, "field 'sdShareDlg'", ShareDialog.class);
  }

  @Override
  public void unbind() {
    T target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tbBar = null;
    target.cwvWeb = null;
    target.sdShareDlg = null;

    this.activity = null;
  }
}
