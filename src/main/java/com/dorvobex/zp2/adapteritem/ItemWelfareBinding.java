/*
 * Binds the tag text view of a welfare item to target.tvTag, and unbind nulls it again; a second
 * unbind throws.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ItemWelfareBinding<T extends ItemWelfare> implements Unbinder {
    protected T target;

    public ItemWelfareBinding(T target, Finder finder, Object source) {
        this.target = target;

        // This uses the same tagTxt id as the add-welfare item, so both layouts must define it.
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
