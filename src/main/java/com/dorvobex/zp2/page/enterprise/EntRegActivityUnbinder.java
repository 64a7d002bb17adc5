/*
 * Binds the first step of enterprise registration to an EntRegActivity. Five EditText fields
 * (name, account, password, contact name and contact phone) each get their own TextWatcher, which
 * forwards only onTextChanged to the shared doEditChange. The next-step button forwards a
 * debounced tap to save. Each watcher is kept beside its View because removeTextChangedListener
 * needs the same instance that was added, and unbind removes them all, nulls the target's fields
 * and throws if run twice.
 */
package com.dorvobex.zp2.page.enterprise;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class EntRegActivityUnbinder<T extends EntRegActivity> implements Unbinder {
  protected T target;

  private View viewEntName;

  /**
   * Held so unbind can remove exactly this watcher; a new TextWatcher built there would not match,
   * and this one would stay attached.
   */
  private TextWatcher viewEntNameTextWatcher;

  private View viewEntAccount;

  private TextWatcher viewEntAccountTextWatcher;

  private View viewEntPwd;

  private TextWatcher viewEntPwdTextWatcher;

  private View viewEntContactName;

  private TextWatcher viewEntContactNameTextWatcher;

  private View viewEntContactPhone;

  private TextWatcher viewEntContactPhoneTextWatcher;

  private View viewEntNextStep1;

  public EntRegActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    // The inner assignment captures the raw View so a watcher can be attached to it after castView
    // confirms that it is an EditText; a missing id or a wrong type throws here.
    target.etName = finder.castView(view = finder.findRequiredView(source, R.id.ent_name, "field 'etName' and method 'doEditChange'"), R.id.ent_name, "field 'etName'", EditText.class);
    viewEntName = view;
    // Only onTextChanged forwards, passing Android's arguments unchanged. Typing one character
    // after three existing ones gives doEditChange(text, 3, 0, 1), and deleting that character
    // gives doEditChange(text, 3, 1, 0).
    viewEntNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.doEditChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEntNameTextWatcher);
    // All five watchers call the same doEditChange with the same argument list, so the target
    // cannot tell from the call which field changed.
    target.etAccount = finder.castView(view = finder.findRequiredView(source, R.id.ent_account, "field 'etAccount' and method 'doEditChange'"), R.id.ent_account, "field 'etAccount'", EditText.class);
    viewEntAccount = view;
    viewEntAccountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.doEditChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEntAccountTextWatcher);
    target.etPwd = finder.castView(view = finder.findRequiredView(source, R.id.ent_pwd, "field 'etPwd' and method 'doEditChange'"), R.id.ent_pwd, "field 'etPwd'", EditText.class);
    viewEntPwd = view;
    viewEntPwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.doEditChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEntPwdTextWatcher);
    target.etContactName = finder.castView(view = finder.findRequiredView(source, R.id.ent_contact_name, "field 'etContactName' and method 'doEditChange'"), R.id.ent_contact_name, "field 'etContactName'", EditText.class);
    viewEntContactName = view;
    viewEntContactNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.doEditChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEntContactNameTextWatcher);
    target.etContactPhone = finder.castView(view = finder.findRequiredView(source, R.id.ent_contact_phone, "field 'etContactPhone' and method 'doEditChange'"), R.id.ent_contact_phone, "field 'etContactPhone'", EditText.class);
    viewEntContactPhone = view;
    viewEntContactPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.doEditChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEntContactPhoneTextWatcher);
    // The next-step button is stored on the target as a TextView, and its tap is debounced, so a
    // quick double tap calls save only once.
    target.entNextStepBtn = finder.castView(view = finder.findRequiredView(source, R.id.ent_next_step1, "field 'entNextStepBtn' and method 'save'"), R.id.ent_next_step1, "field 'entNextStepBtn'", TextView.class);
    viewEntNextStep1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  /**
   * Both the watchers and the click listener capture target; removing them before dropping the
   * View references stops the views from keeping the activity reachable. A second call throws
   * because this.target is already null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.etName = null;
    target.etAccount = null;
    target.etPwd = null;
    target.etContactName = null;
    target.etContactPhone = null;
    target.entNextStepBtn = null;

    ((TextView) viewEntName).removeTextChangedListener(viewEntNameTextWatcher);
    viewEntName = null;
    viewEntNameTextWatcher = null;
    ((TextView) viewEntAccount).removeTextChangedListener(viewEntAccountTextWatcher);
    viewEntAccount = null;
    viewEntAccountTextWatcher = null;
    ((TextView) viewEntPwd).removeTextChangedListener(viewEntPwdTextWatcher);
    viewEntPwd = null;
    viewEntPwdTextWatcher = null;
    ((TextView) viewEntContactName).removeTextChangedListener(viewEntContactNameTextWatcher);
    viewEntContactName = null;
    viewEntContactNameTextWatcher = null;
    ((TextView) viewEntContactPhone).removeTextChangedListener(viewEntContactPhoneTextWatcher);
    viewEntContactPhone = null;
    viewEntContactPhoneTextWatcher = null;
    // The button has a click listener rather than a watcher, so it is detached with
    // setOnClickListener(null).
    viewEntNextStep1.setOnClickListener(null);
    viewEntNextStep1 = null;

    this.target = null;
  }
}
