/*
 * Binds the ten view fields of an ItemEntJob row, six text views and four image views, looked up
 * by id in the source. unbind nulls all ten and then drops its own target reference. unbind may be
 * called once; a repeat throws IllegalStateException.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

/**
 * 职位
 */
public class EntJobUnbinder<T extends ItemEntJob> implements Unbinder {
  protected T target;

  public EntJobUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The ids here carry an entJob or job prefix, so this row's layout must define entJobName and
    // the other ids below, or construction fails with an exception naming the missing field.
    target.tvJobName = finder.findRequiredViewAsType(source, R.id.entJobName, "field 'tvJobName'", TextView.class);
    target.ivJi = finder.findRequiredViewAsType(source, R.id.jobJi, "field 'ivJi'", ImageView.class);
    target.ivGao = finder.findRequiredViewAsType(source, R.id.jobGao, "field 'ivGao'", ImageView.class);
    target.ivBi = finder.findRequiredViewAsType(source, R.id.jobBi, "field 'ivBi'", ImageView.class);
    target.tvSalary = finder.findRequiredViewAsType(source, R.id.entJobSalary, "field 'tvSalary'", TextView.class);
    target.tvSalaryRange = finder.findRequiredViewAsType(source, R.id.entJobSalaryRange, "field 'tvSalaryRange'", TextView.class);
    target.tvCity = finder.findRequiredViewAsType(source, R.id.entJobCity, "field 'tvCity'", TextView.class);
    target.tvExp = finder.findRequiredViewAsType(source, R.id.entJobExp, "field 'tvExp'", TextView.class);
    target.tvEdu = finder.findRequiredViewAsType(source, R.id.entJobEdu, "field 'tvEdu'", TextView.class);
    target.ivSpace = finder.findRequiredViewAsType(source, R.id.entJobSpace, "field 'ivSpace'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Copying target to a local first lets the check and the clearing act on one reference before
    // the field is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvJobName = null;
    target.ivJi = null;
    target.ivGao = null;
    target.ivBi = null;
    target.tvSalary = null;
    target.tvSalaryRange = null;
    target.tvCity = null;
    target.tvExp = null;
    target.tvEdu = null;
    target.ivSpace = null;

    this.target = null;
  }
}
