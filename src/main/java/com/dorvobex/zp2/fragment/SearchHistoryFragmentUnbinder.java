/*
 * Binds the search history screen's hot keyword title and tag layout, the history title and list,
 * and the clear-all text, and connects the clear-all view's clicks to the fragment's clearAll. The
 * clear-all view is found once and used twice: as the tvClearAll field after a cast, and as the
 * click source stored privately for unbind. unbind nulls all five fields, detaches the listener,
 * then clears target, so it works only once.
 */
package com.dorvobex.zp2.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.flowlayout.TagFlowLayout;

public class SearchHistoryFragmentUnbinder<T extends TSearchHistoryFragment> implements Unbinder {
  protected T target;

  private View clearAllView;

  public SearchHistoryFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvHotTitle = finder.findRequiredViewAsType(source, R.id.hotKeywordTitle, "field 'tvHotTitle'", TextView.class);
    target.tfList = finder.findRequiredViewAsType(source, R.id.hotKeyword, "field 'tfList'", TagFlowLayout.class);
    target.tvHistoryTitle = finder.findRequiredViewAsType(source, R.id.historyTitle, "field 'tvHistoryTitle'", TextView.class);
    target.llHistory = finder.findRequiredViewAsType(source, R.id.historyList, "field 'llHistory'", LinearLayout.class);
    // The view is fetched untyped first because it also needs the listener, which any View
    // accepts.
    View view = finder.findRequiredView(source, R.id.clearAll, "field 'tvClearAll' and method 'clearAll'");
    // castView checks that the already found view is a TextView and throws if not, so the id is
    // not searched a second time.
    target.tvClearAll = finder.castView(view, R.id.clearAll, "field 'tvClearAll'", TextView.class);
    clearAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearAll();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHotTitle = null;
    target.tfList = null;
    target.tvHistoryTitle = null;
    target.llHistory = null;
    target.tvClearAll = null;

    // Uses the private copy because target.tvClearAll has already been nulled.
    clearAllView.setOnClickListener(null);
    clearAllView = null;

    this.target = null;
  }
}
