/*
 * Wires an AliSettingActivity to its layout. The constructor looks up the title bar and account
 * field by id and stores them on the target. It also routes clicks on the save view to
 * target.save() through a debounced click listener. unbind() detaches the listener and clears
 * every reference it set.
 */
package com.dorvobex.zp2.page.talent;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class AliSettingActivityUnbinder<T extends AliSettingActivity> implements Unbinder {
  protected T target;

  private View saveView;

  public AliSettingActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.etAli = finder.findRequiredViewAsType(source, R.id.aliAccount, "field 'etAli'", EditText.class);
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
    // target is nulled at the end of unbind(), so a second call lands here and throws; each
    // binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.etAli = null;

    // The listener is detached before the view reference is dropped so the view no longer holds
    // the anonymous listener, which keeps a reference to the activity.
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
