/*
 * Binds the resume manager screen: twenty-one display views go into activity fields, and four
 * clickable areas forward debounced taps. Three of those areas (contact, base info and expect)
 * call toBaseInfo, and the self-judge area calls toEditSelf. The contact area is found with one
 * lookup and serves both as the llContact field, cast to LinearLayout, and as a click target.
 * Every lookup is required, so construction throws IllegalStateException naming the field or
 * method when any id is absent. unbind nulls all twenty-one fields, detaches the four listeners
 * and clears target, and it may run only once.
 */
package com.dorvobex.zp2.page.talent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;
import com.dorvobex.zp2.widget.TitleBar;

public class ResumeManagerUnbinder<T extends ResumeManagerActivity>
    implements Unbinder {

  /**
   * Cleared by unbind; a later unbind finds it null and throws.
   */
  protected T target;

  /**
   * References to the four clicked views, kept so unbind can detach their listeners; only the
   * contact view is also stored on the activity.
   */
  private View contactView;
  private View baseInfoView;
  private View expectView;
  private View selfJudgeView;

  public ResumeManagerUnbinder(final T target,
      Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source,
        R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.ciAvatar = finder.findRequiredViewAsType(source,
        R.id.avatar, "field 'ciAvatar'", CircleImage.class);
    target.ivGender = finder.findRequiredViewAsType(source,
        R.id.genderIcon, "field 'ivGender'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source,
        R.id.name, "field 'tvName'", TextView.class);
    target.tvAge = finder.findRequiredViewAsType(source,
        R.id.age, "field 'tvAge'", TextView.class);
    target.tvEdu = finder.findRequiredViewAsType(source,
        R.id.edu, "field 'tvEdu'", TextView.class);
    target.tvWorkYear = finder.findRequiredViewAsType(source,
        R.id.workYear, "field 'tvWorkYear'", TextView.class);
    target.tvUpdateTime = finder.findRequiredViewAsType(source,
        R.id.resumeUpdateTime, "field 'tvUpdateTime'", TextView.class);
    target.tvJobStatus = finder.findRequiredViewAsType(source,
        R.id.resumeJobStatus, "field 'tvJobStatus'", TextView.class);
    target.tvReportDuty = finder.findRequiredViewAsType(source,
        R.id.resumeReportDuty, "field 'tvReportDuty'", TextView.class);
    target.tvExpectSalary = finder.findRequiredViewAsType(source,
        R.id.expectSalary, "field 'tvExpectSalary'", TextView.class);
    target.tvExpectJob = finder.findRequiredViewAsType(source,
        R.id.expectJob, "field 'tvExpectJob'", TextView.class);
    target.tvExpectCity = finder.findRequiredViewAsType(source,
        R.id.expectCity, "field 'tvExpectCity'", TextView.class);
    target.tvExpectIndustry = finder.findRequiredViewAsType(source,
        R.id.expectIndustry, "field 'tvExpectIndustry'", TextView.class);

    // One lookup feeds both the field and the listener, so both bindings share the same missing-id
    // error and the same view.
    View view = finder.findRequiredView(source,
        R.id.resumeContact, "field 'llContact' and method 'toBaseInfo'");
    // castView throws if resumeContact is not a LinearLayout, and this happens before the listener
    // is attached.
    target.llContact = finder.castView(view, R.id.resumeContact, "field 'llContact'", LinearLayout.class);
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBaseInfo();
      }
    });

    target.tvContactPhone = finder.findRequiredViewAsType(source,
        R.id.resumeContactPhone, "field 'tvContactPhone'", TextView.class);
    target.tvContactEmail = finder.findRequiredViewAsType(source,
        R.id.resumeContactEmail, "field 'tvContactEmail'", TextView.class);
    target.ivSelfJudgeIcon = finder.findRequiredViewAsType(source,
        R.id.editSelfJudgeIcon, "field 'ivSelfJudgeIcon'", ImageView.class);
    // The activity field is spelled tvSelfJudage and must match that spelling; the view comes from
    // resumeSelfJudgeTxt.
    target.tvSelfJudage = finder.findRequiredViewAsType(source,
        R.id.resumeSelfJudgeTxt, "field 'tvSelfJudage'", TextView.class);
    target.ivSelfJudgeLine = finder.findRequiredViewAsType(source,
        R.id.selfJudgeLine, "field 'ivSelfJudgeLine'", ImageView.class);
    // vAddSelfJudge is a plain View, so findRequiredView is used with no type check.
    target.vAddSelfJudge = finder.findRequiredView(source,
        R.id.addSelfJudge, "field 'vAddSelfJudge'");

    // Same handler as the contact area, so a tap on contact, base info or expect each ends in
    // toBaseInfo.
    view = finder.findRequiredView(source,
        R.id.resumeBaseInfo, "method 'toBaseInfo'");
    baseInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBaseInfo();
      }
    });

    // The description also names toBaseInfo, matching the handler this view calls.
    view = finder.findRequiredView(source,
        R.id.resumeExpect, "method 'toBaseInfo'");
    expectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBaseInfo();
      }
    });

    // The only area routed to toEditSelf.
    view = finder.findRequiredView(source,
        R.id.resumeSelfJudge, "method 'toEditSelf'");
    selfJudgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toEditSelf();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails with IllegalStateException on a second unbind, since target is then null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.ciAvatar = null;
    target.ivGender = null;
    target.tvName = null;
    target.tvAge = null;
    target.tvEdu = null;
    target.tvWorkYear = null;
    target.tvUpdateTime = null;
    target.tvJobStatus = null;
    target.tvReportDuty = null;
    target.tvExpectSalary = null;
    target.tvExpectJob = null;
    target.tvExpectCity = null;
    target.tvExpectIndustry = null;
    target.llContact = null;
    target.tvContactPhone = null;
    target.tvContactEmail = null;
    target.ivSelfJudgeIcon = null;
    target.tvSelfJudage = null;
    target.ivSelfJudgeLine = null;
    target.vAddSelfJudge = null;

    // All four stored views lose their listeners so the closures holding the activity are
    // released.
    contactView.setOnClickListener(null);
    contactView = null;
    baseInfoView.setOnClickListener(null);
    baseInfoView = null;
    expectView.setOnClickListener(null);
    expectView = null;
    selfJudgeView.setOnClickListener(null);
    selfJudgeView = null;

    // Done last, marking the binding as cleared.
    this.target = null;
  }
}
