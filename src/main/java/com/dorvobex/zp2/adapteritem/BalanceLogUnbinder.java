/*
 * Binds the views and colours of an ItemBalanceLog row. The constructor looks up four text views
 * by id in the source and writes them into the target's fields. It also resolves four colour
 * resources against the given theme into the target. unbind later clears the view fields and drops
 * the target, and it may run only once.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.res.Resources;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dorvobex.zp2.R;

/**
 * 余额明细 item
 */
public class BalanceLogUnbinder<T extends ItemBalanceLog> implements Unbinder {
  protected T target;

  public BalanceLogUnbinder(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvDate = finder.findRequiredViewAsType(source, R.id.date, "field 'tvDate'", TextView.class);
    target.tvPrice = finder.findRequiredViewAsType(source, R.id.price, "field 'tvPrice'", TextView.class);
    target.tvBtn = finder.findRequiredViewAsType(source, R.id.btn, "field 'tvBtn'", TextView.class);

    // These colours are plain ints resolved once here, so unbind leaves them in place and clears
    // only the view references.
    target.colorGreen = Utils.getColor(res, theme, R.color.green);
    target.colorRed = Utils.getColor(res, theme, R.color.red);
    target.colorGrey = Utils.getColor(res, theme, R.color.font_grey);
    target.colorWhite = Utils.getColor(res, theme, R.color.white);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvDate = null;
    target.tvPrice = null;
    target.tvBtn = null;

    this.target = null;
  }
}
