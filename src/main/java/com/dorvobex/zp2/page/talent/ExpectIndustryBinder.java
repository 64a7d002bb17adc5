/*
 * Binds three industry text fields and the title bar into the expected-industry activity and sends
 * clicks on the save view to save. The save view is kept privately, since unbind must detach its
 * listener after it clears the target's fields. A second unbind call throws because the target is
 * dropped at the end.
 */
package com.dorvobex.zp2.page.talent;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class ExpectIndustryBinder<T extends ExpectIndustryActivity> implements Unbinder {
  protected T target;

  private View viewSave;

  public ExpectIndustryBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.etIndustry1 = finder.findRequiredViewAsType(source, R.id.expectIndustry1, "field 'etIndustry1'", EditText.class);
    target.etIndustry2 = finder.findRequiredViewAsType(source, R.id.expectIndustry2, "field 'etIndustry2'", EditText.class);
    target.etIndustry3 = finder.findRequiredViewAsType(source, R.id.expectIndustry3, "field 'etIndustry3'", EditText.class);
    // Debounced: with ButterKnife's shared debouncing, a click that comes before the pending
    // re-enable runs is ignored, so save is not called twice for a double tap.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only view references are cleared; the activity must not touch these fields after unbind.
    target.tbBar = null;
    target.etIndustry1 = null;
    target.etIndustry2 = null;
    target.etIndustry3 = null;

    viewSave.setOnClickListener(null);
    viewSave = null;

    this.target = null;
  }
}
