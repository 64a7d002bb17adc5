/*
 * Binds the authorisation step of enterprise registration to an EntRegAuthActivity. Taps on the
 * picture call takePhoto and taps on the step-three button call save, both through debounced
 * listeners, and the picture and button are also stored on the target as typed views. unbind
 * clears all of them and may run only once.
 */
package com.dorvobex.zp2.page.enterprise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class EntRegAuthBinder<T extends EntRegAuthActivity> implements Unbinder {
  protected T target;

  private View viewAuthPic;

  private View viewEntNextStep3;

  public EntRegAuthBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    // authPic is both a field and a click target; the inner assignment keeps its raw View for the
    // listener while castView checks that it is an ImageView, throwing if it is not.
    target.authPic = finder.castView(view = finder.findRequiredView(source, R.id.auth_pic, "field 'authPic' and method 'takePhoto'"), R.id.auth_pic, "field 'authPic'", ImageView.class);
    viewAuthPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    target.saveBtn = finder.castView(view = finder.findRequiredView(source, R.id.ent_next_step3, "field 'saveBtn' and method 'save'"), R.id.ent_next_step3, "field 'saveBtn'", TextView.class);
    viewEntNextStep3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.authPic = null;
    target.saveBtn = null;

    viewAuthPic.setOnClickListener(null);
    viewAuthPic = null;
    viewEntNextStep3.setOnClickListener(null);
    viewEntNextStep3 = null;

    this.target = null;
  }
}
