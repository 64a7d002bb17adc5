/*
 * Implements ButterKnife's `ViewBinder` for CloudResumeListDialog by passing the target, finder
 * and source to `CloudResumeListDialogBinding`, which is returned as the Unbinder.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CloudResumeListDialog_ViewBinder implements ViewBinder<CloudResumeListDialog> {
  @Override
  public Unbinder bind(Finder finder, CloudResumeListDialog target, Object source) {
    return new CloudResumeListDialogBinding<>(target, finder, source);
  }
}
