/*
 * Binds the seven views of a job card shown in chat to the target's fields, and clears them on
 * unbind. The constructor looks up every view at once. Unbind may run only once; a repeat throws
 * because target is already null. No listeners are attached, so the only state held is the target
 * reference.
 */
package com.dorvobex.zp2.adapteritem;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;

public class ChatJobItemBinder<T extends ItemChatJob> implements Unbinder {
    protected T target;

    public ChatJobItemBinder(T target, Finder finder, Object source) {
        this.target = target;

        // The logo field reads the entLogo id. Renaming that id in the layout means changing this
        // line too, or the required lookup throws.
        target.ciLogo = finder.findRequiredViewAsType(source, R.id.entLogo, "field 'ciLogo'", CircleImage.class);
        target.tvJobName = finder.findRequiredViewAsType(source, R.id.jobName, "field 'tvJobName'", TextView.class);
        target.tvJobSalary = finder.findRequiredViewAsType(source, R.id.salary, "field 'tvJobSalary'", TextView.class);
        target.tvJobSalaryRange = finder.findRequiredViewAsType(source, R.id.salaryRange, "field 'tvJobSalaryRange'", TextView.class);
        target.tvJobCtiy = finder.findRequiredViewAsType(source, R.id.city, "field 'tvJobCtiy'", TextView.class);
        target.tvJobExp = finder.findRequiredViewAsType(source, R.id.exp, "field 'tvJobExp'", TextView.class);
        target.tvJobEdu = finder.findRequiredViewAsType(source, R.id.edu, "field 'tvJobEdu'", TextView.class);
    }

    @Override
    public void unbind() {
        // A null target here means unbind already ran, and the code throws rather than passing
        // silently.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ciLogo = null;
        target.tvJobName = null;
        target.tvJobSalary = null;
        target.tvJobSalaryRange = null;
        target.tvJobCtiy = null;
        target.tvJobExp = null;
        target.tvJobEdu = null;

        this.target = null;
    }
}
