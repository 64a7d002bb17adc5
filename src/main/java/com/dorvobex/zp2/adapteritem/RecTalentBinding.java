/*
 * Binds nine views of a recommended-talent item (an avatar, a 'new' badge and seven text views)
 * and resolves three colour resources into the item's int fields. Lookups go through the Finder
 * against source, colours through Resources and Theme. unbind clears only the view references and
 * then drops target, so a second unbind throws.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;

public class RecTalentBinding<T extends ItemRecTalent> implements Unbinder {
  protected T target;

  public RecTalentBinding(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    // Any missing id or wrong view class makes the matching lookup throw, so the layout must
    // contain all nine ids with the listed types.
    target.ivNew = finder.findRequiredViewAsType(source, R.id.newIcon, "field 'ivNew'", ImageView.class);
    target.ciAvatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'ciAvatar'", CircleImage.class);
    target.tvStatus = finder.findRequiredViewAsType(source, R.id.status, "field 'tvStatus'", TextView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.talentName, "field 'tvName'", TextView.class);
    target.tvSalary = finder.findRequiredViewAsType(source, R.id.expectSalary, "field 'tvSalary'", TextView.class);
    target.tvResumeInfo = finder.findRequiredViewAsType(source, R.id.resumeInfo, "field 'tvResumeInfo'", TextView.class);
    target.tvCareer = finder.findRequiredViewAsType(source, R.id.careerTxt, "field 'tvCareer'", TextView.class);
    target.tvCreatedAtTxt = finder.findRequiredViewAsType(source, R.id.createdAtTxt, "field 'tvCreatedAtTxt'", TextView.class);
    target.tvResumeSrc = finder.findRequiredViewAsType(source, R.id.resumeSrc, "field 'tvResumeSrc'", TextView.class);

    // These three colour ints are fixed at construction and are not reset by unbind.
    target.mColorBao = Utils.getColor(res, theme, R.color.bao);
    target.mColorKeeper = Utils.getColor(res, theme, R.color.keeper);
    target.mColorHunter = Utils.getColor(res, theme, R.color.hunter);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivNew = null;
    target.ciAvatar = null;
    target.tvStatus = null;
    target.tvName = null;
    target.tvSalary = null;
    target.tvResumeInfo = null;
    target.tvCareer = null;
    target.tvCreatedAtTxt = null;
    target.tvResumeSrc = null;

    this.target = null;
  }
}
