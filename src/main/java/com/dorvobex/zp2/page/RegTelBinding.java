/*
 * Binds the phone registration screen: the title bar and phone input go into the activity, and the
 * getVerifyCode and regWX views get debounced listeners calling the activity methods of the same
 * names. unbind clears the two fields, detaches both listeners and then drops the activity,
 * throwing if called again.
 */
package com.dorvobex.zp2.page;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class RegTelBinding<T extends RegTelActivity> implements Unbinder {
  protected T activity;

  /**
   * This field and regWXView serve only unbind; the activity does not hold these views.
   */
  private View getVerifyCodeView;

  private View regWXView;

  public RegTelBinding(final T target, Finder finder, Object source) {
    this.activity = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.etRegTel = finder.findRequiredViewAsType(source, R.id.regTel, "field 'etRegTel'", EditText.class);
    View view = finder.findRequiredView(source, R.id.getVerifyCode, "method 'getVerifyCode'");
    getVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode();
      }
    });
    view = finder.findRequiredView(source, R.id.regWX, "method 'regWX'");
    regWXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regWX();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tbBar = null;
    target.etRegTel = null;

    // Each listener is removed before its view field is nulled, since after nulling the binder
    // could no longer reach the view.
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    regWXView.setOnClickListener(null);
    regWXView = null;

    this.activity = null;
  }
}
