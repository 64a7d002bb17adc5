/*
 * Connects a BaseInfoActivity to the views of its inflated layout and wires its click handlers
 * through the ButterKnife Finder. The constructor looks up each view by resource id and stores the
 * ones the activity keeps in its fields. It gives ten clickable views a debounced listener that
 * calls the matching activity method. Between construction and unbind, the binding and the
 * activity share these view references, and unbind reverses both steps and may run only once per
 * binding.
 */
package com.dorvobex.zp2.page.talent;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;
import com.dorvobex.zp2.widget.TitleBar;

/**
 * T lets a subclass of BaseInfoActivity reuse this binding. target is held until unbind so that
 * field clearing and the listeners refer to the same activity.
 */
public class BaseInfoBinding<T extends BaseInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Clicked views are kept here as well as on the target because all of them except dutyView have
   * no activity field, and unbind still has to detach their listeners.
   */
  private View dutyView;

  private View avatarView;

  private View maleView;

  private View femaleView;

  private View birthdayView;

  private View jobStatusView;

  private View expectJobView;

  private View expectIndustryView;

  private View expectCityView;

  private View saveView;

  /**
   * Every lookup is required: findRequiredView throws if the id is absent from source, and
   * findRequiredViewAsType also throws when the view is of another class, with the quoted
   * description naming the field or method in the message. A layout that drops or retypes one of
   * these ids therefore fails here rather than leaving a null field.
   */
  public BaseInfoBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.ciAvatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'ciAvatar'", CircleImage.class);
    target.etName = finder.findRequiredViewAsType(source, R.id.name, "field 'etName'", EditText.class);
    target.ivMale = finder.findRequiredViewAsType(source, R.id.maleIcon, "field 'ivMale'", ImageView.class);
    target.ivFemale = finder.findRequiredViewAsType(source, R.id.femaleIcon, "field 'ivFemale'", ImageView.class);
    target.tvBirthday = finder.findRequiredViewAsType(source, R.id.birthday, "field 'tvBirthday'", TextView.class);
    target.etContactPhone = finder.findRequiredViewAsType(source, R.id.contact_phone, "field 'etContactPhone'", EditText.class);
    target.etContactEmail = finder.findRequiredViewAsType(source, R.id.contact_email, "field 'etContactEmail'", EditText.class);
    target.tvJobStatus = finder.findRequiredViewAsType(source, R.id.jobStatus, "field 'tvJobStatus'", TextView.class);
    target.ivDutyLine = finder.findRequiredViewAsType(source, R.id.dutyLine, "field 'ivDutyLine'", ImageView.class);
    View view;
    // The duty view is both stored on target.vDuty and clickable, so it is the only view kept in
    // two places. The shared local view is reused for every clickable lookup after this one.
    view = finder.findRequiredView(source, R.id.dutyView, "field 'vDuty' and method 'clickDuty'");
    target.vDuty = view;
    dutyView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has finished handling
    // the current one, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener calls the captured constructor parameter, not this.target, so it still
        // reaches the activity after unbind nulls the field; this is why unbind removes each
        // listener.
        target.clickDuty();
      }
    });
    target.tvDuty = finder.findRequiredViewAsType(source, R.id.reportOnDuty, "field 'tvDuty'", TextView.class);
    target.etSalary = finder.findRequiredViewAsType(source, R.id.salary, "field 'etSalary'", EditText.class);
    target.etExpectSalary = finder.findRequiredViewAsType(source, R.id.expectSalary, "field 'etExpectSalary'", EditText.class);
    target.tvExpectJob = finder.findRequiredViewAsType(source, R.id.expectJob, "field 'tvExpectJob'", TextView.class);
    target.tvExpectCity = finder.findRequiredViewAsType(source, R.id.expectCity, "field 'tvExpectCity'", TextView.class);
    target.tvExpectIndustry = finder.findRequiredViewAsType(source, R.id.expectIndustry, "field 'tvExpectIndustry'", TextView.class);
    // From here on, each looked-up view is only clicked and never exposed to the activity, so its
    // reference goes only into a private field.
    view = finder.findRequiredView(source, R.id.avatarView, "method 'takePhoto'");
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.male, "method 'clickMale'");
    maleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMale();
      }
    });
    view = finder.findRequiredView(source, R.id.female, "method 'clickFemale'");
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFemale();
      }
    });
    view = finder.findRequiredView(source, R.id.birthdayView, "method 'clickBirthday'");
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBirthday();
      }
    });
    view = finder.findRequiredView(source, R.id.jobStatusView, "method 'clickJobStatus'");
    jobStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickJobStatus();
      }
    });
    view = finder.findRequiredView(source, R.id.jobView, "method 'clickExpectJob'");
    expectJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExpectJob();
      }
    });
    view = finder.findRequiredView(source, R.id.industryView, "method 'clickExpectIndustry'");
    expectIndustryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExpectIndustry();
      }
    });
    view = finder.findRequiredView(source, R.id.cityView, "method 'clickExpectCity'");
    expectCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExpectCity();
      }
    });
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  /**
   * A second call finds target null and throws IllegalStateException. Activity fields are cleared
   * first, then listeners are detached and private references dropped, and this.target is nulled
   * last, so the guard trips only after a completed unbind.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.ciAvatar = null;
    target.etName = null;
    target.ivMale = null;
    target.ivFemale = null;
    target.tvBirthday = null;
    target.etContactPhone = null;
    target.etContactEmail = null;
    target.tvJobStatus = null;
    target.ivDutyLine = null;
    target.vDuty = null;
    target.tvDuty = null;
    target.etSalary = null;
    target.etExpectSalary = null;
    target.tvExpectJob = null;
    target.tvExpectCity = null;
    target.tvExpectIndustry = null;

    // Without this, a late click could still call into an activity whose view fields are now null.
    dutyView.setOnClickListener(null);
    dutyView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    maleView.setOnClickListener(null);
    maleView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    jobStatusView.setOnClickListener(null);
    jobStatusView = null;
    expectJobView.setOnClickListener(null);
    expectJobView = null;
    expectIndustryView.setOnClickListener(null);
    expectIndustryView = null;
    expectCityView.setOnClickListener(null);
    expectCityView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
