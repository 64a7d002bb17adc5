/*
 * Binds an AuditionJobListDialog to its layout by looking up the required jobList LinearLayout and
 * storing it in the target's llJobList field. unbind clears that field and drops the target, so it
 * can run only once.
 */
package com.dorvobex.zp2.widget;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class AuditionJobListDialogUnbinder<T extends AuditionJobListDialog> implements Unbinder {
  protected T target;



  public AuditionJobListDialogUnbinder(final T target, Finder finder, Object source) {
    this.target = target;


    target.llJobList = finder.findRequiredViewAsType(source, R.id.jobList, "field 'llJobList'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.llJobList = null;


    this.target = null;
  }
}
