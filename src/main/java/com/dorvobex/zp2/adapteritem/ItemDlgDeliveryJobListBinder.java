/*
 * Binds a job row in a delivery dialog list to an ItemDlgDeliveryJobList target. Four views become
 * target fields, and three color values are resolved into the target at bind time. unbind clears
 * only the view fields, then drops the target.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dorvobex.zp2.R;

public class ItemDlgDeliveryJobListBinder<T extends ItemDlgDeliveryJobList> implements Unbinder {
    protected T target;

    /**
     * The Resources and Theme arguments serve only the color lookups; view lookups still go
     * through the Finder and source.
     */
    public ItemDlgDeliveryJobListBinder(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
        this.target = target;
        target.tvProjectType = finder.findRequiredViewAsType(source, R.id.projectType, "field 'tvProjectType'", TextView.class);
        target.tvJobName = finder.findRequiredViewAsType(source, R.id.jobName, "field 'tvJobName'", TextView.class);
        target.ivLine = finder.findRequiredViewAsType(source, R.id.jobLine, "field 'ivLine'", ImageView.class);
        target.ivFlag = finder.findRequiredViewAsType(source, R.id.jobFlag, "field 'ivFlag'", ImageView.class);
        // Each color resource is resolved once, here, into an int field that the target can use
        // without a Context.
        target.mColorBao = Utils.getColor(res, theme, R.color.bao);
        target.mColorKeeper = Utils.getColor(res, theme, R.color.keeper);
        target.mColorHunter = Utils.getColor(res, theme, R.color.hunter);
    }

    @Override
    public void unbind() {
        T target2 = this.target;
        if (target2 != null) {
            // The three color ints are left as they are because they hold no view references.
            target2.tvProjectType = null;
            target2.tvJobName = null;
            target2.ivLine = null;
            target2.ivFlag = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
