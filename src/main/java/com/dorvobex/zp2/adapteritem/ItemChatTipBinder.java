/*
 * Binds the date, icon and text views of a chat tip row to an ItemChatTip target, and nulls them
 * on unbind. A second unbind finds the target already cleared and throws IllegalStateException.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ItemChatTipBinder<T extends ItemChatTip> implements Unbinder {
    protected T target;

    public ItemChatTipBinder(T target, Finder finder, Object source) {
        this.target = target;
        target.tvTipDate = finder.findRequiredViewAsType(source, R.id.chatTipDate, "field 'tvTipDate'", TextView.class);
        target.ivTipIcon = finder.findRequiredViewAsType(source, R.id.chatTipIcon, "field 'ivTipIcon'", ImageView.class);
        target.tvTipContent = finder.findRequiredViewAsType(source, R.id.chatTipContent, "field 'tvTipContent'", TextView.class);
    }

    @Override
    public void unbind() {
        T target2 = this.target;
        // With no listeners attached, unbinding only clears the three fields and the stored
        // target.
        if (target2 != null) {
            target2.tvTipDate = null;
            target2.ivTipIcon = null;
            target2.tvTipContent = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
