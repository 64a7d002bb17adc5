/*
 * Binds fourteen views of a talent-job item: the company logo, the job title, three small marker
 * images, salary and its range, city, experience, education, company name, industry, and a reply
 * icon with its date. No listeners or colours are set, so unbind only nulls these fields and then
 * target.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;

public class TalentJobBinding<T extends ItemTalentJob> implements Unbinder {
  protected T target;

  public TalentJobBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required. If the layout lacks any of the fourteen ids, such as jobJi, jobGao
    // or jobBi, the constructor throws before the later fields are set, and the fields assigned
    // before it stay assigned.
    target.ciLogo = finder.findRequiredViewAsType(source, R.id.entLogo, "field 'ciLogo'", CircleImage.class);
    target.tvJobName = finder.findRequiredViewAsType(source, R.id.jobName, "field 'tvJobName'", TextView.class);
    target.ivJi = finder.findRequiredViewAsType(source, R.id.jobJi, "field 'ivJi'", ImageView.class);
    target.ivGao = finder.findRequiredViewAsType(source, R.id.jobGao, "field 'ivGao'", ImageView.class);
    target.ivBi = finder.findRequiredViewAsType(source, R.id.jobBi, "field 'ivBi'", ImageView.class);
    target.tvSalary = finder.findRequiredViewAsType(source, R.id.salary, "field 'tvSalary'", TextView.class);
    target.tvSalaryRange = finder.findRequiredViewAsType(source, R.id.salaryRange, "field 'tvSalaryRange'", TextView.class);
    target.tvCity = finder.findRequiredViewAsType(source, R.id.city, "field 'tvCity'", TextView.class);
    target.tvExp = finder.findRequiredViewAsType(source, R.id.exp, "field 'tvExp'", TextView.class);
    target.tvEdu = finder.findRequiredViewAsType(source, R.id.edu, "field 'tvEdu'", TextView.class);
    target.tvEntName = finder.findRequiredViewAsType(source, R.id.entName, "field 'tvEntName'", TextView.class);
    target.tvIndustry = finder.findRequiredViewAsType(source, R.id.industry, "field 'tvIndustry'", TextView.class);
    target.ivReplyIcon = finder.findRequiredViewAsType(source, R.id.replyIcon, "field 'ivReplyIcon'", ImageView.class);
    target.tvReplyDate = finder.findRequiredViewAsType(source, R.id.replyDate, "field 'tvReplyDate'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ciLogo = null;
    target.tvJobName = null;
    target.ivJi = null;
    target.ivGao = null;
    target.ivBi = null;
    target.tvSalary = null;
    target.tvSalaryRange = null;
    target.tvCity = null;
    target.tvExp = null;
    target.tvEdu = null;
    target.tvEntName = null;
    target.tvIndustry = null;
    target.ivReplyIcon = null;
    target.tvReplyDate = null;

    // With target null, any further unbind throws from the check at its start.
    this.target = null;
  }
}
