/*
 * Binds a welfare block's title text and its TagFlowLayout of tags to the target, and clears both
 * on unbind. No listeners are set. Unbind may run once; a repeat throws.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.flowlayout.TagFlowLayout;

public class ItemWelfareBlockBinding<T extends ItemWelfareBlock> implements Unbinder {
    protected T target;

    public ItemWelfareBlockBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.tvTitle = finder.findRequiredViewAsType(source, R.id.welfareTitle, "field 'tvTitle'", TextView.class);
        // The tag container must be a TagFlowLayout under the welfareMain id, or the typed lookup
        // fails.
        target.tlFlow = finder.findRequiredViewAsType(source, R.id.welfareMain, "field 'tlFlow'", TagFlowLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Only view references are released; target itself is dropped last so the null check
        // catches a repeat call.
        target.tvTitle = null;
        target.tlFlow = null;

        this.target = null;
    }
}
