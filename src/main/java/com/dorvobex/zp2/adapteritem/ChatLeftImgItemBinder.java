/*
 * Binds a left-side image message row. The date, avatar and image views go into target fields. The
 * avatar view forwards clicks to target.clickAvatar(), and the content container forwards clicks
 * to target.clickImg(). Both clickable views are kept in private fields so unbind can remove their
 * listeners before it drops target. Calling unbind twice throws.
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

public class ChatLeftImgItemBinder<T extends ItemChatLeftImg> implements Unbinder {
    protected T target;

    private View avatarView;
    private View contentView;

    public ChatLeftImgItemBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tvLeftImgDate = finder.findRequiredViewAsType(source, R.id.leftChatImgDate, "field 'tvLeftImgDate'", TextView.class);
        View view;
        // castView reuses this one lookup as the avatar field, so the view that gets the listener
        // is the same one stored on target.
        view = finder.findRequiredView(source, R.id.leftImgAvatar, "field 'ciLeftImgAvatar' and method 'clickAvatar'");
        target.ciLeftImgAvatar = finder.castView(view, R.id.leftImgAvatar, "field 'ciLeftImgAvatar'", CircleImage.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAvatar();
            }
        });
        target.ivLeftImg = finder.findRequiredViewAsType(source, R.id.leftImage, "field 'ivLeftImg'", ImageView.class);
        // The click goes on the surrounding leftImgContent view, not on ivLeftImg itself, so taps
        // anywhere in that container open the image.
        view = finder.findRequiredView(source, R.id.leftImgContent, "method 'clickImg'");
        contentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickImg();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvLeftImgDate = null;
        target.ciLeftImgAvatar = null;
        target.ivLeftImg = null;

        // Listeners come off before the references are nulled, so the rows' views no longer call
        // back into a target that has been unbound.
        avatarView.setOnClickListener(null);
        avatarView = null;
        contentView.setOnClickListener(null);
        contentView = null;

        this.target = null;
    }
}
