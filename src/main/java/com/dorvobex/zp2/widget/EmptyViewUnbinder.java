/*
 * Binds an EmptyView's two children, ids emptyImg and emptyTxt, into ivEmpty and tvEmpty. No
 * listeners are attached, so unbind only nulls the two fields and target. A second unbind throws
 * IllegalStateException.
 */
package com.dorvobex.zp2.widget;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class EmptyViewUnbinder<T extends EmptyView> implements Unbinder {
    protected T target;

    public EmptyViewUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.ivEmpty = finder.findRequiredViewAsType(source, R.id.emptyImg, "field 'ivEmpty'", ImageView.class);
        target.tvEmpty = finder.findRequiredViewAsType(source, R.id.emptyTxt, "field 'tvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivEmpty = null;
        target.tvEmpty = null;

        this.target = null;
    }
}
