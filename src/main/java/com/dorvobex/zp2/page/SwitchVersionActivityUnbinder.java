// Written by hand in the shape ButterKnife 8.2.x's processor generates (committed, no annotation processing).
package com.dorvobex.zp2.page;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;
import java.lang.IllegalStateException;
import java.lang.Object;
import java.lang.Override;

/**
 * Wires the version-switch page. It looks up the title bar plus an icon and two labels for each of
 * the two versions, sends taps on either icon to the page's doSwitch, and copies two theme colors
 * into the page. The icon views are also kept in private fields so that unbind can detach their
 * click listeners after it clears the page's fields.
 */
public class SwitchVersionActivityUnbinder<T extends SwitchVersionActivity> implements Unbinder {
  protected T target;

  private View viewIconTalent;

  private View viewIconEnt;

  public SwitchVersionActivityUnbinder(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    // findRequiredView followed by castView is used instead of findRequiredViewAsType because the
    // same view is also needed untyped, for the listener and for unbind.
    view = finder.findRequiredView(source, R.id.iconTalent, "field 'ivTalent' and method 'doSwitch'");
    target.ivTalent = finder.castView(view, R.id.iconTalent, "field 'ivTalent'", ImageView.class);
    viewIconTalent = view;
    // Both icons share doSwitch and pass the tapped view, which is how the page tells them apart.
    // The debouncing listener ignores a repeat tap that arrives before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSwitch(p0);
      }
    });
    target.tvTalent = finder.findRequiredViewAsType(source, R.id.txtTalent, "field 'tvTalent'", TextView.class);
    target.tvTalentNow = finder.findRequiredViewAsType(source, R.id.nowTalent, "field 'tvTalentNow'", TextView.class);
    view = finder.findRequiredView(source, R.id.iconEnt, "field 'ivEnt' and method 'doSwitch'");
    target.ivEnt = finder.castView(view, R.id.iconEnt, "field 'ivEnt'", ImageView.class);
    viewIconEnt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSwitch(p0);
      }
    });
    target.tvEnt = finder.findRequiredViewAsType(source, R.id.txtEnt, "field 'tvEnt'", TextView.class);
    target.tvEntNow = finder.findRequiredViewAsType(source, R.id.nowEnt, "field 'tvEntNow'", TextView.class);

    // Colors are resolved against the context's theme once, at bind time, and stored as ints;
    // unbind leaves them in place.
    target.mColorGreen = Utils.getColor(res, theme, R.color.green);
    target.mColorLabel = Utils.getColor(res, theme, R.color.font_label);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.ivTalent = null;
    target.tvTalent = null;
    target.tvTalentNow = null;
    target.ivEnt = null;
    target.tvEnt = null;
    target.tvEntNow = null;

    // Removing the listeners drops each view's hold on the anonymous classes, which capture
    // target.
    viewIconTalent.setOnClickListener(null);
    viewIconTalent = null;
    viewIconEnt.setOnClickListener(null);
    viewIconEnt = null;

    this.target = null;
  }
}
