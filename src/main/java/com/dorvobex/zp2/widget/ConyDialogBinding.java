/*
 * Binds the ConyDialog's tvCony text view and sends debounced clicks on the view with id btn to
 * its ok method. unbind clears tvCony, removes the click listener and nulls target, so calling it
 * twice throws.
 */
package com.dorvobex.zp2.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ConyDialogBinding<T extends ConyDialog> implements Unbinder {
    protected T target;
    private View viewOk;

    public ConyDialogBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.tvCony = finder.findRequiredViewAsType(source, R.id.cony, "field 'tvCony'", TextView.class);
        // This view is not stored on the dialog, only in viewOk, so the description names just the
        // method.
        view = finder.findRequiredView(source, R.id.btn, "method 'ok'");
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ok();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvCony = null;

        viewOk.setOnClickListener(null);
        viewOk = null;

        this.target = null;
    }
}
