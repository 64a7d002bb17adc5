/*
 * Binds an EditSelfJudgeActivity to its title bar and content field and routes debounced clicks on
 * the save view to save; unbind clears both fields and the listener, and may run only once.
 */
package com.dorvobex.zp2.page.talent;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class EditSelfJudgeBinding<T extends EditSelfJudgeActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the save listener, because the activity keeps no field for this
   * view.
   */
  private View saveView;

  public EditSelfJudgeBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.etContent = finder.findRequiredViewAsType(source, R.id.selfJudgeContent, "field 'etContent'", EditText.class);
    View view;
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
    // A second call throws, since the first leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.etContent = null;

    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
