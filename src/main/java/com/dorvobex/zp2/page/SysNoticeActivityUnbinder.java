// Written by hand in the shape ButterKnife 8.2.x's processor generates (committed, no annotation processing).
package com.dorvobex.zp2.page;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.EmptyView;
import com.dorvobex.zp2.widget.TitleBar;
import java.lang.IllegalStateException;
import java.lang.Object;
import java.lang.Override;

/**
 * Binds the title bar, the list and the empty-state view of the system-notice page into its
 * fields, and sets them to null on unbind. The lookups happen eagerly in the constructor, so a
 * missing id fails at bind time rather than at first use.
 */
public class SysNoticeActivityUnbinder<T extends SysNoticeActivity> implements Unbinder {
  protected T target;

  public SysNoticeActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.slList = finder.findRequiredViewAsType(source, R.id.list, "field 'slList'", SuperListview.class);
    target.evEmpty = finder.findRequiredViewAsType(source, R.id.empty, "field 'evEmpty'", EmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works only once: after the first call target is null, and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.slList = null;
    target.evEmpty = null;

    this.target = null;
  }
}
