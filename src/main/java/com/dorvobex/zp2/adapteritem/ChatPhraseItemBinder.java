/*
 * Binds a phrase row that the user can pick, edit or remove. The main layout, phrase text, check
 * icon, edit icon and remove icon go into target fields. Clicks on the main layout, edit icon and
 * remove icon call clickMain, clickEdit and clickRemove on target. Those three views are also kept
 * privately so unbind can detach the listeners. The white color is resolved from res and theme
 * into mColorWhite at bind time. Unbind clears five fields and three listeners, then drops target,
 * and throws if called again.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dorvobex.zp2.R;

public class ChatPhraseItemBinder<T extends ItemChatPhrase> implements Unbinder {
    protected T target;

    private View mainView;
    private View editView;
    private View removeView;

    public ChatPhraseItemBinder(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
        this.target = target;

        View view;
        // The main layout is one lookup used as a field, a click source and the stored mainView
        // reference.
        view = finder.findRequiredView(source, R.id.mainView, "field 'llMain' and method 'clickMain'");
        target.llMain = finder.castView(view, R.id.mainView, "field 'llMain'", LinearLayout.class);
        mainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMain();
            }
        });
        target.tvPhrase = finder.findRequiredViewAsType(source, R.id.phrase, "field 'tvPhrase'", TextView.class);
        // The check icon gets no listener, so unbind only nulls its field.
        target.ivOk = finder.findRequiredViewAsType(source, R.id.icOk, "field 'ivOk'", ImageView.class);
        view = finder.findRequiredView(source, R.id.icEdit, "field 'ivEdit' and method 'clickEdit'");
        target.ivEdit = finder.castView(view, R.id.icEdit, "field 'ivEdit'", ImageView.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEdit();
            }
        });
        // Each clickable view is copied into its private field before the shared view variable is
        // reused for the next lookup.
        view = finder.findRequiredView(source, R.id.icRemove, "field 'ivRemove' and method 'clickRemove'");
        target.ivRemove = finder.castView(view, R.id.icRemove, "field 'ivRemove'", ImageView.class);
        removeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRemove();
            }
        });
        // The color is an int taken from the theme at bind time, so unbind leaves it in place.
        target.mColorWhite = Utils.getColor(res, theme, R.color.white);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llMain = null;
        target.tvPhrase = null;
        target.ivOk = null;
        target.ivEdit = null;
        target.ivRemove = null;

        // The three listeners are removed before their references are nulled; reversing this would
        // throw.
        mainView.setOnClickListener(null);
        mainView = null;
        editView.setOnClickListener(null);
        editView = null;
        removeView.setOnClickListener(null);
        removeView = null;

        this.target = null;
    }
}
