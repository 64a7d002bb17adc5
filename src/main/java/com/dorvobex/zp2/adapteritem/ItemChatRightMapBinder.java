/*
 * Binds an outgoing location message row to an ItemChatRightMap target. Eight views, including the
 * title and address text, become target fields, and taps on the content area are forwarded to the
 * target's clickContent. The constructor finds each view by id and attaches the listener. unbind
 * clears the fields, detaches the listener and drops the target. The content view is held by the
 * binder because the target keeps no field for it, and unbind needs it.
 */
package com.dorvobex.zp2.adapteritem;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;
import com.wang.avi.AVLoadingIndicatorView;

public class ItemChatRightMapBinder<T extends ItemChatRightMap> implements Unbinder {
    protected T target;
    /**
     * The only clickable view, stored so unbind can reach it again; it is null after unbind.
     */
    private View rightMapContentView;

    public ItemChatRightMapBinder(final T target, Finder finder, Object source) {
        this.target = target;
        // Required lookups throw with the quoted field name if an id is missing or a view has the
        // wrong class.
        target.tvDate = finder.findRequiredViewAsType(source, R.id.rightChatMapDate, "field 'tvDate'", TextView.class);
        target.ciAvatar = finder.findRequiredViewAsType(source, R.id.rightMapAvatar, "field 'ciAvatar'", CircleImage.class);
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.rightMapTitle, "field 'tvTitle'", TextView.class);
        target.tvAddress = finder.findRequiredViewAsType(source, R.id.rightMapAddress, "field 'tvAddress'", TextView.class);
        target.tvRightHasRead = finder.findRequiredViewAsType(source, R.id.rightMapHasRead, "field 'tvRightHasRead'", TextView.class);
        target.tvRightNoRead = finder.findRequiredViewAsType(source, R.id.rightMapNoRead, "field 'tvRightNoRead'", TextView.class);
        // Fetched without a type, so only the resend view's presence is verified.
        target.vRightResend = finder.findRequiredView(source, R.id.rightMapResend, "field 'vRightResend'");
        target.avRightLoading = finder.findRequiredViewAsType(source, R.id.rightMapLoading, "field 'avRightLoading'", AVLoadingIndicatorView.class);
        // Bound for its click alone, so it is not copied into the target.
        View findRequiredView = finder.findRequiredView(source, R.id.rightMapContent, "method 'clickContent'");
        this.rightMapContentView = findRequiredView;
        // The debounce drops taps until the re-enable it posts has run, avoiding duplicate
        // clickContent calls from a double tap.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.clickContent();
            }
        });
    }

    @Override
    public void unbind() {
        T target2 = this.target;
        if (target2 != null) {
            target2.tvDate = null;
            target2.ciAvatar = null;
            target2.tvTitle = null;
            target2.tvAddress = null;
            target2.tvRightHasRead = null;
            target2.tvRightNoRead = null;
            target2.vRightResend = null;
            target2.avRightLoading = null;
            // The listener is removed before the view reference is cleared, because the anonymous
            // listener still references target and would otherwise outlive the unbind.
            this.rightMapContentView.setOnClickListener(null);
            this.rightMapContentView = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
