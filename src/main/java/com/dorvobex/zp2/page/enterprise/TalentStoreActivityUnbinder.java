/*
 * Binds a talent store screen's title bar, three tab labels and their underline images to the
 * target activity. Taps on three tab containers are routed to clickComm, clickFaviJob and
 * clickFaviTalent. The containers are held only in private fields, for listener removal, while the
 * labels and lines go into target fields. unbind() clears both sets and throws if it is called a
 * second time.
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

public class TalentStoreActivityUnbinder<T extends TalentStoreActivity> implements Unbinder {
  protected T target;

  private View commTabView;

  private View faviJobTabView;

  private View faviTalentTabView;

  /**
   * A missing or wrongly typed id throws from the Finder, and any target fields assigned before it
   * stay set.
   */
  public TalentStoreActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.tvCommTab = finder.findRequiredViewAsType(source, R.id.commTxt, "field 'tvCommTab'", TextView.class);
    target.ivCommLine = finder.findRequiredViewAsType(source, R.id.commLine, "field 'ivCommLine'", ImageView.class);
    target.tvFaviJobTab = finder.findRequiredViewAsType(source, R.id.faviJobTxt, "field 'tvFaviJobTab'", TextView.class);
    target.ivFaviJobLine = finder.findRequiredViewAsType(source, R.id.faviJobLine, "field 'ivFaviJobLine'", ImageView.class);
    target.tvFaviTalentTab = finder.findRequiredViewAsType(source, R.id.faviTalentTxt, "field 'tvFaviTalentTab'", TextView.class);
    target.ivFaviTalentLine = finder.findRequiredViewAsType(source, R.id.faviTalentLine, "field 'ivFaviTalentLine'", ImageView.class);
    View view;
    // The clickable container has a different id from the label and line bound above, so a tap
    // anywhere in the tab reaches the handler.
    view = finder.findRequiredView(source, R.id.commTab, "method 'clickComm'");
    commTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComm();
      }
    });
    view = finder.findRequiredView(source, R.id.faviJobTab, "method 'clickFaviJob'");
    faviJobTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFaviJob();
      }
    });
    view = finder.findRequiredView(source, R.id.faviTalentTab, "method 'clickFaviTalent'");
    faviTalentTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFaviTalent();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Without this check, a second call would reach the null private references and fail on
    // setOnClickListener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.tvCommTab = null;
    target.ivCommLine = null;
    target.tvFaviJobTab = null;
    target.ivFaviJobLine = null;
    target.tvFaviTalentTab = null;
    target.ivFaviTalentLine = null;

    // Detaching each listener releases the target it captured.
    commTabView.setOnClickListener(null);
    commTabView = null;
    faviJobTabView.setOnClickListener(null);
    faviJobTabView = null;
    faviTalentTabView.setOnClickListener(null);
    faviTalentTabView = null;

    this.target = null;
  }
}
