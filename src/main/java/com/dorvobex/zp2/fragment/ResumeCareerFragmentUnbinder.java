/*
 * Binds the career section's list container, line image and add view, and sends add-view clicks to
 * the fragment's addCareer. The add view is stored on the target and also in a private field.
 * unbind nulls the target's fields first, then uses the private copy to detach the listener. It
 * clears target last, so only one unbind call succeeds.
 */
package com.dorvobex.zp2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ResumeCareerFragmentUnbinder<T extends ResumeCareerFragment> implements Unbinder {
  protected T target;

  private View addCareerView;

  public ResumeCareerFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.llCareer = finder.findRequiredViewAsType(source, R.id.careerList, "field 'llCareer'", LinearLayout.class);
    target.ivLine = finder.findRequiredViewAsType(source, R.id.careerLine, "field 'ivLine'", ImageView.class);
    // One lookup serves both the vAddCareer field and the click binding, so the id is searched
    // only once.
    View view = finder.findRequiredView(source, R.id.addCareer, "field 'vAddCareer' and method 'addCareer'");
    target.vAddCareer = view;
    addCareerView = view;
    // The captured target stays reachable from the view until unbind removes this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCareer();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llCareer = null;
    target.ivLine = null;
    target.vAddCareer = null;

    addCareerView.setOnClickListener(null);
    addCareerView = null;

    this.target = null;
  }
}
