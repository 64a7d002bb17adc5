/*
 * Binds a file resume row in a dialog to an ItemDlgFileResume target. Three display views become
 * target fields. A preview button is both stored in the target and wired to call its onPreview.
 * The constructor finds the views and installs a debounced listener, and unbind nulls the fields,
 * detaches the listener and drops the target.
 */
package com.dorvobex.zp2.adapteritem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ItemDlgFileResumeBinder<T extends ItemDlgFileResume> implements Unbinder {
    protected T target;
    /**
     * This holds the same view as target.llPreviewBtn, so unbind can still remove the listener
     * after it has nulled the target's field.
     */
    private View previewBtnView;

    public ItemDlgFileResumeBinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.ivFileIcon = finder.findRequiredViewAsType(source, R.id.fileIcon, "field 'ivFileIcon'", ImageView.class);
        target.tvFileName = finder.findRequiredViewAsType(source, R.id.fileName, "field 'tvFileName'", TextView.class);
        target.ivCheckIcon = finder.findRequiredViewAsType(source, R.id.checkIcon, "field 'ivCheckIcon'", ImageView.class);
        // One untyped lookup serves both the field and the click, so the description names both
        // and appears in the error if the id is missing.
        View findRequiredView = finder.findRequiredView(source, R.id.previewBtn, "field 'llPreviewBtn' and method 'onPreview'");
        // castView checks that the found view is a LinearLayout and throws if it is not, so
        // llPreviewBtn always has the declared type after binding.
        target.llPreviewBtn = finder.castView(findRequiredView, R.id.previewBtn, "field 'llPreviewBtn'", LinearLayout.class);
        this.previewBtnView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.onPreview();
            }
        });
    }

    @Override
    public void unbind() {
        T target2 = this.target;
        if (target2 != null) {
            target2.ivFileIcon = null;
            target2.tvFileName = null;
            target2.ivCheckIcon = null;
            target2.llPreviewBtn = null;
            // The listener is cleared through the binder's own reference, because llPreviewBtn on
            // the target was already set to null above.
            this.previewBtnView.setOnClickListener(null);
            this.previewBtnView = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
