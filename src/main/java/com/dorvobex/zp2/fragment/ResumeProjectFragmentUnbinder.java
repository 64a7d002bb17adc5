/*
 * Binds the project section's list container, line image and add view, and routes add-view clicks
 * to addProject. The constructor must find all three views or it throws. unbind reverses the work
 * in a fixed order: target fields first, then the listener through the private addProjectView,
 * then target. Because target is cleared at the end, a second call fails.
 */
package com.dorvobex.zp2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ResumeProjectFragmentUnbinder<T extends ResumeProjectFragment> implements Unbinder {
  protected T target;

  private View addProjectView;

  public ResumeProjectFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.llProject = finder.findRequiredViewAsType(source, R.id.projectList, "field 'llProject'", LinearLayout.class);
    target.ivLine = finder.findRequiredViewAsType(source, R.id.projectLine, "field 'ivLine'", ImageView.class);
    // The same view both fills vAddProject and receives the click listener.
    View view = finder.findRequiredView(source, R.id.addProject, "field 'vAddProject' and method 'addProject'");
    target.vAddProject = view;
    addProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addProject();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llProject = null;
    target.ivLine = null;
    target.vAddProject = null;

    // The private copy is used here because target.vAddProject was set to null just above.
    addProjectView.setOnClickListener(null);
    addProjectView = null;

    this.target = null;
  }
}
