/*
 * Binds a left-side location message row. Date, avatar, title and address views go into target
 * fields. The avatar sends clicks to target.clickAvatar(), and the content area sends clicks to
 * target.clickContent(). Both clickable views are held privately, because unbind must detach their
 * listeners, and the content view has no field on target. Unbind clears the fields, removes both
 * listeners, drops target, and throws if repeated.
 */
package com.dorvobex.zp2.adapteritem;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;

public class ChatLeftMapItemBinder<T extends ItemChatLeftMap> implements Unbinder {
    protected T target;

    private View avatarView;
    private View contentView;

    public ChatLeftMapItemBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tvDate = finder.findRequiredViewAsType(source, R.id.leftChatMapDate, "field 'tvDate'", TextView.class);
        View view;
        // One lookup supplies both the avatar field and the click target, and the message names
        // both in case the id is missing.
        view = finder.findRequiredView(source, R.id.leftMapAvatar, "field 'ciAvatar' and method 'clickAvatar'");
        target.ciAvatar = finder.castView(view, R.id.leftMapAvatar, "field 'ciAvatar'", CircleImage.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAvatar();
            }
        });
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.leftMapTitle, "field 'tvTitle'", TextView.class);
        target.tvAddress = finder.findRequiredViewAsType(source, R.id.leftMapAddress, "field 'tvAddress'", TextView.class);
        // The content view is bound only for its click, so its sole reference is contentView.
        view = finder.findRequiredView(source, R.id.leftMapContent, "method 'clickContent'");
        contentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickContent();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvDate = null;
        target.ciAvatar = null;
        target.tvTitle = null;
        target.tvAddress = null;

        // Listeners are removed before the references are nulled; reversing the order throws.
        avatarView.setOnClickListener(null);
        avatarView = null;
        contentView.setOnClickListener(null);
        contentView = null;

        this.target = null;
    }
}
