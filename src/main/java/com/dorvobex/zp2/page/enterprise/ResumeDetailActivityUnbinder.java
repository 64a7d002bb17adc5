/*
 * Wires the views and click handlers of a resume detail screen onto the target activity, and later
 * undoes that wiring. The constructor looks up each view by id through the Finder and stores it in
 * a target field. For five views it also keeps a private reference and installs a debouncing click
 * listener that forwards to one target method. unbind() may run once after construction: it nulls
 * the target's view fields, removes the five listeners through the kept references, then clears
 * target so that a second call throws.
 */
package com.dorvobex.zp2.page.enterprise;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;

/**
 * The type parameter lets the same bindings serve any subclass of ResumeDetailActivity.
 */
public class ResumeDetailActivityUnbinder<T extends ResumeDetailActivity> implements Unbinder {
  /**
   * This is non-null from construction until unbind(), which uses null here as its "already
   * cleared" marker.
   */
  protected T target;

  /**
   * This is kept only so unbind() can remove the click listener; the target's own field for the
   * same view is nulled separately.
   */
  private View chatView;

  private View faviView;

  private View dialView;

  private View viewContactView;

  private View backView;

  /**
   * Each findRequired call fails instead of returning null when an id is absent or has the wrong
   * type. A layout that lacks one of these ids therefore stops construction partway, and the
   * target keeps whichever fields were already assigned.
   */
  public ResumeDetailActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    View view;
    // The description names both the field and the method, so a failed lookup reports every
    // binding that depends on this view.
    view = finder.findRequiredView(source, R.id.chat, "field 'ivChat' and method 'chat'");
    // castView checks the view already found against ImageView instead of searching again, so one
    // lookup serves both the field and the listener.
    target.ivChat = finder.castView(view, R.id.chat, "field 'ivChat'", ImageView.class);
    chatView = view;
    // The listener captures the final target parameter, not this.target, so nulling the field
    // would not stop it calling the activity. unbind() therefore removes the listener itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
    view = finder.findRequiredView(source, R.id.faviBtn, "field 'ivFavi' and method 'favi'");
    target.ivFavi = finder.castView(view, R.id.faviBtn, "field 'ivFavi'", ImageView.class);
    faviView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favi();
      }
    });
    target.ciAvatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'ciAvatar'", CircleImage.class);
    target.ivGender = finder.findRequiredViewAsType(source, R.id.genderIcon, "field 'ivGender'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvAge = finder.findRequiredViewAsType(source, R.id.age, "field 'tvAge'", TextView.class);
    target.tvEdu = finder.findRequiredViewAsType(source, R.id.edu, "field 'tvEdu'", TextView.class);
    target.tvWorkYear = finder.findRequiredViewAsType(source, R.id.workYear, "field 'tvWorkYear'", TextView.class);
    target.tvUpdateTime = finder.findRequiredViewAsType(source, R.id.resumeUpdateTime, "field 'tvUpdateTime'", TextView.class);
    target.tvJobStatus = finder.findRequiredViewAsType(source, R.id.resumeJobStatus, "field 'tvJobStatus'", TextView.class);
    target.tvReportDuty = finder.findRequiredViewAsType(source, R.id.resumeReportDuty, "field 'tvReportDuty'", TextView.class);
    target.tvExpectSalary = finder.findRequiredViewAsType(source, R.id.expectSalary, "field 'tvExpectSalary'", TextView.class);
    target.tvExpectJob = finder.findRequiredViewAsType(source, R.id.expectJob, "field 'tvExpectJob'", TextView.class);
    target.tvExpectCity = finder.findRequiredViewAsType(source, R.id.expectCity, "field 'tvExpectCity'", TextView.class);
    target.tvExpectIndustry = finder.findRequiredViewAsType(source, R.id.expectIndustry, "field 'tvExpectIndustry'", TextView.class);
    target.llContact = finder.findRequiredViewAsType(source, R.id.resumeContact, "field 'llContact'", LinearLayout.class);
    target.tvContactPhone = finder.findRequiredViewAsType(source, R.id.resumeContactPhone, "field 'tvContactPhone'", TextView.class);
    target.tvContactEmail = finder.findRequiredViewAsType(source, R.id.resumeContactEmail, "field 'tvContactEmail'", TextView.class);
    // vSelfJudge is bound as a plain View with no type check, unlike its text child on the next
    // line.
    target.vSelfJudge = finder.findRequiredView(source, R.id.resumeSelfJudge, "field 'vSelfJudge'");
    target.tvSelfJudge = finder.findRequiredViewAsType(source, R.id.resumeSelfJudgeTxt, "field 'tvSelfJudge'", TextView.class);
    target.flCareer = finder.findRequiredViewAsType(source, R.id.resumeCareer, "field 'flCareer'", FrameLayout.class);
    target.flProject = finder.findRequiredViewAsType(source, R.id.resumeProject, "field 'flProject'", FrameLayout.class);
    target.flEdu = finder.findRequiredViewAsType(source, R.id.resumeEdu, "field 'flEdu'", FrameLayout.class);
    target.flTraining = finder.findRequiredViewAsType(source, R.id.resumeTraining, "field 'flTraining'", FrameLayout.class);
    target.flPrize = finder.findRequiredViewAsType(source, R.id.resumePrize, "field 'flPrize'", FrameLayout.class);
    target.flSkill = finder.findRequiredViewAsType(source, R.id.resumeSkill, "field 'flSkill'", FrameLayout.class);
    view = finder.findRequiredView(source, R.id.dial, "field 'llDial' and method 'dial'");
    target.llDial = finder.castView(view, R.id.dial, "field 'llDial'", LinearLayout.class);
    dialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dial();
      }
    });
    view = finder.findRequiredView(source, R.id.viewContact, "field 'llViewContact' and method 'viewContact'");
    target.llViewContact = finder.castView(view, R.id.viewContact, "field 'llViewContact'", LinearLayout.class);
    viewContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewContact();
      }
    });
    // The back view gets no target field; only the listener and the private reference are kept.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied into a local so the null check and all the clearing below work on one
    // reference.
    T target = this.target;
    // This guards a second unbind(), where the private view references are already null and
    // setOnClickListener would throw NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ivChat = null;
    target.ivFavi = null;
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
    target.vSelfJudge = null;
    target.tvSelfJudge = null;
    target.flCareer = null;
    target.flProject = null;
    target.flEdu = null;
    target.flTraining = null;
    target.flPrize = null;
    target.flSkill = null;
    target.llDial = null;
    target.llViewContact = null;

    // Removing the listeners drops the anonymous classes that hold target, so views that outlive
    // the activity do not keep it reachable.
    chatView.setOnClickListener(null);
    chatView = null;
    faviView.setOnClickListener(null);
    faviView = null;
    dialView.setOnClickListener(null);
    dialView = null;
    viewContactView.setOnClickListener(null);
    viewContactView = null;
    backView.setOnClickListener(null);
    backView = null;

    // This is cleared last, after every use above, and marks the unbinder as spent.
    this.target = null;
  }
}
