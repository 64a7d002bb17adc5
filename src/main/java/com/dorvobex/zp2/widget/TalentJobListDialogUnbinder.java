/*
 * Binds a TalentJobListDialog. It stores the job list container, makes a debounced click on the
 * edit button call clickBtn, and resolves two colors into the target. The constructor takes
 * Resources and a Theme for those color lookups; unbind clears the container field and the click
 * listener.
 */
package com.dorvobex.zp2.widget;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dorvobex.zp2.R;

public class TalentJobListDialogUnbinder<T extends TalentJobListDialog> implements Unbinder {
  protected T target;

  private View editBtnView;

  public TalentJobListDialogUnbinder(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    View view;
    target.llJobList = finder.findRequiredViewAsType(source, R.id.jobList, "field 'llJobList'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.editBtn, "method 'clickBtn'");
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickBtn();
      }
    });

    // Colors are resolved with the supplied theme at bind time and stored as plain values, so
    // unbind leaves them in place.
    target.mColorGreen = Utils.getColor(res, theme, R.color.green);
    target.mColorLabel = Utils.getColor(res, theme, R.color.font_label);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.llJobList = null;

    editBtnView.setOnClickListener(null);
    editBtnView = null;

    this.target = null;
  }
}
