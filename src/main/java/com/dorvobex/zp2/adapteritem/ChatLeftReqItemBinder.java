/*
 * Binds a left-side request message row. It has date and content text plus four clickable views:
 * the avatar, agree, deny and dial. Each clickable view is found once, stored on target where it
 * has a field, kept in a private field, and given a debounced listener that calls clickAvatar,
 * clickAgree, doDeny or dial on target. Unbind nulls the six target fields, detaches all four
 * listeners in the same order they were set, and then drops target. A second unbind throws because
 * target is null.
 */
package com.dorvobex.zp2.adapteritem;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;

public class ChatLeftReqItemBinder<T extends ItemChatLeftReq> implements Unbinder {
    protected T target;

    private View avatarView;
    private View agreeView;
    private View denyView;
    private View dialView;

    public ChatLeftReqItemBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tvLeftReqDate = finder.findRequiredViewAsType(source, R.id.leftReqDate, "field 'tvLeftReqDate'", TextView.class);
        View view;
        // The view variable is reused for each clickable view. Each view is copied into its
        // private field before the next lookup overwrites it, so unbind still sees all four.
        view = finder.findRequiredView(source, R.id.leftReqAvatar, "field 'ciLeftReqAvatar' and method 'clickAvatar'");
        target.ciLeftReqAvatar = finder.castView(view, R.id.leftReqAvatar, "field 'ciLeftReqAvatar'", CircleImage.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAvatar();
            }
        });
        target.tvLeftReqContent = finder.findRequiredViewAsType(source, R.id.leftReqContent, "field 'tvLeftReqContent'", TextView.class);
        // The agree, deny and dial views serve both as text fields on target and as click sources,
        // so each lookup's message names both uses.
        view = finder.findRequiredView(source, R.id.leftReqAgree, "field 'tvLeftReqAgree' and method 'clickAgree'");
        target.tvLeftReqAgree = finder.castView(view, R.id.leftReqAgree, "field 'tvLeftReqAgree'", TextView.class);
        agreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAgree();
            }
        });
        // The deny handler is doDeny, not a click-prefixed name; the listener must call the exact
        // method the target declares.
        view = finder.findRequiredView(source, R.id.leftReqDeny, "field 'tvLeftReqDeny' and method 'doDeny'");
        target.tvLeftReqDeny = finder.castView(view, R.id.leftReqDeny, "field 'tvLeftReqDeny'", TextView.class);
        denyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doDeny();
            }
        });
        view = finder.findRequiredView(source, R.id.leftReqDial, "field 'tvLeftReqDial' and method 'dial'");
        target.tvLeftReqDial = finder.castView(view, R.id.leftReqDial, "field 'tvLeftReqDial'", TextView.class);
        dialView = view;
        // Debouncing makes a fast double tap on dial call target.dial() once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dial();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvLeftReqDate = null;
        target.ciLeftReqAvatar = null;
        target.tvLeftReqContent = null;
        target.tvLeftReqAgree = null;
        target.tvLeftReqDeny = null;
        target.tvLeftReqDial = null;

        // Every listener is cleared before its reference is nulled, so each private view must
        // still be non-null here.
        avatarView.setOnClickListener(null);
        avatarView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
        denyView.setOnClickListener(null);
        denyView = null;
        dialView.setOnClickListener(null);
        dialView = null;

        this.target = null;
    }
}
