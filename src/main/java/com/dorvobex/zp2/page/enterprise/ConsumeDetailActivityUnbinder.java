/*
 * Binds a title bar and two title texts onto a ConsumeDetailActivity: clicking the consume title
 * calls clickConsume, and clicking the pay title calls clickPay. Both clickable views are also
 * held in private fields so unbind can remove their listeners after nulling the target's fields. A
 * second unbind throws.
 */
package com.dorvobex.zp2.page.enterprise;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class ConsumeDetailActivityUnbinder<T extends ConsumeDetailActivity> implements Unbinder {
  protected T target;

  private View viewConsumeTitle;

  private View viewPayTitle;

  public ConsumeDetailActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    // Each title is both a field and a click target, so its view is found once, cast to TextView
    // for the field, and then given its listener.
    view = finder.findRequiredView(source, R.id.consumeTitle, "field 'tvConsumeTitle' and method 'clickConsume'");
    target.tvConsumeTitle = finder.castView(view, R.id.consumeTitle, "field 'tvConsumeTitle'", TextView.class);
    viewConsumeTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConsume();
      }
    });
    view = finder.findRequiredView(source, R.id.payTitle, "field 'tvPayTitle' and method 'clickPay'");
    target.tvPayTitle = finder.castView(view, R.id.payTitle, "field 'tvPayTitle'", TextView.class);
    viewPayTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPay();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.tvConsumeTitle = null;
    target.tvPayTitle = null;

    // Once the target's fields are nulled, viewConsumeTitle and viewPayTitle are the only
    // remaining handles for detaching these listeners.
    viewConsumeTitle.setOnClickListener(null);
    viewConsumeTitle = null;
    viewPayTitle.setOnClickListener(null);
    viewPayTitle = null;

    this.target = null;
  }
}
