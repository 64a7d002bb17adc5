/*
 * Binds the audition form's title bar, job, time, address, contact and note views onto an
 * AuditionActivity, and routes clicks on three views to its send, chooseJob and timePicker
 * methods. The constructor looks up each view through the Finder, which throws if a required id is
 * missing from the layout. The three clickable views are kept in private fields so unbind can
 * detach their listeners. Unbind clears the target reference, so it works only once and throws if
 * called again.
 */
package com.dorvobex.zp2.page.enterprise;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class AuditionActivityUnbinder<T extends AuditionActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept here rather than read back from the target, because unbind nulls the
   * target's fields first and the chooseJob and timePicker views have no target field at all.
   */
  private View viewSend;

  private View viewChooseJob;

  private View viewTimePicker;

  public AuditionActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.tvJobTitle = finder.findRequiredViewAsType(source, R.id.jobTitle, "field 'tvJobTitle'", TextView.class);
    target.ivJobArrow = finder.findRequiredViewAsType(source, R.id.arrow, "field 'ivJobArrow'", ImageView.class);
    // The send view is looked up once and used twice: it is cast to TextView for the tvSend field
    // and given the listener that calls send.
    view = finder.findRequiredView(source, R.id.send, "field 'tvSend' and method 'send'");
    target.tvSend = finder.castView(view, R.id.send, "field 'tvSend'", TextView.class);
    viewSend = view;
    // Each listener captures the final target, so the view keeps the activity reachable until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    target.tvTime = finder.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
    target.tvTimeHint = finder.findRequiredViewAsType(source, R.id.timeHint, "field 'tvTimeHint'", TextView.class);
    target.etAddress = finder.findRequiredViewAsType(source, R.id.address, "field 'etAddress'", EditText.class);
    target.tvAddressHint = finder.findRequiredViewAsType(source, R.id.addressHint, "field 'tvAddressHint'", TextView.class);
    target.etContactName = finder.findRequiredViewAsType(source, R.id.contactName, "field 'etContactName'", EditText.class);
    target.tvContactNameHint = finder.findRequiredViewAsType(source, R.id.contactNameHint, "field 'tvContactNameHint'", TextView.class);
    target.etContactPhone = finder.findRequiredViewAsType(source, R.id.contactPhone, "field 'etContactPhone'", EditText.class);
    target.tvContactPhoneHint = finder.findRequiredViewAsType(source, R.id.contactPhoneHint, "field 'tvContactPhoneHint'", TextView.class);
    target.etAdditional = finder.findRequiredViewAsType(source, R.id.additional, "field 'etAdditional'", EditText.class);
    target.ivPen = finder.findRequiredViewAsType(source, R.id.pen, "field 'ivPen'", ImageView.class);
    view = finder.findRequiredView(source, R.id.chooseJob, "method 'chooseJob'");
    viewChooseJob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseJob();
      }
    });
    view = finder.findRequiredView(source, R.id.timePicker, "method 'timePicker'");
    viewTimePicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timePicker();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.tvJobTitle = null;
    target.ivJobArrow = null;
    target.tvSend = null;
    target.tvTime = null;
    target.tvTimeHint = null;
    target.etAddress = null;
    target.tvAddressHint = null;
    target.etContactName = null;
    target.tvContactNameHint = null;
    target.etContactPhone = null;
    target.tvContactPhoneHint = null;
    target.etAdditional = null;
    target.ivPen = null;

    // Removing the listeners drops the views' references to the activity, and clearing the fields
    // means this object holds no views either.
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewChooseJob.setOnClickListener(null);
    viewChooseJob = null;
    viewTimePicker.setOnClickListener(null);
    viewTimePicker = null;

    this.target = null;
  }
}
