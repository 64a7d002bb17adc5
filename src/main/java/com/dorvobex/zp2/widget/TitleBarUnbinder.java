/*
 * Binds a TitleBar to its back view, title text, text button and image button, and forwards
 * debounced clicks to the target. The back view calls doBack, while both buttons call the same
 * doBtn. The clickable views are remembered so unbind can remove their listeners after nulling the
 * target's fields.
 */
package com.dorvobex.zp2.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class TitleBarUnbinder<T extends TitleBar> implements Unbinder {
  protected T target;

  private View backView;

  private View txtBtnView;

  private View imgBtnView;

  public TitleBarUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The back view is stored as a plain View, so no cast is applied and any view type with this
    // id is accepted.
    view = finder.findRequiredView(source, R.id.back, "field 'vBack' and method 'doBack'");
    target.vBack = view;
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doBack();
      }
    });
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    // The text and image buttons both call doBtn, so the call itself does not tell the target
    // which one was clicked.
    view = finder.findRequiredView(source, R.id.txtBtn, "field 'tvTxtBtn' and method 'doBtn'");
    target.tvTxtBtn = finder.castView(view, R.id.txtBtn, "field 'tvTxtBtn'", TextView.class);
    txtBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.imgBtn, "field 'ivImgBtn' and method 'doBtn'");
    target.ivImgBtn = finder.castView(view, R.id.imgBtn, "field 'ivImgBtn'", ImageView.class);
    imgBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doBtn();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vBack = null;
    target.tvTitle = null;
    target.tvTxtBtn = null;
    target.ivImgBtn = null;

    // Each clickable view reference is dropped only after its listener is cleared, which stops
    // late clicks from reaching a released title bar.
    backView.setOnClickListener(null);
    backView = null;
    txtBtnView.setOnClickListener(null);
    txtBtnView = null;
    imgBtnView.setOnClickListener(null);
    imgBtnView = null;


    this.target = null;
  }
}
