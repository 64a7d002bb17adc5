/*
 * Binds a cloud resume file row to an ItemCloudResume target. Four display views become target
 * fields, and two action views forward taps to the target's toRemove and toEdit. The constructor
 * finds every view by id and attaches debounced listeners. unbind nulls the fields and removes
 * both listeners before dropping the target. The action views are held by the binder, not the
 * target, because they are bound only for their clicks.
 */
package com.dorvobex.zp2.adapteritem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ItemCloudResumeBinder<T extends ItemCloudResume> implements Unbinder {
    protected T target;
    /**
     * Both views are set in the constructor and exist so unbind can detach their listeners; both
     * are null after unbind.
     */
    private View fileEditView;
    private View fileTrushView;

    public ItemCloudResumeBinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.ivIcon = finder.findRequiredViewAsType(source, R.id.fileIcon, "field 'ivIcon'", ImageView.class);
        target.tvName = finder.findRequiredViewAsType(source, R.id.fileName, "field 'tvName'", TextView.class);
        target.tvDate = finder.findRequiredViewAsType(source, R.id.fileDate, "field 'tvDate'", TextView.class);
        target.ivLine = finder.findRequiredViewAsType(source, R.id.line, "field 'ivLine'", ImageView.class);
        // A missing fileTrush id throws at bind time, with toRemove named in the message.
        View findRequiredView = finder.findRequiredView(source, R.id.fileTrush, "method 'toRemove'");
        this.fileTrushView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.toRemove();
            }
        });
        // The two listeners are independent, but they share one debounce, so two taps in quick
        // succession on different actions do not both run.
        View findRequiredView2 = finder.findRequiredView(source, R.id.fileEdit, "method 'toEdit'");
        this.fileEditView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.toEdit();
            }
        });
    }

    @Override
    public void unbind() {
        T target2 = this.target;
        if (target2 != null) {
            target2.ivIcon = null;
            target2.tvName = null;
            target2.tvDate = null;
            target2.ivLine = null;
            // Each listener is removed before its view reference is cleared, since each one holds
            // the final target.
            this.fileTrushView.setOnClickListener(null);
            this.fileTrushView = null;
            this.fileEditView.setOnClickListener(null);
            this.fileEditView = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
