/*
 * Binds a ConfirmDialog's content text, its confirm and cancel text buttons, and the ImageView
 * with id btnLine. Debounced clicks on the two buttons are forwarded to clickConfirm and
 * clickCancel. The two button views are also kept privately so unbind can remove their listeners.
 * unbind then nulls the dialog's four view fields and target, after which another unbind throws.
 */
package com.dorvobex.zp2.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ConfirmDialogBinding<T extends ConfirmDialog> implements Unbinder {
    protected T target;
    /**
     * Kept only for unbind, which removes the click listener from each view.
     */
    private View viewConfirm;
    private View viewCancel;

    public ConfirmDialogBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.tvContent = finder.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
        // Found as a View and then cast, because the same view is both stored in tvConfirm and
        // given a listener. A missing id or a non-TextView throws with the quoted description.
        view = finder.findRequiredView(source, R.id.confirmBtn, "field 'tvConfirm' and method 'clickConfirm'");
        target.tvConfirm = finder.castView(view, R.id.confirmBtn, "field 'tvConfirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickConfirm();
            }
        });
        view = finder.findRequiredView(source, R.id.cancelBtn, "field 'tvCancel' and method 'clickCancel'");
        target.tvCancel = finder.castView(view, R.id.cancelBtn, "field 'tvCancel'", TextView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });
        target.ivLine = finder.findRequiredViewAsType(source, R.id.btnLine, "field 'ivLine'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvContent = null;
        target.tvConfirm = null;
        target.tvCancel = null;
        target.ivLine = null;

        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;

        this.target = null;
    }
}
