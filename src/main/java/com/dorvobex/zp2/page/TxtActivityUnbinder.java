// Written by hand in the shape ButterKnife 8.2.x's processor generates (committed, no annotation processing).
package com.dorvobex.zp2.page;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;
import java.lang.IllegalStateException;
import java.lang.Object;
import java.lang.Override;

/**
 * Binds the text view and the title bar of the plain-text page into its fields and sets them to
 * null on unbind. The constructor fails at once if either id is missing or the view has the wrong
 * type.
 */
public class TxtActivityUnbinder<T extends TxtActivity> implements Unbinder {
  protected T target;

  public TxtActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTxt = finder.findRequiredViewAsType(source, R.id.txt, "field 'tvTxt'", TextView.class);
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTxt = null;
    target.tbBar = null;

    this.target = null;
  }
}
