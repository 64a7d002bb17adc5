/*
 * Binds the enterprise description screen to an EntDesActivity by looking up its title bar and
 * description EditText. It attaches no click handlers, so unbind() only nulls the two fields and
 * then target.
 */
package com.dorvobex.zp2.page.enterprise;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TitleBar;

public class EntDesBinder<T extends EntDesActivity>
        implements Unbinder
{
    protected T target;

    /**
     * target is not final here because no anonymous listener captures it.
     */
    public EntDesBinder(T target, Finder finder, Object source)
    {
        this.target = target;

        target.tbBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'tbBar'", TitleBar.class);
        target.etDes = finder.findRequiredViewAsType(source, R.id.ent_description, "field 'etDes'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tbBar = null;
        target.etDes = null;
        this.target = null;
    }
}
