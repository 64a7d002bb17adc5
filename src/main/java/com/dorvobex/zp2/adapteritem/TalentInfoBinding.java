/*
 * Binds eight views of a talent-info item (an avatar, a gender image and six text views) into the
 * item's fields and nulls each of them on unbind. The binding keeps target until unbind runs, and
 * a second unbind throws IllegalStateException.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;

public class TalentInfoBinding<T extends ItemTalentInfo> implements Unbinder {
  protected T target;

  public TalentInfoBinding(T target, Finder finder, Object source) {
    this.target = target;

    // avatar and expectSalary are also ids that the recommended-talent row looks up; each lookup
    // here throws if source lacks the id or the view has another class.
    target.ciAvatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'ciAvatar'", CircleImage.class);
    target.ivGender = finder.findRequiredViewAsType(source, R.id.gender, "field 'ivGender'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvSalary = finder.findRequiredViewAsType(source, R.id.expectSalary, "field 'tvSalary'", TextView.class);
    target.tvCity = finder.findRequiredViewAsType(source, R.id.expectCity, "field 'tvCity'", TextView.class);
    target.tvExp = finder.findRequiredViewAsType(source, R.id.exp, "field 'tvExp'", TextView.class);
    target.tvEdu = finder.findRequiredViewAsType(source, R.id.edu, "field 'tvEdu'", TextView.class);
    target.tvInfo = finder.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ciAvatar = null;
    target.ivGender = null;
    target.tvName = null;
    target.tvSalary = null;
    target.tvCity = null;
    target.tvExp = null;
    target.tvEdu = null;
    target.tvInfo = null;

    this.target = null;
  }
}
