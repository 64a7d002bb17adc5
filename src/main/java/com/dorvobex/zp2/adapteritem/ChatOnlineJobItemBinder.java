/*
 * Binds a selectable online-job row. It stores the main layout, title and check icon on the
 * target, sends clicks on the main layout to target.clickMain(), and resolves the white color
 * resource into target.mColorWhite. The extra Resources and Theme arguments exist only to resolve
 * that color. Unbind clears the view fields and the listener; the color stays, as it is an int,
 * not a view reference.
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

public class ChatOnlineJobItemBinder<T extends ItemChatOnlineJob> implements Unbinder {
    protected T target;

    private View mainView;

    public ChatOnlineJobItemBinder(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
        this.target = target;

        View view;
        // The main layout is both a field and the click source, and it is kept in mainView so
        // unbind can remove the listener.
        view = finder.findRequiredView(source, R.id.mainView, "field 'llMain' and method 'clickMain'");
        target.llMain = finder.castView(view, R.id.mainView, "field 'llMain'", LinearLayout.class);
        mainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMain();
            }
        });
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.jobTitle, "field 'tvTitle'", TextView.class);
        target.ivOk = finder.findRequiredViewAsType(source, R.id.icOk, "field 'ivOk'", ImageView.class);
        // The color is resolved once at bind time with the given theme. A theme change after
        // binding does not update mColorWhite.
        target.mColorWhite = Utils.getColor(res, theme, R.color.white);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llMain = null;
        target.tvTitle = null;
        target.ivOk = null;

        // Removing the listener first, then nulling mainView, avoids a NullPointerException.
        mainView.setOnClickListener(null);
        mainView = null;

        this.target = null;
    }
}
