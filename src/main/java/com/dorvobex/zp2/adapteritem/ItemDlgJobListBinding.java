/*
 * Attaches the item's views and colors to an ItemDlgJobList target and detaches them later. The
 * constructor finds three required views by id and resolves three colors against the given theme.
 * unbind clears only the view fields, so the color ints stay set.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dorvobex.zp2.R;

public class ItemDlgJobListBinding<T extends ItemDlgJobList> implements Unbinder {
  protected T target;

  /**
   * Each findRequiredViewAsType call fails if its id is absent from source, so the layout must
   * contain all three views.
   */
  public ItemDlgJobListBinding(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    target.tvJobName = finder.findRequiredViewAsType(source, R.id.jobName, "field 'tvJobName'", TextView.class);
    target.tvProjectType = finder.findRequiredViewAsType(source, R.id.projectType, "field 'tvProjectType'", TextView.class);
    target.ivPause = finder.findRequiredViewAsType(source, R.id.parseIcon, "field 'ivPause'", ImageView.class);

    target.mColorBao = Utils.getColor(res, theme, R.color.bao);
    target.mColorKeeper = Utils.getColor(res, theme, R.color.keeper);
    target.mColorHunter = Utils.getColor(res, theme, R.color.hunter);
  }

  /**
   * A second call throws because target is already null; the color fields are not reset.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvJobName = null;
    target.tvProjectType = null;
    target.ivPause = null;

    this.target = null;
  }
}
