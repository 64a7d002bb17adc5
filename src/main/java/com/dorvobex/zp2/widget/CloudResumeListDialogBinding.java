/*
 * Binds one LinearLayout, found by id jobList in source, into the CloudResumeListDialog's llList
 * field. unbind clears that field and target, and a second unbind throws because target is already
 * null.
 */
package com.dorvobex.zp2.widget;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class CloudResumeListDialogBinding<T extends CloudResumeListDialog> implements Unbinder {
    protected T target;

    public CloudResumeListDialogBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.llList = finder.findRequiredViewAsType(source, R.id.jobList, "field 'llList'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llList = null;

        this.target = null;
    }
}
