/*
 * Binds the registration basic-info screen by looking up nine views by id and storing them in
 * activity fields. It also routes debounced taps on six views to clickDuty, takePhoto, clickMale,
 * clickFemale, clickJobStatus and next. Every lookup is required, so construction throws with the
 * quoted description when an id is missing from the source or has another type. unbind nulls the
 * nine fields, detaches the six listeners and clears target, and it may run only once.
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

public class RegBaseInfoUnbinder<T extends RegBaseInfoActivity>
    implements Unbinder {

  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Own references to all six clicked views, including male, female, jobStatus and next, which
   * have no target field, so unbind can detach each listener.
   */
  private View dutyView;
  private View avatarView;
  private View maleView;
  private View femaleView;
  private View jobStatusView;
  private View nextView;

  public RegBaseInfoUnbinder(final T target,
      Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source,
        R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.etName = finder.findRequiredViewAsType(source,
        R.id.name, "field 'etName'", EditText.class);
    target.ivMale = finder.findRequiredViewAsType(source,
        R.id.maleIcon, "field 'ivMale'", ImageView.class);
    target.ivFemale = finder.findRequiredViewAsType(source,
        R.id.femaleIcon, "field 'ivFemale'", ImageView.class);
    target.tvJobStatus = finder.findRequiredViewAsType(source,
        R.id.jobStatus, "field 'tvJobStatus'", TextView.class);
    target.ivDutyLine = finder.findRequiredViewAsType(source,
        R.id.dutyLine, "field 'ivDutyLine'", ImageView.class);

    // vDutyView is declared as a plain View, so the found view is stored without a castView type
    // check, unlike the avatar below.
    View view = finder.findRequiredView(source,
        R.id.dutyView, "field 'vDutyView' and method 'clickDuty'");
    target.vDutyView = view;
    dutyView = view;
    // DebouncingOnClickListener forwards to doClick but drops extra taps that arrive in quick
    // succession, so clickDuty is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDuty();
      }
    });

    target.tvDuty = finder.findRequiredViewAsType(source,
        R.id.reportOnDuty, "field 'tvDuty'", TextView.class);

    // castView throws if the view at avatar is not a CircleImage; only after that check passes is
    // takePhoto wired to the same view.
    view = finder.findRequiredView(source,
        R.id.avatar, "field 'ciAvatar' and method 'takePhoto'");
    target.ciAvatar = finder.castView(view, R.id.avatar, "field 'ciAvatar'", CircleImage.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePhoto();
      }
    });

    // Only a click binding exists for the male row; the ivMale icon bound above is a separate
    // view, so taps and the icon come from different ids.
    view = finder.findRequiredView(source,
        R.id.male, "method 'clickMale'");
    maleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMale();
      }
    });

    view = finder.findRequiredView(source,
        R.id.female, "method 'clickFemale'");
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFemale();
      }
    });

    view = finder.findRequiredView(source,
        R.id.jobStatusView, "method 'clickJobStatus'");
    jobStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickJobStatus();
      }
    });

    view = finder.findRequiredView(source,
        R.id.next, "method 'next'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws IllegalStateException when unbind has already run, since target is then null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.etName = null;
    target.ivMale = null;
    target.ivFemale = null;
    target.tvJobStatus = null;
    target.ivDutyLine = null;
    target.vDutyView = null;
    target.tvDuty = null;
    target.ciAvatar = null;

    // Detaching each stored listener releases the closures that capture target; without it the
    // views would keep the activity reachable.
    dutyView.setOnClickListener(null);
    dutyView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    maleView.setOnClickListener(null);
    maleView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    jobStatusView.setOnClickListener(null);
    jobStatusView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    // Done last, so a later unbind call fails at the null check above.
    this.target = null;
  }
}
