/*
 * Binds the skill section's list container, line image and add view, and sends add-view clicks to
 * addSkill through a debouncing listener. The add view is also kept in a private field, so unbind
 * can still reach it after nulling the target's fields. unbind clears target last, and any later
 * call throws.
 */
package com.dorvobex.zp2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ResumeSkillFragmentUnbinder<T extends ResumeSkillFragment> implements Unbinder {
  protected T target;

  private View addSkillView;

  public ResumeSkillFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.llSkill = finder.findRequiredViewAsType(source, R.id.skillList, "field 'llSkill'", LinearLayout.class);
    target.ivLine = finder.findRequiredViewAsType(source, R.id.skillLine, "field 'ivLine'", ImageView.class);
    // A single lookup provides both the vAddSkill field and the view that gets the listener.
    View view = finder.findRequiredView(source, R.id.addSkill, "field 'vAddSkill' and method 'addSkill'");
    target.vAddSkill = view;
    addSkillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSkill();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llSkill = null;
    target.ivLine = null;
    target.vAddSkill = null;

    // Detaching the listener drops the view's reference to the captured fragment.
    addSkillView.setOnClickListener(null);
    addSkillView = null;

    this.target = null;
  }
}
