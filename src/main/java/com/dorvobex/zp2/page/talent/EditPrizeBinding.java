/*
 * Binds an EditPrizeActivity to its title bar, name field and date text and routes debounced
 * clicks on the remove, date and save views to remove, selectDate and save; unbind reverses this
 * once.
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

public class EditPrizeBinding<T extends EditPrizeActivity> implements Unbinder {
  protected T target;

  /**
   * removeView mirrors target.vRemove, while dateView and saveView have no activity field and are
   * held only so unbind can detach them.
   */
  private View removeView;

  private View dateView;

  private View saveView;

  public EditPrizeBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.etName = finder.findRequiredViewAsType(source, R.id.prizeName, "field 'etName'", EditText.class);
    target.tvDate = finder.findRequiredViewAsType(source, R.id.prizeDate, "field 'tvDate'", TextView.class);
    View view;
    // findRequiredView throws if R.id.remove is absent, so every layout bound here must contain
    // that view.
    view = finder.findRequiredView(source, R.id.remove, "field 'vRemove' and method 'remove'");
    target.vRemove = view;
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remove();
      }
    });
    view = finder.findRequiredView(source, R.id.prizeDateView, "method 'selectDate'");
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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

    target.tbBar = null;
    target.etName = null;
    target.tvDate = null;
    target.vRemove = null;

    // The captured target in each listener would still reach the activity, so the listeners are
    // removed before the references are dropped.
    removeView.setOnClickListener(null);
    removeView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    // With target null, a second unbind hits the guard and throws IllegalStateException.
    this.target = null;
  }
}
