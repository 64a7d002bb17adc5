/*
 * Binds a RechargeActivity's point option labels, pay view, money text and gift row from source,
 * and resolves two colors into it. All six point options share one handler, selectPoint, which
 * receives the tapped view so the activity can tell the options apart. The pay view calls pay.
 * Every clickable view is kept in a private field so that unbind can detach its listener after
 * nulling the target's fields; a second unbind throws because target is cleared last.
 */
package com.dorvobex.zp2.page.enterprise;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class RechargeActivityBinder<T extends RechargeActivity> implements Unbinder {
  protected T target;

  /**
   * There is one reference per option id, from point500 up to point10000, each kept so unbind can
   * remove its listener.
   */
  private View point500View;

  private View point1000View;

  private View point2000View;

  private View point3000View;

  private View point5000View;

  private View point10000View;

  /**
   * The same view is the target's llPay field and the click source for pay.
   */
  private View payView;

  public RechargeActivityBinder(final T target, Finder finder, Object source, Resources res,
      Resources.Theme theme) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    // Fetched untyped first so the same view can serve as the tvPoint500 field and as a click
    // source; the description names both in any failure message.
    view = finder.findRequiredView(source, R.id.point500, "field 'tvPoint500' and method 'selectPoint'");
    target.tvPoint500 = finder.castView(view, R.id.point500, "field 'tvPoint500'", TextView.class);
    point500View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so a tap on the point500 option passes the same object held in
        // target.tvPoint500, and selectPoint can compare it against the option fields to find the
        // choice.
        target.selectPoint(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.point1000, "field 'tvPoint1000' and method 'selectPoint'");
    target.tvPoint1000 = finder.castView(view, R.id.point1000, "field 'tvPoint1000'", TextView.class);
    point1000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPoint(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.point2000, "field 'tvPoint2000' and method 'selectPoint'");
    target.tvPoint2000 = finder.castView(view, R.id.point2000, "field 'tvPoint2000'", TextView.class);
    point2000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPoint(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.point3000, "field 'tvPoint3000' and method 'selectPoint'");
    target.tvPoint3000 = finder.castView(view, R.id.point3000, "field 'tvPoint3000'", TextView.class);
    point3000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPoint(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.point5000, "field 'tvPoint5000' and method 'selectPoint'");
    target.tvPoint5000 = finder.castView(view, R.id.point5000, "field 'tvPoint5000'", TextView.class);
    point5000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPoint(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.point10000, "field 'tvPoint10000' and method 'selectPoint'");
    target.tvPoint10000 = finder.castView(view, R.id.point10000, "field 'tvPoint10000'", TextView.class);
    point10000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPoint(p0);
      }
    });
    // Each lookup is independent, so the order only decides which missing id fails first.
    view = finder.findRequiredView(source, R.id.pay, "field 'llPay' and method 'pay'");
    target.llPay = finder.castView(view, R.id.pay, "field 'llPay'", LinearLayout.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    // These three views are display-only and get no listener.
    target.tvMoney = finder.findRequiredViewAsType(source, R.id.money, "field 'tvMoney'", TextView.class);
    target.llGift = finder.findRequiredViewAsType(source, R.id.gift, "field 'llGift'", LinearLayout.class);
    target.tvGiftCoin = finder.findRequiredViewAsType(source, R.id.giftPoint, "field 'tvGiftCoin'", TextView.class);

    // Resolved once with the given Resources and Theme; unbind leaves these ints untouched.
    target.mColorLabel = Utils.getColor(res, theme, R.color.font_label);
    target.mColorWhite = Utils.getColor(res, theme, R.color.white);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of a successful unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.tvPoint500 = null;
    target.tvPoint1000 = null;
    target.tvPoint2000 = null;
    target.tvPoint3000 = null;
    target.tvPoint5000 = null;
    target.tvPoint10000 = null;
    target.llPay = null;
    target.tvMoney = null;
    target.llGift = null;
    target.tvGiftCoin = null;

    // Every option listener captures the target, so all six are cleared along with pay to stop
    // taps from reaching an unbound activity.
    point500View.setOnClickListener(null);
    point500View = null;
    point1000View.setOnClickListener(null);
    point1000View = null;
    point2000View.setOnClickListener(null);
    point2000View = null;
    point3000View.setOnClickListener(null);
    point3000View = null;
    point5000View.setOnClickListener(null);
    point5000View = null;
    point10000View.setOnClickListener(null);
    point10000View = null;
    payView.setOnClickListener(null);
    payView = null;

    this.target = null;
  }
}
