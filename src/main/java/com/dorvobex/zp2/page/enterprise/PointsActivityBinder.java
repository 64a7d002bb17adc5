/*
 * Binds a PointsActivity's title bar, points text, level icon and level text from source. Taps on
 * the recharge and consume detail views go to toRecharge and toConsumeDetail through debouncing
 * listeners that capture the target. Neither clickable view has a target field, so both are kept
 * here only so unbind can detach their listeners. unbind then clears target, so any later call
 * throws.
 */
package com.dorvobex.zp2.page.enterprise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class PointsActivityBinder<T extends PointsActivity> implements Unbinder {
  protected T target;

  private View rechargeView;

  private View consumeDetailView;

  public PointsActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.tvPoints = finder.findRequiredViewAsType(source, R.id.points, "field 'tvPoints'", TextView.class);
    target.ivLevelIcon = finder.findRequiredViewAsType(source, R.id.levelIcon, "field 'ivLevelIcon'", ImageView.class);
    target.tvLevel = finder.findRequiredViewAsType(source, R.id.level, "field 'tvLevel'", TextView.class);
    view = finder.findRequiredView(source, R.id.recharge, "method 'toRecharge'");
    rechargeView = view;
    // A tap that arrives before the main thread re-enables debounced listeners after an earlier
    // tap is dropped, so a fast double tap calls toRecharge only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRecharge();
      }
    });
    view = finder.findRequiredView(source, R.id.consumeDetail, "method 'toConsumeDetail'");
    consumeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toConsumeDetail();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.tvPoints = null;
    target.ivLevelIcon = null;
    target.tvLevel = null;

    rechargeView.setOnClickListener(null);
    rechargeView = null;
    consumeDetailView.setOnClickListener(null);
    consumeDetailView = null;

    this.target = null;
  }
}
