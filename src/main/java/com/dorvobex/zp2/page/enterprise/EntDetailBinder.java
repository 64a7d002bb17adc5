/*
 * Wires the enterprise detail screen's views into an EntDetailActivity and routes taps back to it.
 * The constructor looks up each view in source through the Finder and stores typed references in
 * the target's fields. It also attaches debounced click listeners that call toComputer, toShare,
 * back, clickInfo and clickJob; the clickable views are kept in private fields only so unbind can
 * detach them. unbind may run once, after which both the target's fields and this binder's
 * references are null.
 */
package com.dorvobex.zp2.page.enterprise;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;
import com.dorvobex.zp2.widget.ShareDialog;

public class EntDetailBinder<T extends EntDetailActivity> implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  private View viewEditBtn;

  private View viewShareBtn;

  private View viewBack;

  private View viewTabMainInfo;

  private View viewTabJobInfo;

  public EntDetailBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The inner assignment keeps the untyped View in view while castView checks that it is an
    // ImageView, so editBtn serves as both a field and a click target from one lookup. The Finder
    // throws if the id is missing from source, so a layout without editBtn fails here rather than
    // at first use.
    target.ivEdit = finder.castView(view = finder.findRequiredView(source, R.id.editBtn, "field 'ivEdit' and method 'toComputer'"), R.id.editBtn, "field 'ivEdit'", ImageView.class);
    viewEditBtn = view;
    // DebouncingOnClickListener drops a second tap that arrives before clicks are re-enabled on
    // the main looper, so a quick double tap calls toComputer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toComputer();
      }
    });
    target.svMainPage = finder.findRequiredViewAsType(source, R.id.mainPage, "field 'svMainPage'", ScrollView.class);
    target.llHeader = finder.findRequiredViewAsType(source, R.id.header, "field 'llHeader'", LinearLayout.class);
    target.ciLogo = finder.findRequiredViewAsType(source, R.id.logo, "field 'ciLogo'", CircleImage.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.entName, "field 'tvName'", TextView.class);
    target.tvInfo1 = finder.findRequiredViewAsType(source, R.id.info1, "field 'tvInfo1'", TextView.class);
    target.tvInfo2 = finder.findRequiredViewAsType(source, R.id.info2, "field 'tvInfo2'", TextView.class);
    target.tvInfoTitle = finder.findRequiredViewAsType(source, R.id.mainInfoTxt, "field 'tvInfoTitle'", TextView.class);
    target.ivInfoLine = finder.findRequiredViewAsType(source, R.id.mainInfoLine, "field 'ivInfoLine'", ImageView.class);
    target.tvJobTitle = finder.findRequiredViewAsType(source, R.id.jobInfoTxt, "field 'tvJobTitle'", TextView.class);
    target.ivJobLine = finder.findRequiredViewAsType(source, R.id.jobInfoLine, "field 'ivJobLine'", ImageView.class);
    target.sdShareDlg = finder.findRequiredViewAsType(source, R.id.share_dlg, "field 'sdShareDlg'", ShareDialog.class);
    // shareBtn, back and the two tabs are not stored on the target; only their listeners matter,
    // and each View is kept here solely for unbind.
    view = finder.findRequiredView(source, R.id.shareBtn, "method 'toShare'");
    viewShareBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toShare();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.tabMainInfo, "method 'clickInfo'");
    viewTabMainInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.tabJobInfo, "method 'clickJob'");
    viewTabJobInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickJob();
      }
    });
  }

  /**
   * Nulls the target's view fields first, then removes each listener before dropping its View,
   * since every listener captures target and would otherwise keep the activity reachable from the
   * view hierarchy. A second call finds this.target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivEdit = null;
    target.svMainPage = null;
    target.llHeader = null;
    target.ciLogo = null;
    target.tvName = null;
    target.tvInfo1 = null;
    target.tvInfo2 = null;
    target.tvInfoTitle = null;
    target.ivInfoLine = null;
    target.tvJobTitle = null;
    target.ivJobLine = null;
    target.sdShareDlg = null;

    viewEditBtn.setOnClickListener(null);
    viewEditBtn = null;
    viewShareBtn.setOnClickListener(null);
    viewShareBtn = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTabMainInfo.setOnClickListener(null);
    viewTabMainInfo = null;
    viewTabJobInfo.setOnClickListener(null);
    viewTabJobInfo = null;

    this.target = null;
  }
}
