/*
 * Binds a consume-log row to an ItemConsumeLog target. Five views become target fields, and two
 * color values are resolved into it at bind time. unbind nulls only the view fields, leaving the
 * colors in place.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dorvobex.zp2.R;

public class ItemConsumeLogBinder<T extends ItemConsumeLog> implements Unbinder {
    protected T target;

    /**
     * The extra Resources and Theme arguments are needed only to resolve the color resources
     * below.
     */
    public ItemConsumeLogBinder(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
        this.target = target;
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.tvInfo = finder.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
        target.tvLogDate = finder.findRequiredViewAsType(source, R.id.logDate, "field 'tvLogDate'", TextView.class);
        target.tvPoints = finder.findRequiredViewAsType(source, R.id.points, "field 'tvPoints'", TextView.class);
        target.ivLine = finder.findRequiredViewAsType(source, R.id.line, "field 'ivLine'", ImageView.class);
        // Utils.getColor turns each color resource into a packed int using the given theme, so the
        // target can apply it later without a Context.
        target.mColorOrange = Utils.getColor(res, theme, R.color.orange);
        target.mColorGrey = Utils.getColor(res, theme, R.color.font_grey);
    }

    @Override
    public void unbind() {
        T target2 = this.target;
        if (target2 != null) {
            target2.tvTitle = null;
            target2.tvInfo = null;
            target2.tvLogDate = null;
            target2.tvPoints = null;
            // mColorOrange and mColorGrey are plain ints that hold no view reference, so unbind
            // leaves them untouched.
            target2.ivLine = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
