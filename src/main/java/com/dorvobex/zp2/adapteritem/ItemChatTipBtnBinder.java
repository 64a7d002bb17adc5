/*
 * Binds a chat tip row that carries a button to an ItemChatTipBtn target. Two text views become
 * target fields, and taps on the button area go to the target's tipBtn. The constructor finds the
 * views and installs a debounced listener. unbind clears the fields and removes the listener,
 * after which another unbind throws.
 */
package com.dorvobex.zp2.adapteritem;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ItemChatTipBtnBinder<T extends ItemChatTipBtn> implements Unbinder {
    protected T target;
    /**
     * Kept by the binder because only its click is bound; unbind uses it to remove the listener.
     */
    private View chatTipBtnView;

    public ItemChatTipBtnBinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.tvChatTipBtnDate = finder.findRequiredViewAsType(source, R.id.chatTipBtnDate, "field 'tvChatTipBtnDate'", TextView.class);
        target.tvChatTipBtnTxt = finder.findRequiredViewAsType(source, R.id.chatTipBtnTxt, "field 'tvChatTipBtnTxt'", TextView.class);
        // The lookup still throws if the id is missing, even though the view is never stored in
        // the target.
        View findRequiredView = finder.findRequiredView(source, R.id.chatTipBtnView, "method 'tipBtn'");
        this.chatTipBtnView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.tipBtn();
            }
        });
    }

    @Override
    public void unbind() {
        T target2 = this.target;
        if (target2 != null) {
            target2.tvChatTipBtnDate = null;
            target2.tvChatTipBtnTxt = null;
            // The listener captures target, so it is removed before the reference is dropped to
            // keep the item from staying reachable.
            this.chatTipBtnView.setOnClickListener(null);
            this.chatTipBtnView = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
