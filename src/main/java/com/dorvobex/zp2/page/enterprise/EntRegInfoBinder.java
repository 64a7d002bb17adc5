/*
 * Binds the information step of enterprise registration to an EntRegInfoActivity. The email,
 * address and description inputs each get a private TextWatcher that forwards onTextChanged to
 * doEditChange. The expected-city text forwards a debounced tap to clickCity, and the step-two
 * button forwards one to save, while the province, city and district inputs are bound as fields
 * only. unbind removes each watcher using the instance it added, detaches the click listeners,
 * nulls every field and throws on a repeat call.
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

public class EntRegInfoBinder<T extends EntRegInfoActivity> implements Unbinder {
  protected T target;

  private View viewEntConnectEmail;

  /**
   * Kept so unbind can pass this identical instance to removeTextChangedListener.
   */
  private TextWatcher viewEntConnectEmailTextWatcher;

  private View viewExpectCity;

  private View viewEntAddress;

  private TextWatcher viewEntAddressTextWatcher;

  private View viewEntDescription;

  private TextWatcher viewEntDescriptionTextWatcher;

  private View viewEntNextStep2;

  public EntRegInfoBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.entEmail = finder.castView(view = finder.findRequiredView(source, R.id.ent_connect_email, "field 'entEmail' and method 'doEditChange'"), R.id.ent_connect_email, "field 'entEmail'", EditText.class);
    viewEntConnectEmail = view;
    // beforeTextChanged and afterTextChanged are empty, so doEditChange sees only the
    // during-change call; pasting five characters into an empty field gives doEditChange(text, 0,
    // 0, 5).
    viewEntConnectEmailTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewEntConnectEmailTextWatcher);
    // expectCity is a TextView with a click listener and no watcher, so its taps go to clickCity
    // rather than to doEditChange.
    target.expectCity = finder.castView(view = finder.findRequiredView(source, R.id.expectCity, "field 'expectCity' and method 'clickCity'"), R.id.expectCity, "field 'expectCity'", TextView.class);
    viewExpectCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCity();
      }
    });
    // entProv, entCity and entDis get no listener of any kind, so edits to them trigger no
    // callback from this binder.
    target.entProv = finder.findRequiredViewAsType(source, R.id.ent_prov, "field 'entProv'", EditText.class);
    target.entCity = finder.findRequiredViewAsType(source, R.id.ent_city, "field 'entCity'", EditText.class);
    target.entDis = finder.findRequiredViewAsType(source, R.id.ent_dis, "field 'entDis'", EditText.class);
    target.entAddr = finder.castView(view = finder.findRequiredView(source, R.id.ent_address, "field 'entAddr' and method 'doEditChange'"), R.id.ent_address, "field 'entAddr'", EditText.class);
    viewEntAddress = view;
    viewEntAddressTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewEntAddressTextWatcher);
    // This is the same doEditChange used for email and address, so the call carries no indication
    // of which field changed.
    target.entDes = finder.castView(view = finder.findRequiredView(source, R.id.ent_description, "field 'entDes' and method 'doEditChange'"), R.id.ent_description, "field 'entDes'", EditText.class);
    viewEntDescription = view;
    viewEntDescriptionTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewEntDescriptionTextWatcher);
    target.entNextStepBtn = finder.castView(view = finder.findRequiredView(source, R.id.ent_next_step2, "field 'entNextStepBtn' and method 'save'"), R.id.ent_next_step2, "field 'entNextStepBtn'", TextView.class);
    viewEntNextStep2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  /**
   * Watchers are removed with removeTextChangedListener and click targets with
   * setOnClickListener(null), each before its View reference is dropped, so no view keeps a
   * listener that captures the activity.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.entEmail = null;
    target.expectCity = null;
    target.entProv = null;
    target.entCity = null;
    target.entDis = null;
    target.entAddr = null;
    target.entDes = null;
    target.entNextStepBtn = null;

    ((TextView) viewEntConnectEmail).removeTextChangedListener(viewEntConnectEmailTextWatcher);
    viewEntConnectEmail = null;
    viewEntConnectEmailTextWatcher = null;
    viewExpectCity.setOnClickListener(null);
    viewExpectCity = null;
    ((TextView) viewEntAddress).removeTextChangedListener(viewEntAddressTextWatcher);
    viewEntAddress = null;
    viewEntAddressTextWatcher = null;
    ((TextView) viewEntDescription).removeTextChangedListener(viewEntDescriptionTextWatcher);
    viewEntDescription = null;
    viewEntDescriptionTextWatcher = null;
    viewEntNextStep2.setOnClickListener(null);
    viewEntNextStep2 = null;

    this.target = null;
  }
}
