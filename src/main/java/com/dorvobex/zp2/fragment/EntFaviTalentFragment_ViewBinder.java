/*
 * Creates the binder for EntFaviTalentFragment: the source's Context gives the Resources, which go
 * to EntFaviTalentFragmentUnbinder together with the target, finder and source.
 */
package com.dorvobex.zp2.fragment;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings({"unchecked", "UnusedParameters"})
public final class EntFaviTalentFragment_ViewBinder implements ViewBinder<EntFaviTalentFragment> {
  @Override public Unbinder bind(Finder finder, EntFaviTalentFragment target,
      Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new EntFaviTalentFragmentUnbinder<>(target, finder, source, res);
  }
}
