/*
 * Binds an InputDialog's title text and content EditText, and forwards debounced clicks on
 * confirmBtn and cancelBtn to clickConfirm and clickCancel. The buttons are not stored on the
 * dialog. They live only in viewConfirm and viewCancel, whose sole use is letting unbind remove
 * the listeners. unbind clears the two dialog fields, both listeners and target, and throws if
 * called again.
 */
package com.dorvobex.zp2.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class InputDialogUnbinder<T extends InputDialog> implements Unbinder {
    protected T target;
    private View viewConfirm;
    private View viewCancel;

    public InputDialogUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.inputTitle, "field 'tvTitle'", TextView.class);
        // No text watcher is attached here; the binding only stores the EditText in etContent.
        target.etContent = finder.findRequiredViewAsType(source, R.id.inputContent, "field 'etContent'", EditText.class);
        // The description names only the method, because this view is not written to any field of
        // the dialog.
        view = finder.findRequiredView(source, R.id.confirmBtn, "method 'clickConfirm'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickConfirm();
            }
        });
        view = finder.findRequiredView(source, R.id.cancelBtn, "method 'clickCancel'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.etContent = null;

        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;

        this.target = null;
    }
}
