/*
 * Binds EntInfoFragment by returning a new EntInfoBinding built from the target, the finder and
 * the source object.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings({"unchecked", "UnusedParameters"})
public final class EntInfoFragment_ViewBinder implements ViewBinder<EntInfoFragment> {
  @Override public Unbinder bind(Finder finder, EntInfoFragment target,
      Object source) {
    return new EntInfoBinding<>(target, finder, source);
  }
}
