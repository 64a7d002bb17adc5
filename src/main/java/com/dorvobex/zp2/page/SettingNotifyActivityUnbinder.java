// Written by hand in the shape ButterKnife 8.2.x's processor generates (committed, no annotation processing).
package com.dorvobex.zp2.page;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.dorvobex.switchbutton.SwitchButton;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;
import java.lang.IllegalStateException;
import java.lang.Object;
import java.lang.Override;

/**
 * Looks up the title bar, two text views and three switch buttons in source and stores them into
 * the page's fields, then clears those same fields on unbind. The constructor does every lookup at
 * once, and unbind may run only once after that.
 */
public class SettingNotifyActivityUnbinder<T extends SettingNotifyActivity> implements Unbinder {
  protected T target;

  public SettingNotifyActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup throws if source has no view with this id or the view is not of the given class;
    // the quoted text names the field in that error.
    target.tbTar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbTar'", TitleBar.class);
    target.tvFavi = finder.findRequiredViewAsType(source, R.id.faviNotify, "field 'tvFavi'", TextView.class);
    target.tvView = finder.findRequiredViewAsType(source, R.id.viewNotify, "field 'tvView'", TextView.class);
    target.sbVibrate = finder.findRequiredViewAsType(source, R.id.vibrateBtn, "field 'sbVibrate'", SwitchButton.class);
    target.sbFavi = finder.findRequiredViewAsType(source, R.id.faviBtn, "field 'sbFavi'", SwitchButton.class);
    target.sbView = finder.findRequiredViewAsType(source, R.id.viewBtn, "field 'sbView'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbTar = null;
    target.tvFavi = null;
    target.tvView = null;
    target.sbVibrate = null;
    target.sbFavi = null;
    target.sbView = null;

    this.target = null;
  }
}
