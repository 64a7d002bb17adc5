// Written by hand in the shape ButterKnife 8.2.x's processor generates (committed, no annotation processing).
package com.dorvobex.zp2.page;

import android.view.View;
import android.widget.EditText;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;
import java.lang.IllegalStateException;
import java.lang.Object;
import java.lang.Override;

public class ResetPwdTelActivityUnbinder<T extends ResetPwdTelActivity> implements Unbinder {
  protected T target;

  private View viewResetPwdCode;

  public ResetPwdTelActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.etTel = finder.findRequiredViewAsType(source, R.id.resetPwdTel, "field 'etTel'", EditText.class);
    // Only a click is bound to this view. The reference is kept solely so unbind can detach the
    // listener.
    view = finder.findRequiredView(source, R.id.resetPwdCode, "method 'next'");
    viewResetPwdCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.etTel = null;

    viewResetPwdCode.setOnClickListener(null);
    viewResetPwdCode = null;

    this.target = null;
  }
}
