/*
 * Binds the registration entry screen: the title bar goes into the activity, and the
 * regEntryTalent and regEntryEnt views get debounced listeners calling toTalent and toEnt. Those
 * two views are held only here, so unbind can detach their listeners before dropping the activity.
 */
package com.dorvobex.zp2.page;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class RegEntryBinding<T extends RegEntryActivity> implements Unbinder {
  protected T activity;

  /**
   * Only unbind reads this field and entView; the activity has no field for either view.
   */
  private View talentView;

  private View entView;

  public RegEntryBinding(final T target, Finder finder, Object source) {
    this.activity = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    View view = finder.findRequiredView(source, R.id.regEntryTalent, "method 'toTalent'");
    talentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTalent();
      }
    });
    view = finder.findRequiredView(source, R.id.regEntryEnt, "method 'toEnt'");
    entView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEnt();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.activity;
    // Throws on a second unbind because activity is cleared last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tbBar = null;

    talentView.setOnClickListener(null);
    talentView = null;
    entView.setOnClickListener(null);
    entView = null;

    this.activity = null;
  }
}
