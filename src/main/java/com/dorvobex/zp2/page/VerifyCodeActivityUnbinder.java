// Written by hand in the shape ButterKnife 8.2.x's processor generates (committed, no annotation processing).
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
import java.lang.IllegalStateException;
import java.lang.Object;
import java.lang.Override;

/**
 * Wires the verification-code page. The title bar, tip text, code input and code button are stored
 * into the page; a tap on the code button calls getVerifyCode, a tap on the next view calls
 * toNext, and one theme color is stored. Both clicked views are held privately so that unbind can
 * remove their listeners.
 */
public class VerifyCodeActivityUnbinder<T extends VerifyCodeActivity> implements Unbinder {
  protected T target;

  private View viewVerifyCodeBtn;

  private View viewNext;

  public VerifyCodeActivityUnbinder(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    View view;
    target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
    target.tvTip = finder.findRequiredViewAsType(source, R.id.verifyCodeTip, "field 'tvTip'", TextView.class);
    target.etVCode = finder.findRequiredViewAsType(source, R.id.verifyCode, "field 'etVCode'", EditText.class);
    view = finder.findRequiredView(source, R.id.verifyCodeBtn, "field 'tvVCodeBtn' and method 'getVerifyCode'");
    target.tvVCodeBtn = finder.castView(view, R.id.verifyCodeBtn, "field 'tvVCodeBtn'", TextView.class);
    viewVerifyCodeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode();
      }
    });
    // The next view is looked up only to attach its listener. The page has no field for it, so it
    // is kept only in viewNext.
    view = finder.findRequiredView(source, R.id.next, "method 'toNext'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNext();
      }
    });

    // Resolved with the context's theme at bind time; the value stays set after unbind.
    target.mGreen = Utils.getColor(res, theme, R.color.green);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBar = null;
    target.tvTip = null;
    target.etVCode = null;
    target.tvVCodeBtn = null;

    // The listeners are detached after the fields are cleared, so neither view keeps the captured
    // target reachable.
    viewVerifyCodeBtn.setOnClickListener(null);
    viewVerifyCodeBtn = null;
    viewNext.setOnClickListener(null);
    viewNext = null;

    this.target = null;
  }
}
