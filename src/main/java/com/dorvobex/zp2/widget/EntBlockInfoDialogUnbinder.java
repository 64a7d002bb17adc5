/*
 * Binds EntBlockInfoDialog's logo, name, info, extName and content views. Debounced clicks on the
 * view with id close are routed to the dialog's main method. Only the close view gets a listener,
 * so it alone is kept in viewClose for unbind to detach.
 */
package com.dorvobex.zp2.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class EntBlockInfoDialogUnbinder<T extends EntBlockInfoDialog> implements Unbinder {
    protected T target;
    private View viewClose;

    public EntBlockInfoDialogUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Cast to CircleImage, a type from this package. Binding fails with the quoted description
        // if the layout holds another view type at logo.
        target.ciLogo = finder.findRequiredViewAsType(source, R.id.logo, "field 'ciLogo'", CircleImage.class);
        target.tvName = finder.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
        target.tvInfo = finder.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
        target.tvExtName = finder.findRequiredViewAsType(source, R.id.extName, "field 'tvExtName'", TextView.class);
        target.tvContent = finder.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
        view = finder.findRequiredView(source, R.id.close, "method 'main'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.main();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Reached with a null target only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ciLogo = null;
        target.tvName = null;
        target.tvInfo = null;
        target.tvExtName = null;
        target.tvContent = null;

        viewClose.setOnClickListener(null);
        viewClose = null;

        this.target = null;
    }
}
