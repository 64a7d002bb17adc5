/*
 * Binds the keyword list container into the fragment's llKeyword field and clears it on unbind.
 * Because there are no click handlers, no views are kept here, and a second unbind throws.
 */
package com.dorvobex.zp2.fragment;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class SearchKeywordFragmentUnbinder<T extends TSearchKeywordFragment> implements Unbinder {
  protected T target;

  public SearchKeywordFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.llKeyword = finder.findRequiredViewAsType(source, R.id.keywordList, "field 'llKeyword'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llKeyword = null;

    this.target = null;
  }
}
