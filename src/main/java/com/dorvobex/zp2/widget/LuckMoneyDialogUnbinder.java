/*
 * Binds LuckMoneyDialog's layout root, tip icon, two tip containers, amount text and button into
 * its fields, and sends button taps to clickBtn. The button view is also kept privately, because
 * unbind must remove its listener after it sets the fields to null; a second unbind throws.
 */
package com.dorvobex.zp2.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class LuckMoneyDialogUnbinder<T extends LuckMoneyDialog> implements Unbinder {
  protected T target;

  private View viewBtn;

  public LuckMoneyDialogUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rlMain = finder.findRequiredViewAsType(source, R.id.mainDialog, "field 'rlMain'", RelativeLayout.class);
    target.ivTipIcon = finder.findRequiredViewAsType(source, R.id.tipIcon, "field 'ivTipIcon'", ImageView.class);
    target.llWelcomeTip = finder.findRequiredViewAsType(source, R.id.welcomeTip, "field 'llWelcomeTip'", LinearLayout.class);
    target.llSuccessTip = finder.findRequiredViewAsType(source, R.id.successTip, "field 'llSuccessTip'", LinearLayout.class);
    target.tvLuckMoneyRmb = finder.findRequiredViewAsType(source, R.id.luckMoneyRmb, "field 'tvLuckMoneyRmb'", TextView.class);
    // One lookup serves both the tvBtn field and the listener: findRequiredView gets the view
    // untyped, and castView checks that it is a TextView.
    view = finder.findRequiredView(source, R.id.btn, "field 'tvBtn' and method 'clickBtn'");
    target.tvBtn = finder.castView(view, R.id.btn, "field 'tvBtn'", TextView.class);
    viewBtn = view;
    // Repeat taps that arrive before the debouncing listener re-enables itself are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickBtn();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlMain = null;
    target.ivTipIcon = null;
    target.llWelcomeTip = null;
    target.llSuccessTip = null;
    target.tvLuckMoneyRmb = null;
    target.tvBtn = null;

    viewBtn.setOnClickListener(null);
    viewBtn = null;

    this.target = null;
  }
}
