/*
 * Looks up five child views of a block-info detail item through a Butter Knife Finder and stores
 * them in the item's fields, then clears those fields again on unbind. The constructor must run
 * before the item reads any of these fields, and unbind may run only once.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;

public class BlockInfoDetailBinding<T extends ItemBlockInfoDetail> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if source has no view with that id or the view has another class; the
   * quoted text names the field in that error.
   */
  public BlockInfoDetailBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ciLogo = finder.findRequiredViewAsType(source, R.id.logo, "field 'ciLogo'", CircleImage.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvInfo = finder.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
    target.tvContent = finder.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
    target.ivLine = finder.findRequiredViewAsType(source, R.id.line, "field 'ivLine'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ciLogo = null;
    target.tvName = null;
    target.tvInfo = null;
    target.tvContent = null;
    target.ivLine = null;

    this.target = null;
  }
}
