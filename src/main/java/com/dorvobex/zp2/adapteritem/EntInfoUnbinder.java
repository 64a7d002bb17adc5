/*
 * Fills an ItemEntInfo row's view fields from the source by id: a CircleImage logo, four text
 * views and an image view. unbind clears those same six fields. Each lookup fails with an
 * exception naming the field if the view is absent or of another type.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;

/**
 * 企业信息
 */
public class EntInfoUnbinder<T extends ItemEntInfo> implements Unbinder {
  protected T target;

  public EntInfoUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ciLogo = finder.findRequiredViewAsType(source, R.id.logo, "field 'ciLogo'", CircleImage.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvEmployee = finder.findRequiredViewAsType(source, R.id.employee, "field 'tvEmployee'", TextView.class);
    target.tvIndustry = finder.findRequiredViewAsType(source, R.id.industry, "field 'tvIndustry'", TextView.class);
    target.ivDash = finder.findRequiredViewAsType(source, R.id.dash, "field 'ivDash'", ImageView.class);
    target.tvInfo = finder.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ciLogo = null;
    target.tvName = null;
    target.tvEmployee = null;
    target.tvIndustry = null;
    target.ivDash = null;
    target.tvInfo = null;

    this.target = null;
  }
}
