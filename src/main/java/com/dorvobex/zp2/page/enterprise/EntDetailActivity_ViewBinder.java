// Written by hand in the shape ButterKnife 8.2.x's processor generates (committed, no annotation processing).
package com.dorvobex.zp2.page.enterprise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import java.lang.Object;
import java.lang.Override;

public final class EntDetailActivity_ViewBinder implements ViewBinder<EntDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, EntDetailActivity target, Object source) {
    return new EntDetailBinder<>(target, finder, source);
  }
}
