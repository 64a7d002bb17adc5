/*
 * Connects a TalentSearchActivity to its layout and releases the connection later. The constructor
 * finds each required view by id, stores the input and title-bar line on the target, and attaches
 * listeners that forward to the activity's handlers. The search input carries three bindings: the
 * field, an editor-action listener feeding doInputSearch, and a text watcher feeding
 * doInputChange. The back, search and clear views get debounced click listeners. unbind() detaches
 * every listener, clears every stored view and the target, and can run only once.
 */
package com.dorvobex.zp2.page.talent;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class TalentSearchActivityUnbinder<T extends TalentSearchActivity> implements Unbinder {
  protected T target;

  private View searchInputView;

  /**
   * Kept so unbind() can remove this exact watcher instance, since removeTextChangedListener needs
   * the same object that was added.
   */
  private TextWatcher searchInputTextWatcher;

  private View backView;

  private View searchBtnView;

  private View searchClearView;

  public TalentSearchActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A single lookup serves all three bindings on the input; castView then checks that the found
    // view is an EditText before it is assigned to the field.
    view = finder.findRequiredView(source, R.id.searchInput, "field 'etInput', method 'doInputSearch', and method 'doInputChange'");
    target.etInput = finder.castView(view, R.id.searchInput, "field 'etInput'", EditText.class);
    searchInputView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.doInputSearch(p0, p1, p2);
      }
    });
    // Only onTextChanged forwards to the activity; the before and after callbacks are left empty.
    searchInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.doInputChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(searchInputTextWatcher);
    target.ivTitleBarLine = finder.findRequiredViewAsType(source, R.id.titleBarLine, "field 'ivTitleBarLine'", ImageView.class);
    view = finder.findRequiredView(source, R.id.back, "method 'toBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBack();
      }
    });
    view = finder.findRequiredView(source, R.id.searchBtn, "method 'search'");
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.searchClear, "method 'clearInput'");
    searchClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearInput();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is nulled at the end, so a repeated unbind() throws here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etInput = null;
    target.ivTitleBarLine = null;

    ((TextView) searchInputView).setOnEditorActionListener(null);
    ((TextView) searchInputView).removeTextChangedListener(searchInputTextWatcher);
    // The editor listener and watcher are removed before the references are dropped, so the view
    // stops calling into the activity.
    searchInputTextWatcher = null;
    searchInputView = null;

    backView.setOnClickListener(null);
    backView = null;

    searchBtnView.setOnClickListener(null);
    searchBtnView = null;

    searchClearView.setOnClickListener(null);
    searchClearView = null;

    this.target = null;
  }
}
