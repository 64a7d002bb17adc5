/*
 * Binds a plain left-side text message row: date, avatar and content views go into target fields,
 * and only the avatar gets a click listener, which calls target.clickAvatar(). The avatar view is
 * also kept privately so unbind can remove that listener. Unbind must be called exactly once; a
 * repeat throws.
 */
package com.dorvobex.zp2.adapteritem;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;

public class ChatLeftItemBinder<T extends ItemChatLeft> implements Unbinder {
    protected T target;

    private View avatarView;

    public ChatLeftItemBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tvLeftDate = finder.findRequiredViewAsType(source, R.id.leftChatDate, "field 'tvLeftDate'", TextView.class);
        View view;
        view = finder.findRequiredView(source, R.id.leftAvatar, "field 'ciLeftAvatar' and method 'clickAvatar'");
        target.ciLeftAvatar = finder.castView(view, R.id.leftAvatar, "field 'ciLeftAvatar'", CircleImage.class);
        avatarView = view;
        // The debounced listener ignores a second tap that arrives before it re-enables, so
        // clickAvatar runs once per quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAvatar();
            }
        });
        target.tvLeftContent = finder.findRequiredViewAsType(source, R.id.leftContent, "field 'tvLeftContent'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvLeftDate = null;
        target.ciLeftAvatar = null;
        target.tvLeftContent = null;

        // Clearing the listener before nulling avatarView matters; the other order would
        // dereference null.
        avatarView.setOnClickListener(null);
        avatarView = null;

        this.target = null;
    }
}
