/*
 * Attaches twelve child views of one chat list item to fields of an ItemChat target, and detaches
 * them later. The constructor looks up each view by resource id through the Finder, checks its
 * class, and stores it straight into the target. unbind reverses this by nulling the same fields.
 * The binder keeps the target only so unbind can reach it, and the target must be bound before it
 * is unbound exactly once.
 */
package com.dorvobex.zp2.adapteritem;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ItemChatBinder<T extends ItemChat> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required. If the id is missing from source, or the view is not of the
     * requested class, the Finder throws and names the quoted field in its message, so a layout
     * change fails here rather than leaving a null field to fail later.
     */
    public ItemChatBinder(T target, Finder finder, Object source) {
        this.target = target;
        target.vJob = finder.findRequiredViewAsType(source, R.id.chatJobCard, "field 'vJob'", ItemChatJob.class);
        target.vResume = finder.findRequiredViewAsType(source, R.id.chatResumeCard, "field 'vResume'", ItemChatResume.class);
        target.vLeftChat = finder.findRequiredViewAsType(source, R.id.leftChat, "field 'vLeftChat'", ItemChatLeft.class);
        target.vRightChat = finder.findRequiredViewAsType(source, R.id.rightChat, "field 'vRightChat'", ItemChatRight.class);
        target.vLeftReq = finder.findRequiredViewAsType(source, R.id.leftReq, "field 'vLeftReq'", ItemChatLeftReq.class);
        target.vTip = finder.findRequiredViewAsType(source, R.id.chatTip, "field 'vTip'", ItemChatTip.class);
        target.vLeftBtn = finder.findRequiredViewAsType(source, R.id.leftBtn, "field 'vLeftBtn'", ItemChatLeftBtn.class);
        target.vTipBtn = finder.findRequiredViewAsType(source, R.id.chatTipBtn, "field 'vTipBtn'", ItemChatTipBtn.class);
        target.vLeftMap = finder.findRequiredViewAsType(source, R.id.leftMap, "field 'vLeftMap'", ItemChatLeftMap.class);
        target.vRightMap = finder.findRequiredViewAsType(source, R.id.rightMap, "field 'vRightMap'", ItemChatRightMap.class);
        target.vLeftImg = finder.findRequiredViewAsType(source, R.id.leftImg, "field 'vLeftImg'", ItemChatLeftImg.class);
        target.vRightImg = finder.findRequiredViewAsType(source, R.id.rightImg, "field 'vRightImg'", ItemChatRightImg.class);
    }

    @Override
    public void unbind() {
        T target2 = this.target;
        // A null target means unbind already ran, so a second call falls through to the exception
        // instead of silently succeeding.
        if (target2 != null) {
            target2.vJob = null;
            target2.vResume = null;
            target2.vLeftChat = null;
            target2.vRightChat = null;
            target2.vLeftReq = null;
            target2.vTip = null;
            target2.vLeftBtn = null;
            target2.vTipBtn = null;
            target2.vLeftMap = null;
            target2.vRightMap = null;
            target2.vLeftImg = null;
            target2.vRightImg = null;
            // Clearing the target last leaves the binder holding no reference to the item, and it
            // arms the double-unbind check above.
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
