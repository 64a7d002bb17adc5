/*
 * Butter Knife binder for PDFActivity that returns a PDFActivityBinder built from the finder,
 * target and source.
 */
package com.dorvobex.zp2.page;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PDFActivity_ViewBinder implements ViewBinder<PDFActivity> {
  @Override public Unbinder bind(Finder finder, PDFActivity target, Object source) {
    return new PDFActivityBinder<>(target, finder, source);
  }
}
