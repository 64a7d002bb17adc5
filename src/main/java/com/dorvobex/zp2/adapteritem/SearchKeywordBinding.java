/*
 * Binds the keyword text and its keywordLine image in a search-keyword item and clears both
 * references on unbind.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class SearchKeywordBinding<T extends ItemSearchKeyword> implements Unbinder {
  protected T target;

  public SearchKeywordBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvKeyword = finder.findRequiredViewAsType(source, R.id.keyword, "field 'tvKeyword'", TextView.class);
    target.ivLine = finder.findRequiredViewAsType(source, R.id.keywordLine, "field 'ivLine'", ImageView.class);
  }

  /**
   * target is read into a local and checked first, so unbinding twice throws instead of touching
   * an item that was already released.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvKeyword = null;
    target.ivLine = null;

    this.target = null;
  }
}
