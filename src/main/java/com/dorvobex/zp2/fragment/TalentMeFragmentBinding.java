/*
 * Attaches a TalentMeFragment to its layout. The constructor assigns thirteen looked-up views, an
 * avatar and twelve text views, to the target's fields, then finds thirteen clickable views and
 * gives each a debounced listener that calls a method on the target. Four of those views share one
 * handler that receives the clicked view. unbind clears all thirteen fields, detaches every
 * listener and releases the target, and it may run only once after construction.
 */
package com.dorvobex.zp2.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;

public class TalentMeFragmentBinding<T extends TalentMeFragment> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind treats null as already cleared.
   */
  protected T target;

  /**
   * Each of the thirteen view fields below exists only so unbind can detach its listener; none of
   * these views is exposed to the target.
   */
  private View headerView;

  private View resumeManagerView;

  private View talkWithView;

  private View entFaviView;

  private View faviListView;

  private View settingView;

  private View luckMoneyView;

  private View conyView;

  private View switchRoleView;

  private View deliveryUnfitView;

  private View deliveryInterviewsView;

  private View deliveryReadView;

  private View deliveryAllView;

  public TalentMeFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted description if the id is absent or the view is
    // not of the stated class, so a layout change that renames or retypes a view breaks here at
    // bind time rather than at first use.
    target.ciAvatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'ciAvatar'", CircleImage.class);
    target.tvUserName = finder.findRequiredViewAsType(source, R.id.userName, "field 'tvUserName'", TextView.class);
    target.tvCity = finder.findRequiredViewAsType(source, R.id.city, "field 'tvCity'", TextView.class);
    target.tvJobAndSalary = finder.findRequiredViewAsType(source, R.id.jobAndSalary, "field 'tvJobAndSalary'", TextView.class);
    target.tvJobStatus = finder.findRequiredViewAsType(source, R.id.jobStatus, "field 'tvJobStatus'", TextView.class);
    target.tvTalentResumeNum = finder.findRequiredViewAsType(source, R.id.talentResumeNum, "field 'tvTalentResumeNum'", TextView.class);
    target.tvLuckMoneyNum = finder.findRequiredViewAsType(source, R.id.talentLuckmoneyNum, "field 'tvLuckMoneyNum'", TextView.class);
    target.tvTalentTalkNum = finder.findRequiredViewAsType(source, R.id.talentTalkNum, "field 'tvTalentTalkNum'", TextView.class);
    target.tvTalentEntFaviNum = finder.findRequiredViewAsType(source, R.id.talentEntFaviNum, "field 'tvTalentEntFaviNum'", TextView.class);
    target.tvTalentFaviNum = finder.findRequiredViewAsType(source, R.id.talentFaviNum, "field 'tvTalentFaviNum'", TextView.class);
    target.tvNewRead = finder.findRequiredViewAsType(source, R.id.newRead, "field 'tvNewRead'", TextView.class);
    target.tvNewInterviews = finder.findRequiredViewAsType(source, R.id.newInterviews, "field 'tvNewInterviews'", TextView.class);
    target.tvNewUnfit = finder.findRequiredViewAsType(source, R.id.newUnfit, "field 'tvNewUnfit'", TextView.class);
    View view;
    // Unlike the four delivery views, these handlers ignore the clicked view and call no-argument
    // methods, so each needs its own id-to-method pairing.
    view = finder.findRequiredView(source, R.id.talentMeHeader, "method 'toBaseInfo'");
    headerView = view;
    // Debouncing means a rapid second tap on the header, delivered before the first click's frame
    // ends, does not call toBaseInfo again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBaseInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.resumeManager, "method 'toResumeManager'");
    resumeManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toResumeManager();
      }
    });
    view = finder.findRequiredView(source, R.id.talentTalkWith, "method 'toTalkWith'");
    talkWithView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTalkWith();
      }
    });
    view = finder.findRequiredView(source, R.id.talentEntFavi, "method 'toEntFavi'");
    entFaviView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEntFavi();
      }
    });
    view = finder.findRequiredView(source, R.id.talentFaviList, "method 'toFaviList'");
    faviListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFaviList();
      }
    });
    view = finder.findRequiredView(source, R.id.talentSetting, "method 'toSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.talentLuckMoney, "method 'toLuckMoney'");
    luckMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLuckMoney();
      }
    });
    view = finder.findRequiredView(source, R.id.talentCony, "method 'toCony'");
    conyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCony();
      }
    });
    view = finder.findRequiredView(source, R.id.talentSwitchRole, "method 'toSwitch'");
    switchRoleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSwitch();
      }
    });
    // Passing p0 forwards the clicked view, so a tap on deliveryRead reaches toDeliveryList with
    // the deliveryRead view as its argument, the only thing that distinguishes it from a tap on
    // deliveryAll.
    view = finder.findRequiredView(source, R.id.deliveryUnfit, "method 'toDeliveryList'");
    deliveryUnfitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDeliveryList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.deliveryInterviews, "method 'toDeliveryList'");
    deliveryInterviewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDeliveryList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.deliveryRead, "method 'toDeliveryList'");
    deliveryReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDeliveryList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.deliveryAll, "method 'toDeliveryList'");
    deliveryAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDeliveryList(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, before any of the view fields below, which are already null,
    // could be dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target's fields are cleared first, so fragment code that runs after unbind sees null
    // views rather than ones from a released layout.
    target.ciAvatar = null;
    target.tvUserName = null;
    target.tvCity = null;
    target.tvJobAndSalary = null;
    target.tvJobStatus = null;
    target.tvTalentResumeNum = null;
    target.tvLuckMoneyNum = null;
    target.tvTalentTalkNum = null;
    target.tvTalentEntFaviNum = null;
    target.tvTalentFaviNum = null;
    target.tvNewRead = null;
    target.tvNewInterviews = null;
    target.tvNewUnfit = null;

    // Each listener is detached before its reference is dropped; the anonymous listeners capture
    // the target, so leaving them on the views would keep the fragment reachable from them.
    headerView.setOnClickListener(null);
    headerView = null;
    resumeManagerView.setOnClickListener(null);
    resumeManagerView = null;
    talkWithView.setOnClickListener(null);
    talkWithView = null;
    entFaviView.setOnClickListener(null);
    entFaviView = null;
    faviListView.setOnClickListener(null);
    faviListView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    luckMoneyView.setOnClickListener(null);
    luckMoneyView = null;
    conyView.setOnClickListener(null);
    conyView = null;
    switchRoleView.setOnClickListener(null);
    switchRoleView = null;
    deliveryUnfitView.setOnClickListener(null);
    deliveryUnfitView = null;
    deliveryInterviewsView.setOnClickListener(null);
    deliveryInterviewsView = null;
    deliveryReadView.setOnClickListener(null);
    deliveryReadView = null;
    deliveryAllView.setOnClickListener(null);
    deliveryAllView = null;

    // Clearing target last marks this binding as spent for the guard at the top.
    this.target = null;
  }
}
