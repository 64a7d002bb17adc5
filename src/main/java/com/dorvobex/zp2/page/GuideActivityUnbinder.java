/*
 * Binds the guide screen's pager and five dot images into the activity's fields; no click handlers
 * are set. unbind nulls those six fields and then the activity reference, so a repeated unbind
 * throws.
 */
package com.dorvobex.zp2.page;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class GuideActivityUnbinder<T extends GuideActivity> implements Unbinder {
  protected T activity;

  /**
   * target is not final here, unlike the binders that create listeners, because no anonymous class
   * captures it.
   */
  public GuideActivityUnbinder(T target, Finder finder, Object source) {
    this.activity = target;

    target.vpMain = finder.findRequiredViewAsType(source, R.id.guideMain, "field 'vpMain'", ViewPager.class);
    // Each dot is its own field, so a layout with more or fewer dot ids needs matching changes
    // here, in unbind and in the activity.
    target.ivDot1 = finder.findRequiredViewAsType(source, R.id.dot1, "field 'ivDot1'", ImageView.class);
    target.ivDot2 = finder.findRequiredViewAsType(source, R.id.dot2, "field 'ivDot2'", ImageView.class);
    target.ivDot3 = finder.findRequiredViewAsType(source, R.id.dot3, "field 'ivDot3'", ImageView.class);
    target.ivDot4 = finder.findRequiredViewAsType(source, R.id.dot4, "field 'ivDot4'", ImageView.class);
    target.ivDot5 = finder.findRequiredViewAsType(source, R.id.dot5, "field 'ivDot5'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.vpMain = null;
    target.ivDot1 = null;
    target.ivDot2 = null;
    target.ivDot3 = null;
    target.ivDot4 = null;
    target.ivDot5 = null;

    this.activity = null;
  }
}
