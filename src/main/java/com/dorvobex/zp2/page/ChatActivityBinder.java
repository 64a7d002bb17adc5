/*
 * Binds the chat screen: the title bar, contact and interview tabs with their underline images,
 * resume label, chat list and bottom bar go into the activity's fields. The contact, interview and
 * resume views get debounced click listeners that call clickContact, clickInvite and clickResume.
 * unbind clears the same fields and listeners and then the activity reference, after which any
 * further unbind throws.
 */
package com.dorvobex.zp2.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.ChatBottomBar;
import com.dorvobex.zp2.widget.ChatListView;
import com.dorvobex.zp2.widget.TitleBar;

public class ChatActivityBinder<T extends ChatActivity> implements Unbinder {
  protected T activity;

  /**
   * Held only so unbind can remove this view's listener; the same applies to interviewView and
   * resumeView.
   */
  private View contactView;

  private View interviewView;

  private View resumeView;

  public ChatActivityBinder(final T target, Finder finder, Object source) {
    this.activity = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    // One lookup serves both the llContact field and the click binding; castView checks that the
    // same view is a LinearLayout before it is stored.
    View view = finder.findRequiredView(source, R.id.contact, "field 'llContact' and method 'clickContact'");
    target.llContact = finder.castView(view, R.id.contact, "field 'llContact'", LinearLayout.class);
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContact();
      }
    });
    target.ivContactLine = finder.findRequiredViewAsType(source, R.id.contactLine, "field 'ivContactLine'", ImageView.class);
    target.tvResumeTxt = finder.findRequiredViewAsType(source, R.id.resumeTxt, "field 'tvResumeTxt'", TextView.class);
    // The interview tab calls clickInvite rather than a method named after the view, so renaming
    // either side must keep this pairing.
    view = finder.findRequiredView(source, R.id.interview, "field 'llInterview' and method 'clickInvite'");
    target.llInterview = finder.castView(view, R.id.interview, "field 'llInterview'", LinearLayout.class);
    interviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInvite();
      }
    });
    target.ivInterviewLine = finder.findRequiredViewAsType(source, R.id.interviewLine, "field 'ivInterviewLine'", ImageView.class);
    target.clChatList = finder.findRequiredViewAsType(source, R.id.chatList, "field 'clChatList'", ChatListView.class);
    target.cbbBar = finder.findRequiredViewAsType(source, R.id.chatBottomBar, "field 'cbbBar'", ChatBottomBar.class);
    // The resume view itself is not stored on the activity; only tvResumeTxt, looked up above, is.
    view = finder.findRequiredView(source, R.id.resume, "method 'clickResume'");
    resumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickResume();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.activity;
    // Guards against a second unbind, since activity is set to null last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tbBar = null;
    target.llContact = null;
    target.ivContactLine = null;
    target.tvResumeTxt = null;
    target.llInterview = null;
    target.ivInterviewLine = null;
    target.clChatList = null;
    target.cbbBar = null;

    contactView.setOnClickListener(null);
    contactView = null;
    interviewView.setOnClickListener(null);
    interviewView = null;
    resumeView.setOnClickListener(null);
    resumeView = null;

    this.activity = null;
  }
}
