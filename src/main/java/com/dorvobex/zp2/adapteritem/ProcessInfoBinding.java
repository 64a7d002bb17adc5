/*
 * Binds six text and image views of a process-info item and resolves three colour resources into
 * int fields on the item, using the given Resources and Theme. unbind nulls only the view fields;
 * the three colour ints stay as they were set here.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dorvobex.zp2.R;

public class ProcessInfoBinding<T extends ItemProcessInfo> implements Unbinder {
  protected T target;

  public ProcessInfoBinding(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvDate = finder.findRequiredViewAsType(source, R.id.date, "field 'tvDate'", TextView.class);
    target.tvContentTitle = finder.findRequiredViewAsType(source, R.id.contentTitle, "field 'tvContentTitle'", TextView.class);
    target.tvContentInfo = finder.findRequiredViewAsType(source, R.id.contentInfo, "field 'tvContentInfo'", TextView.class);
    target.tvContentAdditional = finder.findRequiredViewAsType(source, R.id.contentAdditional, "field 'tvContentAdditional'", TextView.class);
    target.ivTimeLine = finder.findRequiredViewAsType(source, R.id.timeLine, "field 'ivTimeLine'", ImageView.class);

    // Colours are resolved once, against theme, at construction, so the item holds plain ints and
    // a theme change made later is not reflected in them.
    target.colorInput = Utils.getColor(res, theme, R.color.font_input);
    target.colorLabel = Utils.getColor(res, theme, R.color.font_label);
    target.colorGrey = Utils.getColor(res, theme, R.color.font_grey);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second call hits this check, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvDate = null;
    target.tvContentTitle = null;
    target.tvContentInfo = null;
    target.tvContentAdditional = null;
    target.ivTimeLine = null;

    this.target = null;
  }
}
