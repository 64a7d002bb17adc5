// Written by hand in the shape ButterKnife 8.2.x's processor generates (committed, no annotation processing).
package com.dorvobex.zp2.page;

import android.view.View;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.dorvobex.zp2.R;
import java.lang.IllegalStateException;
import java.lang.Object;
import java.lang.Override;

/**
 * Binds the image view of the picture-viewing page into its field on construction and clears it on
 * unbind. A missing id or a view that is not an ImageView fails at construction.
 */
public class ViewPicActivityUnbinder<T extends ViewPicActivity> implements Unbinder {
  protected T target;

  public ViewPicActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ivPic = finder.findRequiredViewAsType(source, R.id.viewPic, "field 'ivPic'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPic = null;

    this.target = null;
  }
}
