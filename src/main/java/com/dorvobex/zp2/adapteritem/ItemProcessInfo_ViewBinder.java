// Written by hand in the shape ButterKnife 8.2.x's processor generates (committed, no annotation processing).
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.content.res.Resources;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import java.lang.Object;
import java.lang.Override;

/**
 * ButterKnife finds this class by ItemProcessInfo's class name plus "_ViewBinder", so it must stay
 * in that package and follow any rename.
 */
public final class ItemProcessInfo_ViewBinder implements ViewBinder<ItemProcessInfo> {
  @Override
  public Unbinder bind(Finder finder, ItemProcessInfo target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new ProcessInfoBinding<>(target, finder, source, res, theme);
  }
}
