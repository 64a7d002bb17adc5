/*
 * Binds an outgoing image message row to an ItemChatRightImg target. Seven views are stored in
 * target fields, and taps on the image content area are forwarded to the target's clickImg. The
 * constructor performs every lookup and installs the listener. unbind nulls the fields, removes
 * the listener and drops the target, after which another unbind throws. The content view lives in
 * the binder rather than the target because it is used only for its click.
 */
package com.dorvobex.zp2.adapteritem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;
import com.wang.avi.AVLoadingIndicatorView;

public class ItemChatRightImgBinder<T extends ItemChatRightImg> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can detach the click listener; it is null again once unbind has run.
     */
    private View rightImgContentView;

    public ItemChatRightImgBinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.tvDate = finder.findRequiredViewAsType(source, R.id.rightChatImgDate, "field 'tvDate'", TextView.class);
        target.ciAvatar = finder.findRequiredViewAsType(source, R.id.rightImgAvatar, "field 'ciAvatar'", CircleImage.class);
        target.ivRightImg = finder.findRequiredViewAsType(source, R.id.rightImage, "field 'ivRightImg'", ImageView.class);
        target.tvRightHasRead = finder.findRequiredViewAsType(source, R.id.rightImgHasRead, "field 'tvRightHasRead'", TextView.class);
        target.tvRightNoRead = finder.findRequiredViewAsType(source, R.id.rightImgNoRead, "field 'tvRightNoRead'", TextView.class);
        // The untyped lookup only demands that the resend view exists; its class is not checked.
        target.vRightResend = finder.findRequiredView(source, R.id.rightImgResend, "field 'vRightResend'");
        target.avRightLoading = finder.findRequiredViewAsType(source, R.id.rightImgLoading, "field 'avRightLoading'", AVLoadingIndicatorView.class);
        // The description says method because the view is bound only for clickImg, and the lookup
        // still fails fast if the id is gone.
        View findRequiredView = finder.findRequiredView(source, R.id.rightImgContent, "method 'clickImg'");
        this.rightImgContentView = findRequiredView;
        // Debounced so that repeated taps before the posted re-enable runs reach clickImg only
        // once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.clickImg();
            }
        });
    }

    @Override
    public void unbind() {
        T target2 = this.target;
        if (target2 != null) {
            target2.tvDate = null;
            target2.ciAvatar = null;
            target2.ivRightImg = null;
            target2.tvRightHasRead = null;
            target2.tvRightNoRead = null;
            target2.vRightResend = null;
            target2.avRightLoading = null;
            // The listener holds the final target, so it is removed here to stop the view from
            // keeping the item alive after unbinding.
            this.rightImgContentView.setOnClickListener(null);
            this.rightImgContentView = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
