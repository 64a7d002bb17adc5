/*
 * Binds a left-side chat row that carries a button. Four views go into target fields, and two
 * views get click listeners that call target.clickAvatar() and target.leftBtn(). The two clickable
 * views are also kept privately so unbind can detach their listeners; leftBtnView has no field on
 * target at all. Unbind clears the fields, removes both listeners and then drops target, and a
 * second call throws.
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

public class ChatLeftBtnItemBinder<T extends ItemChatLeftBtn> implements Unbinder {
    protected T target;

    private View avatarView;
    private View leftBtnView;

    public ChatLeftBtnItemBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tvLeftBtnDate = finder.findRequiredViewAsType(source, R.id.leftBtnDate, "field 'tvLeftBtnDate'", TextView.class);
        View view;
        // One lookup serves both the avatar field and its listener, so the error text names both
        // uses if the id is missing.
        view = finder.findRequiredView(source, R.id.leftBtnAvatar, "field 'ciLeftBtnAvatar' and method 'clickAvatar'");
        target.ciLeftBtnAvatar = finder.castView(view, R.id.leftBtnAvatar, "field 'ciLeftBtnAvatar'", CircleImage.class);
        avatarView = view;
        // The debouncing listener ignores further clicks until it re-enables itself on a later
        // main-thread pass, so a fast double tap calls clickAvatar once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAvatar();
            }
        });
        target.ivLeftBtnIcon = finder.findRequiredViewAsType(source, R.id.leftBtnIcon, "field 'ivLeftBtnIcon'", ImageView.class);
        target.tvLeftBtnTxt = finder.findRequiredViewAsType(source, R.id.leftBtnTxt, "field 'tvLeftBtnTxt'", TextView.class);
        // This view is needed only for its click, so it is kept in leftBtnView, not on target.
        view = finder.findRequiredView(source, R.id.leftBtnView, "method 'leftBtn'");
        leftBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.leftBtn();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvLeftBtnDate = null;
        target.ciLeftBtnAvatar = null;
        target.ivLeftBtnIcon = null;
        target.tvLeftBtnTxt = null;

        // Each listener is removed before its reference is nulled; swapping these two steps would
        // throw a NullPointerException.
        avatarView.setOnClickListener(null);
        avatarView = null;
        leftBtnView.setOnClickListener(null);
        leftBtnView = null;

        this.target = null;
    }
}
