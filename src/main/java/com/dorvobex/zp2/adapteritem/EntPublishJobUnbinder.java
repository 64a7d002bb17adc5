/*
 * Binds the twelve view fields of an ItemEntPublishJob row by id and clears the same twelve in
 * unbind. Most lookups also check the view's type, but vJobFlag is taken as a plain View, so any
 * view class in the layout satisfies it. Once unbind has run, target is null and a second call
 * throws.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

/**
 * 发布的职位
 */
public class EntPublishJobUnbinder<T extends ItemEntPublishJob> implements Unbinder {
  protected T target;

  public EntPublishJobUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tvJobName = finder.findRequiredViewAsType(source, R.id.jobName, "field 'tvJobName'", TextView.class);
    // Unlike its neighbours, this lookup does not cast, so the field's declared type must accept
    // whatever View the layout supplies.
    target.vJobFlag = finder.findRequiredView(source, R.id.jobFlag, "field 'vJobFlag'");
    target.ivJi = finder.findRequiredViewAsType(source, R.id.jobJi, "field 'ivJi'", ImageView.class);
    target.ivGao = finder.findRequiredViewAsType(source, R.id.jobGao, "field 'ivGao'", ImageView.class);
    target.ivBi = finder.findRequiredViewAsType(source, R.id.jobBi, "field 'ivBi'", ImageView.class);
    target.tvStatus = finder.findRequiredViewAsType(source, R.id.status, "field 'tvStatus'", TextView.class);
    target.tvPointNum = finder.findRequiredViewAsType(source, R.id.pointNum, "field 'tvPointNum'", TextView.class);
    target.tvFitCount = finder.findRequiredViewAsType(source, R.id.fitCount, "field 'tvFitCount'", TextView.class);
    target.tvInterviewCount = finder.findRequiredViewAsType(source, R.id.interviewCount, "field 'tvInterviewCount'", TextView.class);
    target.tvOfferCount = finder.findRequiredViewAsType(source, R.id.offerCount, "field 'tvOfferCount'", TextView.class);
    target.tvWorkCount = finder.findRequiredViewAsType(source, R.id.workCount, "field 'tvWorkCount'", TextView.class);
    target.ivLine = finder.findRequiredViewAsType(source, R.id.line, "field 'ivLine'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The clearing order mirrors the binding order above. Any field added to the constructor needs
    // a matching null here, or the row keeps holding that view.
    target.tvJobName = null;
    target.vJobFlag = null;
    target.ivJi = null;
    target.ivGao = null;
    target.ivBi = null;
    target.tvStatus = null;
    target.tvPointNum = null;
    target.tvFitCount = null;
    target.tvInterviewCount = null;
    target.tvOfferCount = null;
    target.tvWorkCount = null;
    target.ivLine = null;

    this.target = null;
  }
}
