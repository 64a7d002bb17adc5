/*
 * Wires a CashDialog to its views. The constructor looks up the required views, stores them in the
 * target's fields, and attaches a text watcher and two debounced click listeners that forward to
 * the target's methods. The views that get listeners are kept in private fields, so unbind can
 * detach exactly the listeners it added. unbind then nulls the target's fields and its own
 * reference. Construction must come first, and a second unbind throws.
 */
package com.dorvobex.zp2.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class CashDialogUnbinder<T extends CashDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the watcher from the same view it was added to.
   */
  private View aliInputView;

  private TextWatcher aliInputWatcher;

  private View btnView;

  private View closeView;

  public CashDialogUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.aliInput, "field 'etAliInput' and method 'doAliInput'");
    target.etAliInput = finder.castView(view, R.id.aliInput, "field 'etAliInput'", EditText.class);
    aliInputView = view;
    // Only onTextChanged forwards to the target, passing the text, start, before and count values
    // unchanged; the other two callbacks do nothing.
    aliInputWatcher = new TextWatcher() {
      @Override public void afterTextChanged(Editable p0) {
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.doAliInput(p0, p1, p2, p3);
      }
    };
    ((TextView) view).addTextChangedListener(aliInputWatcher);
    target.tvAliAccount = finder.findRequiredViewAsType(source, R.id.aliAccount, "field 'tvAliAccount'", TextView.class);
    target.tvMoney = finder.findRequiredViewAsType(source, R.id.money, "field 'tvMoney'", TextView.class);
    // One lookup serves both the tvBtn field and the clickBtn handler; the view is also kept as
    // btnView so its listener can be cleared later.
    view = finder.findRequiredView(source, R.id.btn, "field 'tvBtn' and method 'clickBtn'");
    target.tvBtn = finder.castView(view, R.id.btn, "field 'tvBtn'", TextView.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickBtn();
      }
    });
    // The close view only gets a handler; the target has no field for it.
    view = finder.findRequiredView(source, R.id.close, "method 'closeDialog'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching fields
    // that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.etAliInput = null;
    target.tvAliAccount = null;
    target.tvMoney = null;
    target.tvBtn = null;

    ((TextView) aliInputView).removeTextChangedListener(aliInputWatcher);
    // The watcher is removed before its reference is dropped, because the anonymous watcher holds
    // the target and would otherwise keep calling doAliInput on a released dialog.
    aliInputWatcher = null;
    aliInputView = null;
    btnView.setOnClickListener(null);
    btnView = null;
    closeView.setOnClickListener(null);
    closeView = null;


    this.target = null;
  }
}
