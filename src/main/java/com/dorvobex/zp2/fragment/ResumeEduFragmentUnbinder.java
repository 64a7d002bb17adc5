/*
 * Binds the education section's list container, line image and add view, and sends add-view clicks
 * to the fragment's addTraining method. unbind nulls the target's fields, then detaches the
 * listener through addEduView, which still holds the view after target.vAddEdu has been cleared.
 * Finally it clears target, so a repeat call throws.
 */
package com.dorvobex.zp2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ResumeEduFragmentUnbinder<T extends ResumeEduFragment> implements Unbinder {
  protected T target;

  private View addEduView;

  public ResumeEduFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.llEdu = finder.findRequiredViewAsType(source, R.id.eduList, "field 'llEdu'", LinearLayout.class);
    target.ivLine = finder.findRequiredViewAsType(source, R.id.eduLine, "field 'ivLine'", ImageView.class);
    View view = finder.findRequiredView(source, R.id.addEdu, "field 'vAddEdu' and method 'addTraining'");
    target.vAddEdu = view;
    addEduView = view;
    // The listener captures target, so clearing it on unbind releases the fragment from the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTraining();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llEdu = null;
    target.ivLine = null;
    target.vAddEdu = null;

    addEduView.setOnClickListener(null);
    addEduView = null;

    this.target = null;
  }
}
