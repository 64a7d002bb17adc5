/*
 * Binds the login screen: phone and password inputs go into the activity's fields, and four views
 * get debounced listeners calling toResetPwd, toReg, login and loginWX. Those views are kept only
 * in this binder, for unbind. unbind clears the inputs, detaches all four listeners and drops the
 * activity, throwing if repeated.
 */
package com.dorvobex.zp2.page;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class LoginActivityBinder<T extends LoginActivity> implements Unbinder {
  protected T activity;

  /**
   * None of the four clickable views is stored on the activity; these fields exist only so unbind
   * can remove their listeners.
   */
  private View forgetPwdView;

  private View regNewView;

  private View loginView;

  private View loginWXView;

  public LoginActivityBinder(final T target, Finder finder, Object source) {
    this.activity = target;

    target.etTel = finder.findRequiredViewAsType(source, R.id.loginTel, "field 'etTel'", EditText.class);
    target.etPwd = finder.findRequiredViewAsType(source, R.id.loginPwd, "field 'etPwd'", EditText.class);
    View view = finder.findRequiredView(source, R.id.forgetPwd, "method 'toResetPwd'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toResetPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.regNew, "method 'toReg'");
    regNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toReg();
      }
    });
    // Through the debouncing listener, a second tap arriving before the listener re-enables itself
    // on the main thread is ignored, so a quick double tap calls login once.
    view = finder.findRequiredView(source, R.id.login, "method 'login'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.loginWX, "method 'loginWX'");
    loginWXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWX();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.activity;
    // Fails on a second unbind because activity is nulled last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.etTel = null;
    target.etPwd = null;

    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    regNewView.setOnClickListener(null);
    regNewView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    loginWXView.setOnClickListener(null);
    loginWXView = null;

    this.activity = null;
  }
}
