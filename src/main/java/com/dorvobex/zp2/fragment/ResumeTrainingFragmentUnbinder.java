/*
 * Binds the training section's list container, line image and add view, and forwards add-view
 * clicks to addTraining. unbind must follow the constructor and may run only once. It nulls the
 * target's three fields, detaches the listener using the private addTrainingView, and then clears
 * target so a repeat call throws at the null check.
 */
package com.dorvobex.zp2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ResumeTrainingFragmentUnbinder<T extends ResumeTrainingFragment> implements Unbinder {
  protected T target;

  private View addTrainingView;

  public ResumeTrainingFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.llTraining = finder.findRequiredViewAsType(source, R.id.trainingList, "field 'llTraining'", LinearLayout.class);
    target.ivLine = finder.findRequiredViewAsType(source, R.id.trainingLine, "field 'ivLine'", ImageView.class);
    // The description names both the field and the method, so a missing view reports both bindings
    // in the exception.
    View view = finder.findRequiredView(source, R.id.addTraining, "field 'vAddTraining' and method 'addTraining'");
    target.vAddTraining = view;
    addTrainingView = view;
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

    target.llTraining = null;
    target.ivLine = null;
    target.vAddTraining = null;

    // Without this step, the view would keep the listener and, through it, the fragment.
    addTrainingView.setOnClickListener(null);
    addTrainingView = null;

    this.target = null;
  }
}
