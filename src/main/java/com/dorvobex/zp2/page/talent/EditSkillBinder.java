/*
 * Looks up the edit-skill screen's views, stores them in fields of the target activity, and sends
 * clicks on three views to its remove, selectLevel and save methods; unbind undoes both. The
 * constructor must run first, with a source whose view tree holds every listed id. Each lookup is
 * required and throws an IllegalStateException naming the field or method if the id is missing.
 * unbind works once per instance: it clears the target's view fields, detaches the three listeners
 * and drops the target, so a second call throws.
 */
package com.dorvobex.zp2.page.talent;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class EditSkillBinder<T extends EditSkillActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the selectLevel listener, since this view has no field on the
   * target.
   */
  private View viewSelectLevel;

  private View viewRemove;

  private View viewSave;

  public EditSkillBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.etName = finder.findRequiredViewAsType(source, R.id.skillName, "field 'etName'", EditText.class);
    target.tvLevel = finder.findRequiredViewAsType(source, R.id.skillLevel, "field 'tvLevel'", TextView.class);
    target.etPeriod = finder.findRequiredViewAsType(source, R.id.skillPeriod, "field 'etPeriod'", EditText.class);
    target.vRemove = finder.findRequiredView(source, R.id.remove, "field 'vRemove' and method 'remove'");
    // The remove view is both a target field and a click source, so its reference is copied here;
    // unbind nulls target.vRemove before it detaches the listener through this copy.
    viewRemove = target.vRemove;
    target.vRemove.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remove();
      }
    });
    viewSelectLevel = finder.findRequiredView(source, R.id.skillLevelView, "method 'selectLevel'");
    viewSelectLevel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLevel();
      }
    });
    viewSave = finder.findRequiredView(source, R.id.save, "method 'save'");
    viewSave.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null target marks a binder that has already been unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.etName = null;
    target.tvLevel = null;
    target.etPeriod = null;
    target.vRemove = null;

    viewRemove.setOnClickListener(null);
    viewRemove = null;

    viewSelectLevel.setOnClickListener(null);
    viewSelectLevel = null;

    viewSave.setOnClickListener(null);
    viewSave = null;

    this.target = null;
  }
}
