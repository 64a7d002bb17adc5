/*
 * Binds the job name, divider and flag views of a job row in an audition dialog list to an
 * ItemDlgAuditionJobList target. The constructor fills the fields by resource id, and unbind nulls
 * them. A second unbind throws IllegalStateException.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ItemDlgAuditionJobListBinder<T extends ItemDlgAuditionJobList> implements Unbinder {
    protected T target;

    public ItemDlgAuditionJobListBinder(T target, Finder finder, Object source) {
        this.target = target;
        target.tvJobName = finder.findRequiredViewAsType(source, R.id.jobName, "field 'tvJobName'", TextView.class);
        target.ivLine = finder.findRequiredViewAsType(source, R.id.jobLine, "field 'ivLine'", ImageView.class);
        target.ivFlag = finder.findRequiredViewAsType(source, R.id.jobFlag, "field 'ivFlag'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target2 = this.target;
        // No listeners are attached, so clearing field references is all unbinding requires.
        if (target2 != null) {
            target2.tvJobName = null;
            target2.ivLine = null;
            target2.ivFlag = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
