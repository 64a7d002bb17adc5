/*
 * Binds the authentication result screen's title bar, icon, result text, remark text and button
 * onto an AuthResultActivity, and sends button clicks to its clickBtn method. The button view is
 * also kept privately so unbind can detach its listener after nulling the target's fields. Unbind
 * throws if the bindings were already cleared.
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

public class AuthResultActivityUnbinder<T extends AuthResultActivity> implements Unbinder {
  protected T target;

  private View viewBtn;

  public AuthResultActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.ivIcon = finder.findRequiredViewAsType(source, R.id.authIcon, "field 'ivIcon'", ImageView.class);
    target.tvResult = finder.findRequiredViewAsType(source, R.id.authResult, "field 'tvResult'", TextView.class);
    target.tvRemark = finder.findRequiredViewAsType(source, R.id.authRemark, "field 'tvRemark'", TextView.class);
    // The description names both the field and the method, and it appears in the Finder's error
    // message if the btn id is absent from the layout.
    view = finder.findRequiredView(source, R.id.btn, "field 'tvBtn' and method 'clickBtn'");
    target.tvBtn = finder.castView(view, R.id.btn, "field 'tvBtn'", TextView.class);
    viewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.ivIcon = null;
    target.tvResult = null;
    target.tvRemark = null;
    target.tvBtn = null;

    viewBtn.setOnClickListener(null);
    viewBtn = null;

    this.target = null;
  }
}
