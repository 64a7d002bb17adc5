/*
 * Binds the PDF screen's title bar and PDFView into the activity's fields, without click handlers.
 * unbind clears both and then the activity, and throws if it is called a second time.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;
import com.github.barteksc.pdfviewer.PDFView;

public class PDFActivityBinder<T extends PDFActivity> implements Unbinder {
  protected T activity;

  public PDFActivityBinder(T target, Finder finder, Object source) {
    this.activity = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    // The view under the pdfView id must be a PDFView, or this required lookup fails.
    target.pdfView = finder.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
  }

  @Override
  public void unbind() {
    T target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tbBar = null;
    target.pdfView = null;

    this.activity = null;
  }
}
