/*
 * Binds DeliveryJobListDialog's job list container. It also resolves two colours, green and
 * font_label, through the supplied Resources and Theme into mColorGreen and mColorLabel.
 */
package com.dorvobex.zp2.widget;

import android.content.res.Resources;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dorvobex.zp2.R;

public class DeliveryJobListDialogBinding<T extends DeliveryJobListDialog> implements Unbinder {
    protected T target;

    public DeliveryJobListDialogBinding(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
        this.target = target;

        target.llJobList = finder.findRequiredViewAsType(source, R.id.jobList, "field 'llJobList'", LinearLayout.class);
        // The colours are plain values read once at bind time, so unbind leaves them in place and
        // clears only the layout reference.
        target.mColorGreen = Utils.getColor(res, theme, R.color.green);
        target.mColorLabel = Utils.getColor(res, theme, R.color.font_label);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llJobList = null;

        this.target = null;
    }
}
