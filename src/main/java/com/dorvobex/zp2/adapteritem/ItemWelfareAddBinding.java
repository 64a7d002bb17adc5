/*
 * Binds the single tag text view of an add-welfare item to target.tvTag and clears it on unbind,
 * which throws if called a second time.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ItemWelfareAddBinding<T extends ItemWelfareAdd> implements Unbinder {
    protected T target;

    public ItemWelfareAddBinding(T target, Finder finder, Object source) {
        this.target = target;

        // The lookup throws if source has no tagTxt view, or if that view is not a TextView.
        target.tvTag = finder.findRequiredViewAsType(source, R.id.tagTxt, "field 'tvTag'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTag = null;

        this.target = null;
    }
}
