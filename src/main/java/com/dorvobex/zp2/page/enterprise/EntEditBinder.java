/*
 * Binds the enterprise edit form's views into an EntEditActivity: a title bar, avatar, name,
 * contact email, name and phone inputs, city and address, and two status images. Taps on the city
 * text, avatar area, description row and welfare row are forwarded through debounced listeners to
 * clickCity, takePhoto, clickEntDes and clickWelfare. unbind reverses every binding and may run
 * only once.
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
import com.dorvobex.zp2.widget.CircleImage;
import com.dorvobex.zp2.widget.TitleBar;

public class EntEditBinder<T extends EntEditActivity> implements Unbinder {
  protected T target;

  private View viewEntCity;

  private View viewAvatarView;

  private View viewEntDes;

  private View viewEntWelfare;

  public EntEditBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.ciAvatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'ciAvatar'", CircleImage.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.entName, "field 'tvName'", TextView.class);
    target.etEmail = finder.findRequiredViewAsType(source, R.id.entContactEmail, "field 'etEmail'", EditText.class);
    target.etContactName = finder.findRequiredViewAsType(source, R.id.entContactName, "field 'etContactName'", EditText.class);
    target.etContactPhone = finder.findRequiredViewAsType(source, R.id.entContactPhone, "field 'etContactPhone'", EditText.class);
    // tvCity is both a stored field and a click target, so the inner assignment captures the raw
    // View before castView checks that it is a TextView; a missing id or a wrong type throws here.
    target.tvCity = finder.castView(view = finder.findRequiredView(source, R.id.entCity, "field 'tvCity' and method 'clickCity'"), R.id.entCity, "field 'tvCity'", TextView.class);
    viewEntCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCity();
      }
    });
    target.etAddr = finder.findRequiredViewAsType(source, R.id.entAddress, "field 'etAddr'", EditText.class);
    target.ivDesImg = finder.findRequiredViewAsType(source, R.id.desSuccess, "field 'ivDesImg'", ImageView.class);
    target.ivWelfareImg = finder.findRequiredViewAsType(source, R.id.welfareSuccess, "field 'ivWelfareImg'", ImageView.class);
    // avatarView, entDes and entWelfare are only click targets; the target gets no field for them,
    // and each View is kept solely so unbind can detach its listener.
    view = finder.findRequiredView(source, R.id.avatarView, "method 'takePhoto'");
    viewAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.entDes, "method 'clickEntDes'");
    viewEntDes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEntDes();
      }
    });
    view = finder.findRequiredView(source, R.id.entWelfare, "method 'clickWelfare'");
    viewEntWelfare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWelfare();
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call because this.target is already null. Each
   * listener is set to null before its View reference is dropped, so the view no longer holds the
   * anonymous listener and, through it, the activity.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.ciAvatar = null;
    target.tvName = null;
    target.etEmail = null;
    target.etContactName = null;
    target.etContactPhone = null;
    target.tvCity = null;
    target.etAddr = null;
    target.ivDesImg = null;
    target.ivWelfareImg = null;

    viewEntCity.setOnClickListener(null);
    viewEntCity = null;
    viewAvatarView.setOnClickListener(null);
    viewAvatarView = null;
    viewEntDes.setOnClickListener(null);
    viewEntDes = null;
    viewEntWelfare.setOnClickListener(null);
    viewEntWelfare = null;

    this.target = null;
  }
}
