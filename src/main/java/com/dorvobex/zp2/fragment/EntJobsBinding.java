/*
 * Binds the enterprise jobs fragment's single job-list container (entJobList) to llJobs, throwing
 * during construction if the id is missing or not a LinearLayout, and nulls it on unbind, which
 * throws if called twice.
 */
package com.dorvobex.zp2.fragment;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class EntJobsBinding<T extends EntJobsFragment> implements Unbinder {
  protected T target;

  public EntJobsBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.llJobs = finder.findRequiredViewAsType(source, R.id.entJobList, "field 'llJobs'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llJobs = null;

    this.target = null;
  }
}
