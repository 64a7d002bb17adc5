/*
 * Binds the job-detail screen's views into the activity, connects five clickable views to favi,
 * delivery, back, share and chat, and reads one color using the passed theme. The favourite and
 * delivery views are both fields and click sources, so they are cast and kept privately. The back,
 * share and chat views are click-only. Lookups fail with an IllegalStateException if an id is
 * missing or has the wrong type. unbind nulls six view fields, detaches the five listeners and
 * drops the target, and it throws on a second call.
 */
package com.dorvobex.zp2.page.talent;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.ShareDialog;

public class JobDetailBinder<T extends JobDetailActivity> implements Unbinder {
  protected T target;

  private View viewFavi;

  private View viewDelivery;

  private View viewBack;

  private View viewShare;

  private View viewChat;

  public JobDetailBinder(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the ivFavi field and the favi click; castView then checks that the
    // view is an ImageView.
    View view = finder.findRequiredView(source, R.id.faviBtn, "field 'ivFavi' and method 'favi'");
    target.ivFavi = finder.castView(view, R.id.faviBtn, "field 'ivFavi'", ImageView.class);
    viewFavi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favi();
      }
    });
    target.llBottom = finder.findRequiredViewAsType(source, R.id.bottom_bar, "field 'llBottom'", LinearLayout.class);
    // The delivery view is stored as a LinearLayout and also starts delivery on click. The same
    // view object is copied to viewDelivery for unbind.
    view = finder.findRequiredView(source, R.id.delivery, "field 'llDelivery' and method 'delivery'");
    target.llDelivery = finder.castView(view, R.id.delivery, "field 'llDelivery'", LinearLayout.class);
    viewDelivery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delivery();
      }
    });
    target.tvChatBtnTxt = finder.findRequiredViewAsType(source, R.id.chatBtnTxt, "field 'tvChatBtnTxt'", TextView.class);
    // The share dialog is a view in the layout found like any other, so it is cleared with the
    // other fields in unbind.
    target.sdShareDlg = finder.findRequiredViewAsType(source, R.id.share_dlg, "field 'sdShareDlg'", ShareDialog.class);
    viewBack = finder.findRequiredView(source, R.id.back, "method 'back'");
    viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    viewShare = finder.findRequiredView(source, R.id.shareBtn, "method 'share'");
    viewShare.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    // The chat click is on the chat view, while its label is the separate tvChatBtnTxt bound
    // above.
    viewChat = finder.findRequiredView(source, R.id.chat, "method 'chat'");
    viewChat.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });

    // The color is resolved against the given theme, so it needs both res and theme; it is an int
    // and is not reset by unbind.
    target.mColorGreen = Utils.getColor(res, theme, R.color.font_green);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ivFavi = null;
    target.llBottom = null;
    target.llDelivery = null;
    target.tvChatBtnTxt = null;
    target.sdShareDlg = null;

    // Listeners are removed through the private copies, because ivFavi and llDelivery were nulled
    // first.
    viewFavi.setOnClickListener(null);
    viewFavi = null;

    viewDelivery.setOnClickListener(null);
    viewDelivery = null;

    viewBack.setOnClickListener(null);
    viewBack = null;

    viewShare.setOnClickListener(null);
    viewShare = null;

    viewChat.setOnClickListener(null);
    viewChat = null;

    this.target = null;
  }
}
