/*
 * Binds the registration password screen: the title bar, password input and eye image go into the
 * activity. Through debounced listeners, the eye image calls openEye and the regConfirm view calls
 * reg. unbind clears the three fields, removes both listeners and finally drops the activity, so
 * it can run once.
 */
package com.dorvobex.zp2.page;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class RegPwdBinding<T extends RegPwdActivity> implements Unbinder {
  protected T activity;

  private View pwdEyeView;

  private View regConfirmView;

  public RegPwdBinding(final T target, Finder finder, Object source) {
    this.activity = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.etPwd = finder.findRequiredViewAsType(source, R.id.regPwd, "field 'etPwd'", EditText.class);
    // The eye image is both stored as ivEye and used as the click target; castView checks that it
    // is an ImageView before storing it.
    View view = finder.findRequiredView(source, R.id.pwdEye, "field 'ivEye' and method 'openEye'");
    target.ivEye = finder.castView(view, R.id.pwdEye, "field 'ivEye'", ImageView.class);
    pwdEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEye();
      }
    });
    view = finder.findRequiredView(source, R.id.regConfirm, "method 'reg'");
    regConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tbBar = null;
    target.etPwd = null;
    // ivEye and pwdEyeView refer to the same view, so the field is cleared here and its listener
    // is removed below.
    target.ivEye = null;

    pwdEyeView.setOnClickListener(null);
    pwdEyeView = null;
    regConfirmView.setOnClickListener(null);
    regConfirmView = null;

    this.activity = null;
  }
}
