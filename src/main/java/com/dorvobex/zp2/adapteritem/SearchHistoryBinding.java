/*
 * Binds a search-history row: the keyword view is stored as a TextView field and is also made
 * clickable to call doSelect, while a separate clear view calls doRemove. Both clickable views are
 * held here so that unbind can remove their listeners.
 */
package com.dorvobex.zp2.adapteritem;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class SearchHistoryBinding<T extends ItemSearchHistory> implements Unbinder {
  protected T target;
  private View keywordView;
  private View clearView;

  public SearchHistoryBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The view is looked up as a plain View first so the same instance can carry the listener;
    // castView then checks that it is a TextView before it goes into tvKeyword.
    View view = finder.findRequiredView(source, R.id.keyword, "field 'tvKeyword' and method 'doSelect'");
    target.tvKeyword = finder.castView(view, R.id.keyword, "field 'tvKeyword'", TextView.class);
    keywordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doSelect();
      }
    });
    view = finder.findRequiredView(source, R.id.clear, "method 'doRemove'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doRemove();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvKeyword = null;

    keywordView.setOnClickListener(null);
    keywordView = null;
    clearView.setOnClickListener(null);
    clearView = null;

    this.target = null;
  }
}
