/*
 * Binds the title bar of an EntEditEnterActivity and forwards debounced taps on two entries to
 * toEntEditPage and toEntDetailPage; unbind clears the field and the listeners and throws if it
 * has already run.
 */
package com.dorvobex.zp2.page.enterprise;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class EntEditEnterBinder<T extends EntEditEnterActivity> implements Unbinder {
  protected T target;

  private View viewEntEditPage;

  private View viewEntDetailPage;

  public EntEditEnterBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    // Neither entry view is stored on the target; the View is kept only so unbind can detach its
    // listener. The Finder throws if entEditPage is absent from source.
    view = finder.findRequiredView(source, R.id.entEditPage, "method 'toEntEditPage'");
    viewEntEditPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEntEditPage();
      }
    });
    view = finder.findRequiredView(source, R.id.entDetailPage, "method 'toEntDetailPage'");
    viewEntDetailPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEntDetailPage();
      }
    });
  }

  /**
   * Once this runs, both listeners are gone, so taps on the two entries no longer reach the
   * activity.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;

    viewEntEditPage.setOnClickListener(null);
    viewEntEditPage = null;
    viewEntDetailPage.setOnClickListener(null);
    viewEntDetailPage = null;

    this.target = null;
  }
}
