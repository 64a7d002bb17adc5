/*
 * Binds the name, points, unit and divider views of a consume-rule row to an ItemConsumeRule
 * target. The constructor fills the fields by resource id, and unbind nulls them and the stored
 * target.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ItemConsumeRuleBinder<T extends ItemConsumeRule> implements Unbinder {
    protected T target;

    public ItemConsumeRuleBinder(T target, Finder finder, Object source) {
        this.target = target;
        // Each required lookup throws with the field name if its id is missing or its class does
        // not match.
        target.tvName = finder.findRequiredViewAsType(source, R.id.ruleName, "field 'tvName'", TextView.class);
        target.tvPoints = finder.findRequiredViewAsType(source, R.id.point, "field 'tvPoints'", TextView.class);
        target.tvUnit = finder.findRequiredViewAsType(source, R.id.priceUnit, "field 'tvUnit'", TextView.class);
        target.ivLine = finder.findRequiredViewAsType(source, R.id.ruleLine, "field 'ivLine'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target2 = this.target;
        // A null target here means unbind already ran, so the call ends in the exception below.
        if (target2 != null) {
            target2.tvName = null;
            target2.tvPoints = null;
            target2.tvUnit = null;
            target2.ivLine = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
