/*
 * Binds the phone-change screen: the title bar, tip text, new-number and code inputs, and code
 * button go into the activity. The code button and save view get debounced listeners calling
 * getVerifyCode and save, and a green colour resource is resolved into mGreen. Unlike the other
 * binders here, the constructor also takes Resources and a Theme, used only for that colour.
 * unbind clears the view fields and listeners, then the activity.
 */
package com.dorvobex.zp2.page;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class ModifyPhoneActivityBinder<T extends ModifyPhoneActivity> implements Unbinder {
  protected T activity;

  private View verifyCodeBtnView;

  private View saveView;

  public ModifyPhoneActivityBinder(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.activity = target;

    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.tvPhoneTip = finder.findRequiredViewAsType(source, R.id.phoneTip, "field 'tvPhoneTip'", TextView.class);
    target.etPhone = finder.findRequiredViewAsType(source, R.id.inputNewTel, "field 'etPhone'", EditText.class);
    target.etCode = finder.findRequiredViewAsType(source, R.id.inputVerifyCode, "field 'etCode'", EditText.class);
    // One lookup both stores the code button as tvCodeBtn and makes it clickable; castView
    // requires it to be a TextView.
    View view = finder.findRequiredView(source, R.id.verifyCodeBtn, "field 'tvCodeBtn' and method 'getVerifyCode'");
    target.tvCodeBtn = finder.castView(view, R.id.verifyCodeBtn, "field 'tvCodeBtn'", TextView.class);
    verifyCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode();
      }
    });
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    // Utils.getColor resolves R.color.green against the given theme, so the int is fixed at bind
    // time and later theme changes do not update it.
    target.mGreen = Utils.getColor(res, theme, R.color.green);
  }

  @Override
  public void unbind() {
    T target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // mGreen is not reset, since it is a plain int and holds no view reference.
    target.tbBar = null;
    target.tvPhoneTip = null;
    target.etPhone = null;
    target.etCode = null;
    target.tvCodeBtn = null;

    verifyCodeBtnView.setOnClickListener(null);
    verifyCodeBtnView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.activity = null;
  }
}
