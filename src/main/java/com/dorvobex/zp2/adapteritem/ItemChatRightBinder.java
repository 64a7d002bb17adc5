/*
 * Binds seven views of an outgoing chat message row to an ItemChatRight target and clears them on
 * unbind. The constructor fills the target's fields from source by resource id. unbind nulls the
 * same fields and then the stored target, so a second unbind throws.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;
import com.wang.avi.AVLoadingIndicatorView;

public class ItemChatRightBinder<T extends ItemChatRight> implements Unbinder {
    protected T target;

    public ItemChatRightBinder(T target, Finder finder, Object source) {
        this.target = target;
        // Every lookup throws if its id is absent or the view has the wrong class, naming the
        // field in the message.
        target.tvRightDate = finder.findRequiredViewAsType(source, R.id.rightChatDate, "field 'tvRightDate'", TextView.class);
        target.ciRightAvatar = finder.findRequiredViewAsType(source, R.id.rightAvatar, "field 'ciRightAvatar'", CircleImage.class);
        target.tvRightContent = finder.findRequiredViewAsType(source, R.id.rightContent, "field 'tvRightContent'", TextView.class);
        target.tvRightHasRead = finder.findRequiredViewAsType(source, R.id.rightHasRead, "field 'tvRightHasRead'", TextView.class);
        target.tvRightNoRead = finder.findRequiredViewAsType(source, R.id.rightNoRead, "field 'tvRightNoRead'", TextView.class);
        // vRightResend is looked up without a type, so only its presence is checked and any View
        // subclass satisfies it.
        target.vRightResend = finder.findRequiredView(source, R.id.rightResend, "field 'vRightResend'");
        target.avRightLoading = finder.findRequiredViewAsType(source, R.id.rightLoading, "field 'avRightLoading'", AVLoadingIndicatorView.class);
    }

    @Override
    public void unbind() {
        T target2 = this.target;
        // No listeners are attached by this binder, so unbinding only has to drop field
        // references.
        if (target2 != null) {
            target2.tvRightDate = null;
            target2.ciRightAvatar = null;
            target2.tvRightContent = null;
            target2.tvRightHasRead = null;
            target2.tvRightNoRead = null;
            target2.vRightResend = null;
            target2.avRightLoading = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
