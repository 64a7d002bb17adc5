package com.dorvobex.zp2.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

/**
 * Binds an InterviewDetailDialog to a layout holding two clickable blocks and a set of detail text
 * views. The entView block holds entLogo, jobName, salary, salaryRange, city, exp and edu; the
 * talentView block holds talentAvatar, talentName, talentJobName, talentSalary, talentCity,
 * talentExp and talentEdu. After those come title, date and three content views. Clicks on the two
 * block containers go to toJob and toTalent through debounced listeners. Twenty-one view fields
 * are written on the dialog, and unbind nulls each of them, detaches the two listeners and clears
 * target.
 */
public class InterviewDetailDialogUnbinder<T extends InterviewDetailDialog> implements Unbinder {
    /**
     * Non-null from construction until unbind; its null value is what marks the binding as
     * cleared.
     */
    protected T target;
    /**
     * The two block containers, kept so unbind can still reach their listeners after the dialog's
     * own rlEnt and rlTalent fields have been nulled.
     */
    private View viewEnt;
    private View viewTalent;

    public InterviewDetailDialogUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Found as a View and cast separately because it is both stored in rlEnt and given the
        // listener. Every required lookup in this constructor throws with its quoted description
        // if the id is absent, so the layout must contain all of them.
        view = finder.findRequiredView(source, R.id.entView, "field 'rlEnt' and method 'toJob'");
        target.rlEnt = finder.castView(view, R.id.entView, "field 'rlEnt'", RelativeLayout.class);
        viewEnt = view;
        // Debounced, so a fast double tap on the ent block calls toJob once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toJob();
            }
        });
        // Logo and avatar are cast to CircleImage, so a layout with another view type at these ids
        // fails to bind.
        target.ciEntLogo = finder.findRequiredViewAsType(source, R.id.entLogo, "field 'ciEntLogo'", CircleImage.class);
        target.tvJobName = finder.findRequiredViewAsType(source, R.id.jobName, "field 'tvJobName'", TextView.class);
        target.tvSalary = finder.findRequiredViewAsType(source, R.id.salary, "field 'tvSalary'", TextView.class);
        target.tvSalaryRange = finder.findRequiredViewAsType(source, R.id.salaryRange, "field 'tvSalaryRange'", TextView.class);
        target.tvCity = finder.findRequiredViewAsType(source, R.id.city, "field 'tvCity'", TextView.class);
        target.tvExp = finder.findRequiredViewAsType(source, R.id.exp, "field 'tvExp'", TextView.class);
        target.tvEdu = finder.findRequiredViewAsType(source, R.id.edu, "field 'tvEdu'", TextView.class);
        // Same find-then-cast pattern as entView, here for the talent block and toTalent.
        view = finder.findRequiredView(source, R.id.talentView, "field 'rlTalent' and method 'toTalent'");
        target.rlTalent = finder.castView(view, R.id.talentView, "field 'rlTalent'", RelativeLayout.class);
        viewTalent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toTalent();
            }
        });
        target.ciTalentAvatar = finder.findRequiredViewAsType(source, R.id.talentAvatar, "field 'ciTalentAvatar'", CircleImage.class);
        target.tvTalentName = finder.findRequiredViewAsType(source, R.id.talentName, "field 'tvTalentName'", TextView.class);
        target.tvTalentJobName = finder.findRequiredViewAsType(source, R.id.talentJobName, "field 'tvTalentJobName'", TextView.class);
        target.tvTalentSalary = finder.findRequiredViewAsType(source, R.id.talentSalary, "field 'tvTalentSalary'", TextView.class);
        target.tvTalentCity = finder.findRequiredViewAsType(source, R.id.talentCity, "field 'tvTalentCity'", TextView.class);
        target.tvTalentExp = finder.findRequiredViewAsType(source, R.id.talentExp, "field 'tvTalentExp'", TextView.class);
        target.tvTalentEdu = finder.findRequiredViewAsType(source, R.id.talentEdu, "field 'tvTalentEdu'", TextView.class);
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.tvDate = finder.findRequiredViewAsType(source, R.id.date, "field 'tvDate'", TextView.class);
        target.tvContentTitle = finder.findRequiredViewAsType(source, R.id.contentTitle, "field 'tvContentTitle'", TextView.class);
        target.tvContentInfo = finder.findRequiredViewAsType(source, R.id.contentInfo, "field 'tvContentInfo'", TextView.class);
        target.tvContentAdditional = finder.findRequiredViewAsType(source, R.id.contentAdditional, "field 'tvContentAdditional'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Null here means an earlier unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlEnt = null;
        target.ciEntLogo = null;
        target.tvJobName = null;
        target.tvSalary = null;
        target.tvSalaryRange = null;
        target.tvCity = null;
        target.tvExp = null;
        target.tvEdu = null;
        target.rlTalent = null;
        target.ciTalentAvatar = null;
        target.tvTalentName = null;
        target.tvTalentJobName = null;
        target.tvTalentSalary = null;
        target.tvTalentCity = null;
        target.tvTalentExp = null;
        target.tvTalentEdu = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.tvContentTitle = null;
        target.tvContentInfo = null;
        target.tvContentAdditional = null;

        // Listeners are removed through viewEnt and viewTalent, because rlEnt and rlTalent on the
        // dialog were nulled just above.
        viewEnt.setOnClickListener(null);
        viewEnt = null;
        viewTalent.setOnClickListener(null);
        viewTalent = null;

        this.target = null;
    }
}
