/*
 * Implements ButterKnife's ViewBinder for VoiceTransView. bind creates a VoiceTransViewUnbinder,
 * whose constructor does all lookups and listener wiring, and returns it so the caller can release
 * them later.
 */
package com.dorvobex.zp2.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoiceTransView_ViewBinder implements ViewBinder<VoiceTransView> {
  @Override
  public Unbinder bind(Finder finder, VoiceTransView target, Object source) {
    return new VoiceTransViewUnbinder<>(target, finder, source);
  }
}
