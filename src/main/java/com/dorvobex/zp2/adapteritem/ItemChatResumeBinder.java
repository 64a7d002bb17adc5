/*
 * Connects a resume card in a chat list to an ItemChatResume target. Seven display views become
 * target fields, and two clickable areas forward taps to the target's clickResume and clickJob.
 * The constructor finds each view by id and installs the click listeners. unbind nulls the fields
 * and removes both listeners. The two click views are kept in binder fields because the target has
 * none for them, and unbind needs them to detach their listeners.
 */
package com.dorvobex.zp2.adapteritem;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;

public class ItemChatResumeBinder<T extends ItemChatResume> implements Unbinder {
    protected T target;
    /**
     * Held only so unbind can remove their listeners. Both are set in the constructor and reset to
     * null by unbind.
     */
    private View chatResumeView;
    private View talentJobView;

    public ItemChatResumeBinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.ciAvatar = finder.findRequiredViewAsType(source, R.id.talentAvatar, "field 'ciAvatar'", CircleImage.class);
        target.tvTalentName = finder.findRequiredViewAsType(source, R.id.talentName, "field 'tvTalentName'", TextView.class);
        target.tvExpectSalary = finder.findRequiredViewAsType(source, R.id.expectSalary, "field 'tvExpectSalary'", TextView.class);
        target.tvExpectCity = finder.findRequiredViewAsType(source, R.id.expectCity, "field 'tvExpectCity'", TextView.class);
        target.tvTalentExp = finder.findRequiredViewAsType(source, R.id.talentExp, "field 'tvTalentExp'", TextView.class);
        target.tvTalentEdu = finder.findRequiredViewAsType(source, R.id.talentEdu, "field 'tvTalentEdu'", TextView.class);
        target.tvTalentJobName = finder.findRequiredViewAsType(source, R.id.talentJobName, "field 'tvTalentJobName'", TextView.class);
        // The description names a method rather than a field because this view is used only for
        // its click; the untyped lookup still throws if the id is missing.
        View findRequiredView = finder.findRequiredView(source, R.id.chatResume, "method 'clickResume'");
        this.chatResumeView = findRequiredView;
        // DebouncingOnClickListener ignores further taps until the re-enable it posts after a
        // handled tap has run, so a fast double tap calls clickResume once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.clickResume();
            }
        });
        View findRequiredView2 = finder.findRequiredView(source, R.id.talentJobView, "method 'clickJob'");
        this.talentJobView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.clickJob();
            }
        });
    }

    @Override
    public void unbind() {
        T target2 = this.target;
        if (target2 != null) {
            target2.ciAvatar = null;
            target2.tvTalentName = null;
            target2.tvExpectSalary = null;
            target2.tvExpectCity = null;
            target2.tvTalentExp = null;
            target2.tvTalentEdu = null;
            target2.tvTalentJobName = null;
            // Each listener is removed before its view reference is dropped. Each anonymous
            // listener captures target, so leaving it on the view would keep the item reachable
            // after unbinding.
            this.chatResumeView.setOnClickListener(null);
            this.chatResumeView = null;
            this.talentJobView.setOnClickListener(null);
            this.talentJobView = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
