/*
 * Finds six views of a chat group row inside source and stores them in the target's fields, then
 * clears those fields on unbind. All binding happens in the constructor. Unbind must run only
 * once, because a second call finds target null and throws. No click listeners are set here, so
 * unbinding only drops field references.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;

public class ChatGroupItemBinder<T extends ItemChatGroup> implements Unbinder {
    protected T target;

    public ChatGroupItemBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each required lookup throws, with the quoted field name in its message, if source lacks
        // the id, so the row layout must contain all six ids.
        target.ciAvatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'ciAvatar'", CircleImage.class);
        target.tvName = finder.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
        target.tvLabel = finder.findRequiredViewAsType(source, R.id.label, "field 'tvLabel'", TextView.class);
        target.tvDate = finder.findRequiredViewAsType(source, R.id.date, "field 'tvDate'", TextView.class);
        target.tvContent = finder.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
        target.tvNewCnt = finder.findRequiredViewAsType(source, R.id.newCnt, "field 'tvNewCnt'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reading the field into a local once lets the null check and every clear below act on the
        // same reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ciAvatar = null;
        target.tvName = null;
        target.tvLabel = null;
        target.tvDate = null;
        target.tvContent = null;
        target.tvNewCnt = null;

        this.target = null;
    }
}
