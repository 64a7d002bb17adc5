/*
 * Binds EntJobListDialog's job list container and forwards debounced clicks on editBtn to
 * clickBtn. It also resolves the green and font_label colours against the given Theme. unbind
 * detaches that listener and clears the list reference and target, while the resolved colours stay
 * on the dialog.
 */
package com.dorvobex.zp2.widget;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dorvobex.zp2.R;

public class EntJobListDialogBinding<T extends EntJobListDialog> implements Unbinder {
    protected T target;
    private View viewEditBtn;

    public EntJobListDialogBinding(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
        this.target = target;

        View view;
        target.llJobList = finder.findRequiredViewAsType(source, R.id.jobList, "field 'llJobList'", LinearLayout.class);
        // editBtn is not stored on the dialog; viewEditBtn exists only so unbind can remove its
        // listener.
        view = finder.findRequiredView(source, R.id.editBtn, "method 'clickBtn'");
        viewEditBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtn();
            }
        });
        // Colours are read after the views are bound, so a missing view throws before any colour
        // is set.
        target.mColorGreen = Utils.getColor(res, theme, R.color.green);
        target.mColorLabel = Utils.getColor(res, theme, R.color.font_label);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llJobList = null;

        viewEditBtn.setOnClickListener(null);
        viewEditBtn = null;

        this.target = null;
    }
}
