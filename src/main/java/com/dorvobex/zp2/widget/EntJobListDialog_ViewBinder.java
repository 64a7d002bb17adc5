package com.dorvobex.zp2.widget;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point; resolves the context's resources and theme for the bound colors.
 */
public final class EntJobListDialog_ViewBinder implements ViewBinder<EntJobListDialog> {
  @Override
  public Unbinder bind(Finder finder, EntJobListDialog target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new EntJobListDialogBinding<>(target, finder, source, res, theme);
  }
}
