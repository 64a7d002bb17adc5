/*
 * Binds an ItemLocationPoi row's title and address text views by id and resolves three theme-aware
 * colours into its int fields. unbind nulls only the two views and then the target.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.res.Resources;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dorvobex.zp2.R;

public class LocationPoiUnbinder<T extends ItemLocationPoi> implements Unbinder {
  protected T target;

  public LocationPoiUnbinder(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvAddress = finder.findRequiredViewAsType(source, R.id.address, "field 'tvAddress'", TextView.class);

    target.colorLabel = Utils.getColor(res, theme, R.color.font_label);
    target.colorGrey = Utils.getColor(res, theme, R.color.font_grey);
    // colorGreen comes from btn_green here, not from the green that the balance log binder uses,
    // so the two rows' greens can differ.
    target.colorGreen = Utils.getColor(res, theme, R.color.btn_green);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvAddress = null;

    this.target = null;
  }
}
