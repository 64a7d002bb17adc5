/*
 * Wires the enterprise task screen's views onto an EntTaskActivity and sends taps on its checkin,
 * job, share, interview, chat and balance views to the activity's handler methods. The constructor
 * looks up each view by id in source through the Finder and stores it in the target's fields. Each
 * clickable view gets a debouncing listener that calls back into the same target. Two text colors
 * are also resolved into the target. Every clickable view is kept in a private field here so that
 * unbind can later detach its listener; unbind reverses the constructor and may succeed only once.
 */
package com.dorvobex.zp2.page.enterprise;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

/**
 * The type bound lets subclasses of EntTaskActivity use this binder; target stays non-null until
 * unbind, which is how a repeated unbind is detected.
 */
public class EntTaskActivityBinder<T extends EntTaskActivity> implements Unbinder {
  protected T target;

  /**
   * This is the same view as target.llCheckin, kept separately because unbind nulls the target's
   * field before it detaches this listener.
   */
  private View checkinView;

  private View toJobView;

  private View toShareView;

  private View toInterviewView;

  private View toChatView;

  /**
   * The balance view has no field on the target, so this reference is the only way unbind can
   * reach it to remove its listener.
   */
  private View myBalanceView;

  public EntTaskActivityBinder(final T target, Finder finder, Object source, Resources res,
      Resources.Theme theme) {
    this.target = target;

    View view;
    // A required lookup throws, naming the described field, if the id is missing from source or
    // the view has the wrong type, so binding stops at the first absent view.
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.tvTotalBalance = finder.findRequiredViewAsType(source, R.id.totalBalance, "field 'tvTotalBalance'", TextView.class);
    target.tvTodayBalance = finder.findRequiredViewAsType(source, R.id.todayBalance, "field 'tvTodayBalance'", TextView.class);
    // Fetched untyped first because this one view serves two bindings, a LinearLayout field and a
    // click handler; the description names both for the failure message.
    view = finder.findRequiredView(source, R.id.checkin, "field 'llCheckin' and method 'checkin'");
    target.llCheckin = finder.castView(view, R.id.checkin, "field 'llCheckin'", LinearLayout.class);
    checkinView = view;
    // The listener captures the final target and keeps calling it until unbind removes the
    // listener. After one debounced click, further clicks on any debounced view are dropped until
    // the main thread runs the re-enable message that the first click posted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkin();
      }
    });
    target.tvCheckinTip = finder.findRequiredViewAsType(source, R.id.checkinTip, "field 'tvCheckinTip'", TextView.class);
    target.tvCheckinBtn = finder.findRequiredViewAsType(source, R.id.checkinBtn, "field 'tvCheckinBtn'", TextView.class);
    view = finder.findRequiredView(source, R.id.toJob, "field 'llToJob' and method 'toJob'");
    target.llToJob = finder.castView(view, R.id.toJob, "field 'llToJob'", LinearLayout.class);
    toJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toJob();
      }
    });
    target.tvJobTip = finder.findRequiredViewAsType(source, R.id.jobTip, "field 'tvJobTip'", TextView.class);
    target.tvJobTodo = finder.findRequiredViewAsType(source, R.id.jobTodo, "field 'tvJobTodo'", TextView.class);
    view = finder.findRequiredView(source, R.id.toShare, "field 'llShare' and method 'toShare'");
    target.llShare = finder.castView(view, R.id.toShare, "field 'llShare'", LinearLayout.class);
    toShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShare();
      }
    });
    target.tvShareTip = finder.findRequiredViewAsType(source, R.id.shareTip, "field 'tvShareTip'", TextView.class);
    target.tvShareTodo = finder.findRequiredViewAsType(source, R.id.shareTodo, "field 'tvShareTodo'", TextView.class);
    view = finder.findRequiredView(source, R.id.toInterview, "field 'llInterview' and method 'toInterview'");
    target.llInterview = finder.castView(view, R.id.toInterview, "field 'llInterview'", LinearLayout.class);
    toInterviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInterview();
      }
    });
    target.tvInterviewTip = finder.findRequiredViewAsType(source, R.id.interviewTip, "field 'tvInterviewTip'", TextView.class);
    target.tvInterviewTodo = finder.findRequiredViewAsType(source, R.id.interviewTodo, "field 'tvInterviewTodo'", TextView.class);
    view = finder.findRequiredView(source, R.id.toChat, "field 'llChat' and method 'toChat'");
    target.llChat = finder.castView(view, R.id.toChat, "field 'llChat'", LinearLayout.class);
    toChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChat();
      }
    });
    target.tvChatTip = finder.findRequiredViewAsType(source, R.id.chatTodoTip, "field 'tvChatTip'", TextView.class);
    target.tvChatTodo = finder.findRequiredViewAsType(source, R.id.chatTodo, "field 'tvChatTodo'", TextView.class);
    // Only a click handler is bound for this id; the activity gets no field for it.
    view = finder.findRequiredView(source, R.id.myBalance, "method 'toMyBalance'");
    myBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyBalance();
      }
    });

    // Colors are read once at bind time through the given Resources and Theme, and unbind leaves
    // these ints in place.
    target.colorGreen = Utils.getColor(res, theme, R.color.font_green);
    target.colorGrey = Utils.getColor(res, theme, R.color.font_grey);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's view fields lets the views be collected even if the activity object
    // outlives its layout.
    target.tbBar = null;
    target.tvTotalBalance = null;
    target.tvTodayBalance = null;
    target.llCheckin = null;
    target.tvCheckinTip = null;
    target.tvCheckinBtn = null;
    target.llToJob = null;
    target.tvJobTip = null;
    target.tvJobTodo = null;
    target.llShare = null;
    target.tvShareTip = null;
    target.tvShareTodo = null;
    target.llInterview = null;
    target.tvInterviewTip = null;
    target.tvInterviewTodo = null;
    target.llChat = null;
    target.tvChatTip = null;
    target.tvChatTodo = null;

    // Each listener holds the target, so removing it stops a view that is still alive from calling
    // into an unbound activity.
    checkinView.setOnClickListener(null);
    checkinView = null;
    toJobView.setOnClickListener(null);
    toJobView = null;
    toShareView.setOnClickListener(null);
    toShareView = null;
    toInterviewView.setOnClickListener(null);
    toInterviewView = null;
    toChatView.setOnClickListener(null);
    toChatView = null;
    myBalanceView.setOnClickListener(null);
    myBalanceView = null;

    // Cleared last so that the guard above rejects any further unbind.
    this.target = null;
  }
}
