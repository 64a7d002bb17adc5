// Written by hand in the shape ButterKnife 8.2.x's processor generates (committed, no annotation processing).
package com.dorvobex.zp2.page;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;
import java.lang.IllegalStateException;
import java.lang.Object;
import java.lang.Override;

/**
 * Binds the views by id and wires the clicks. A missing view or one of the wrong type fails here,
 * and the error names the quoted field or method.
 */
public class ResetPwdActivityUnbinder<T extends ResetPwdActivity> implements Unbinder {
  protected T target;

  private View viewResetPwdEye;

  private View viewResetPwdConfirm;

  public ResetPwdActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.etPwd = finder.findRequiredViewAsType(source, R.id.resetNewPwd, "field 'etPwd'", EditText.class);
    // One view backs both the ivEye field and the openEye click, so it is looked up once and then
    // cast.
    view = finder.findRequiredView(source, R.id.resetPwdEye, "field 'ivEye' and method 'openEye'");
    target.ivEye = finder.castView(view, R.id.resetPwdEye, "field 'ivEye'", ImageView.class);
    viewResetPwdEye = view;
    // The debouncing listener ignores further clicks until its reset is posted, so a double tap
    // calls openEye once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEye();
      }
    });
    view = finder.findRequiredView(source, R.id.resetPwdConfirm, "method 'resetPwd'");
    viewResetPwdConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPwd();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind may run only once. Fields are cleared and listeners detached so the views no longer
    // reach the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.etPwd = null;
    target.ivEye = null;

    viewResetPwdEye.setOnClickListener(null);
    viewResetPwdEye = null;
    viewResetPwdConfirm.setOnClickListener(null);
    viewResetPwdConfirm = null;

    this.target = null;
  }
}
