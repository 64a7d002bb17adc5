/*
 * Binds the enterprise "me" screen: six display views (avatar, names, points and two counts) go
 * into the fragment's fields, and nine clickable areas are tied to the fragment's navigation
 * methods, from toBaseInfo to toSwitch. The clickable areas get no field on the fragment. The
 * binding keeps each one in a private field only so that unbind can detach its listener later.
 * unbind clears the display fields, removes the nine listeners and drops the target, so a second
 * call throws.
 */
package com.dorvobex.zp2.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;

public class EntMeBinding<T extends EntMeFragment> implements Unbinder {
  protected T target;

  /**
   * This field and the eight below are the only references to the click targets, which is why
   * unbind needs them to remove the listeners.
   */
  private View headerView;

  private View pointsView;

  private View authView;

  private View taskView;

  private View jobManagerView;

  private View deliveryListView;

  private View faviListView;

  private View settingView;

  private View switchRoleView;

  /**
   * target is final because each anonymous listener calls back into it.
   */
  public EntMeBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each typed lookup throws if its id is missing or its view has another class; the avatar must
    // be a CircleImage.
    target.ciAvatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'ciAvatar'", CircleImage.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.userName, "field 'tvName'", TextView.class);
    target.tvEntName = finder.findRequiredViewAsType(source, R.id.entName, "field 'tvEntName'", TextView.class);
    target.tvPoints = finder.findRequiredViewAsType(source, R.id.points, "field 'tvPoints'", TextView.class);
    target.tvJobNum = finder.findRequiredViewAsType(source, R.id.entJobNum, "field 'tvJobNum'", TextView.class);
    target.tvBuyNum = finder.findRequiredViewAsType(source, R.id.entBuyNum, "field 'tvBuyNum'", TextView.class);
    // Method-only bindings use findRequiredView without a cast, because a click listener fits any
    // View; the text names the method for the error message.
    View view = finder.findRequiredView(source, R.id.entMeHeader, "method 'toBaseInfo'");
    headerView = view;
    // Clicks pass through a debouncing listener that drops a second tap arriving before the main
    // thread has re-enabled clicks, so toBaseInfo runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBaseInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.entPoints, "method 'toPoints'");
    pointsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPoints();
      }
    });
    view = finder.findRequiredView(source, R.id.auth, "method 'toAuth'");
    authView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAuth();
      }
    });
    view = finder.findRequiredView(source, R.id.task, "method 'toTask'");
    taskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTask();
      }
    });
    view = finder.findRequiredView(source, R.id.jobManager, "method 'toJobManager'");
    jobManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toJobManager();
      }
    });
    // The view with the entDeliveryList id is wired to toBuyList.
    view = finder.findRequiredView(source, R.id.entDeliveryList, "method 'toBuyList'");
    deliveryListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBuyList();
      }
    });
    view = finder.findRequiredView(source, R.id.entFaviList, "method 'toFaviList'");
    faviListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFaviList();
      }
    });
    view = finder.findRequiredView(source, R.id.entSetting, "method 'toSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.entSwitchRole, "method 'toSwitch'");
    switchRoleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSwitch();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only these six views are fields of the fragment, so only they are nulled here.
    target.ciAvatar = null;
    target.tvName = null;
    target.tvEntName = null;
    target.tvPoints = null;
    target.tvJobNum = null;
    target.tvBuyNum = null;

    // Removing each listener releases the anonymous object that captured target, so these views
    // can no longer call into the fragment.
    headerView.setOnClickListener(null);
    headerView = null;
    pointsView.setOnClickListener(null);
    pointsView = null;
    authView.setOnClickListener(null);
    authView = null;
    taskView.setOnClickListener(null);
    taskView = null;
    jobManagerView.setOnClickListener(null);
    jobManagerView = null;
    deliveryListView.setOnClickListener(null);
    deliveryListView = null;
    faviListView.setOnClickListener(null);
    faviListView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    switchRoleView.setOnClickListener(null);
    switchRoleView = null;

    this.target = null;
  }
}
