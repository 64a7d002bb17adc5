// Written by hand in the shape ButterKnife 8.2.x's processor generates (committed, no annotation processing).
package com.dorvobex.zp2.page;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.dorvobex.zp2.R;
import java.lang.IllegalStateException;
import java.lang.Object;
import java.lang.Override;

public class SplashActivityUnbinder<T extends SplashActivity> implements Unbinder {
  protected T target;

  public SplashActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Throws at construction if source has no view with this id or the view is not a TextView.
    target.tvCopyRight = finder.findRequiredViewAsType(source, R.id.copyRight, "field 'tvCopyRight'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCopyRight = null;

    this.target = null;
  }
}
