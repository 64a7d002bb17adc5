/*
 * Binds a talent-delivery item: fourteen views covering the company logo, job details, delivery
 * status, an unfit marker and an expandable details section, plus a toggle button wired to the
 * item's toggle method. Views are found by id in source through the Finder. Only the toggle button
 * is kept here, in toggleView, because unbind must remove its listener. unbind nulls every view
 * field on the item, detaches that listener and then drops target, after which a second unbind
 * throws.
 */
package com.dorvobex.zp2.adapteritem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;
import com.dorvobex.zp2.widget.ExpandableLayoutItem;

public class TalentDeliveryBinding<T extends ItemTalentDelivery> implements Unbinder {
  protected T target;
  private View toggleView;

  public TalentDeliveryBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ciLogo = finder.findRequiredViewAsType(source, R.id.entLogo, "field 'ciLogo'", CircleImage.class);
    target.tvJobName = finder.findRequiredViewAsType(source, R.id.jobName, "field 'tvJobName'", TextView.class);
    target.tvDate = finder.findRequiredViewAsType(source, R.id.date, "field 'tvDate'", TextView.class);
    target.tvSalary = finder.findRequiredViewAsType(source, R.id.salary, "field 'tvSalary'", TextView.class);
    target.tvSalaryRange = finder.findRequiredViewAsType(source, R.id.salaryRange, "field 'tvSalaryRange'", TextView.class);
    target.tvCity = finder.findRequiredViewAsType(source, R.id.city, "field 'tvCity'", TextView.class);
    target.tvExp = finder.findRequiredViewAsType(source, R.id.exp, "field 'tvExp'", TextView.class);
    target.tvEdu = finder.findRequiredViewAsType(source, R.id.edu, "field 'tvEdu'", TextView.class);
    target.ivUnfit = finder.findRequiredViewAsType(source, R.id.unfitIcon, "field 'ivUnfit'", ImageView.class);
    target.tvEntName = finder.findRequiredViewAsType(source, R.id.entName, "field 'tvEntName'", TextView.class);
    target.tvDeliveryStatus = finder.findRequiredViewAsType(source, R.id.deliveryStatus, "field 'tvDeliveryStatus'", TextView.class);
    // toggleIcon, moreInfo and moreInfoList form the expandable section; moreInfo must be an
    // ExpandableLayoutItem and moreInfoList a LinearLayout, or the cast fails.
    target.ivToggleIcon = finder.findRequiredViewAsType(source, R.id.toggleIcon, "field 'ivToggleIcon'", ImageView.class);
    target.elMoreInfo = finder.findRequiredViewAsType(source, R.id.moreInfo, "field 'elMoreInfo'", ExpandableLayoutItem.class);
    target.llMoreList = finder.findRequiredViewAsType(source, R.id.moreInfoList, "field 'llMoreList'", LinearLayout.class);
    // The toggle button is fetched as a plain View because only its click is needed; no field on
    // the item holds it.
    View view = finder.findRequiredView(source, R.id.toggleBtn, "method 'toggle'");
    toggleView = view;
    // Debouncing drops a click that comes right after another, so one tap calls toggle once. The
    // listener captures the target passed to the constructor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggle();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ciLogo = null;
    target.tvJobName = null;
    target.tvDate = null;
    target.tvSalary = null;
    target.tvSalaryRange = null;
    target.tvCity = null;
    target.tvExp = null;
    target.tvEdu = null;
    target.ivUnfit = null;
    target.tvEntName = null;
    target.tvDeliveryStatus = null;
    target.ivToggleIcon = null;
    target.elMoreInfo = null;
    target.llMoreList = null;

    toggleView.setOnClickListener(null);
    toggleView = null;

    this.target = null;
  }
}
