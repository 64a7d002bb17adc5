/*
 * Wires the delivery detail screen's views to a DeliveryDetailActivity using ButterKnife's Finder.
 * The constructor looks up every view by id from the given source and stores it in the activity's
 * fields. Clickable views get listeners that call the matching activity method. It also resolves
 * three theme colors. unbind() then reverses this by nulling the activity's view fields, removing
 * each listener and dropping the binder's own references. It must run only once, after
 * construction.
 */
package com.dorvobex.zp2.page.enterprise;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CircleImage;

/**
 * T only needs to be a DeliveryDetailActivity or a subclass, because the binder only touches
 * fields and methods declared on that type.
 */
public class DeliveryDetailBinder<T extends DeliveryDetailActivity>
        implements Unbinder
{
    /**
     * Set in the constructor and nulled as the last step of unbind(), so null here means the
     * bindings are already cleared.
     */
    protected T target;
    /**
     * Each of these fields holds a clickable view only so that unbind() can detach its listener
     * later. backView has no matching activity field, so this is its only reference.
     */
    private View faviView;
    private View chatView;
    private View noticeView;
    private View cloudView;
    private View contactView;
    private View bigBtnView;
    private View smallBtn1View;
    private View smallBtn2View;
    private View backView;

    /**
     * source is whatever finder searches, such as the activity or a root view. res and theme are
     * used only for the three colors at the end. Every lookup here is required, so a missing id
     * makes the finder throw, and the description string names the field or method involved.
     */
    public DeliveryDetailBinder(final T target, Finder finder, Object source,
                                Resources res, Resources.Theme theme)
    {
        this.target = target;

        View view;
        // A clickable view is looked up once and reused for both the field and the listener. Its
        // description lists both, so a failed lookup points at both.
        view = finder.findRequiredView(source, R.id.faviBtn, "field 'ivFavi' and method 'favi'");
        // castView checks the found view against ImageView and throws if the layout holds another
        // type.
        target.ivFavi = finder.castView(view, R.id.faviBtn, "field 'ivFavi'", ImageView.class);
        faviView = view;
        // ButterKnife's debouncing listener drops clicks that arrive before it re-enables itself
        // on a later main-thread post, so a quick double tap calls favi() once. The anonymous
        // class captures target, which is why unbind() removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.favi();
            }
        });
        view = finder.findRequiredView(source, R.id.chat, "field 'ivChat' and method 'toChat'");
        target.ivChat = finder.castView(view, R.id.chat, "field 'ivChat'", ImageView.class);
        chatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toChat();
            }
        });
        // Views without a click handler use the combined find-and-cast call. Their views are not
        // kept in the binder, because there is no listener to detach.
        target.llTop = finder.findRequiredViewAsType(source, R.id.resumeTop, "field 'llTop'", LinearLayout.class);
        target.tvDescTitle = finder.findRequiredViewAsType(source, R.id.resumeDesTitle, "field 'tvDescTitle'", TextView.class);
        target.tvDescTxt = finder.findRequiredViewAsType(source, R.id.resumeDesTxt, "field 'tvDescTxt'", TextView.class);
        view = finder.findRequiredView(source, R.id.noticeDetail, "field 'tvNotice' and method 'viewNotice'");
        target.tvNotice = finder.castView(view, R.id.noticeDetail, "field 'tvNotice'", TextView.class);
        noticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewNotice();
            }
        });
        target.ivStatusImg = finder.findRequiredViewAsType(source, R.id.resumeStatusImg, "field 'ivStatusImg'", ImageView.class);
        target.tvProjectType = finder.findRequiredViewAsType(source, R.id.projectType, "field 'tvProjectType'", TextView.class);
        // Cast to the custom CircleImage widget, so the layout must declare that class at this id
        // or binding throws.
        target.ciAvatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'ciAvatar'", CircleImage.class);
        target.ivGender = finder.findRequiredViewAsType(source, R.id.genderIcon, "field 'ivGender'", ImageView.class);
        target.tvName = finder.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
        target.tvAge = finder.findRequiredViewAsType(source, R.id.age, "field 'tvAge'", TextView.class);
        target.tvEdu = finder.findRequiredViewAsType(source, R.id.edu, "field 'tvEdu'", TextView.class);
        target.tvWorkYear = finder.findRequiredViewAsType(source, R.id.workYear, "field 'tvWorkYear'", TextView.class);
        target.tvUpdateTime = finder.findRequiredViewAsType(source, R.id.resumeUpdateTime, "field 'tvUpdateTime'", TextView.class);
        target.tvJobStatus = finder.findRequiredViewAsType(source, R.id.resumeJobStatus, "field 'tvJobStatus'", TextView.class);
        target.tvReportDuty = finder.findRequiredViewAsType(source, R.id.resumeReportDuty, "field 'tvReportDuty'", TextView.class);
        // The clickable element here is a RelativeLayout container rather than a button, and its
        // click calls toCloud().
        view = finder.findRequiredView(source, R.id.cloud, "field 'rlCloud' and method 'toCloud'");
        target.rlCloud = finder.castView(view, R.id.cloud, "field 'rlCloud'", RelativeLayout.class);
        cloudView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toCloud();
            }
        });
        target.llExpect = finder.findRequiredViewAsType(source, R.id.resumeExpect, "field 'llExpect'", LinearLayout.class);
        target.tvExpectSalary = finder.findRequiredViewAsType(source, R.id.expectSalary, "field 'tvExpectSalary'", TextView.class);
        target.tvExpectJob = finder.findRequiredViewAsType(source, R.id.expectJob, "field 'tvExpectJob'", TextView.class);
        target.tvExpectCity = finder.findRequiredViewAsType(source, R.id.expectCity, "field 'tvExpectCity'", TextView.class);
        target.tvExpectIndustry = finder.findRequiredViewAsType(source, R.id.expectIndustry, "field 'tvExpectIndustry'", TextView.class);
        // The contact row is clickable as a whole. The phone, email, icon and lock views below are
        // found from source, not from inside llContact.
        view = finder.findRequiredView(source, R.id.resumeContact, "field 'llContact' and method 'clickContact'");
        target.llContact = finder.castView(view, R.id.resumeContact, "field 'llContact'", LinearLayout.class);
        contactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickContact();
            }
        });
        target.tvContactPhone = finder.findRequiredViewAsType(source, R.id.resumeContactPhone, "field 'tvContactPhone'", TextView.class);
        target.tvContactEmail = finder.findRequiredViewAsType(source, R.id.resumeContactEmail, "field 'tvContactEmail'", TextView.class);
        target.ivContactIcon = finder.findRequiredViewAsType(source, R.id.contactIcon, "field 'ivContactIcon'", ImageView.class);
        target.tvContactLock = finder.findRequiredViewAsType(source, R.id.contactLockTxt, "field 'tvContactLock'", TextView.class);
        target.llSelfJudge = finder.findRequiredViewAsType(source, R.id.resumeSelfJudge, "field 'llSelfJudge'", LinearLayout.class);
        target.tvSelfJudge = finder.findRequiredViewAsType(source, R.id.resumeSelfJudgeTxt, "field 'tvSelfJudge'", TextView.class);
        target.flCareer = finder.findRequiredViewAsType(source, R.id.resumeCareer, "field 'flCareer'", FrameLayout.class);
        target.flProject = finder.findRequiredViewAsType(source, R.id.resumeProject, "field 'flProject'", FrameLayout.class);
        target.flEdu = finder.findRequiredViewAsType(source, R.id.resumeEdu, "field 'flEdu'", FrameLayout.class);
        target.flTraining = finder.findRequiredViewAsType(source, R.id.resumeTraining, "field 'flTraining'", FrameLayout.class);
        target.flPrize = finder.findRequiredViewAsType(source, R.id.resumePrize, "field 'flPrize'", FrameLayout.class);
        target.flSkill = finder.findRequiredViewAsType(source, R.id.resumeSkill, "field 'flSkill'", FrameLayout.class);
        target.llBottomBar = finder.findRequiredViewAsType(source, R.id.bottom_bar, "field 'llBottomBar'", LinearLayout.class);
        // The bottom bar holds three clickable text views, one large and two small, each wired to
        // its own activity method.
        view = finder.findRequiredView(source, R.id.bigBtn, "field 'tvBigBtn' and method 'toBigButton'");
        target.tvBigBtn = finder.castView(view, R.id.bigBtn, "field 'tvBigBtn'", TextView.class);
        bigBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toBigButton();
            }
        });
        view = finder.findRequiredView(source, R.id.smallBtn1, "field 'tvSmallBtn1' and method 'toSmallBtn1'");
        target.tvSmallBtn1 = finder.castView(view, R.id.smallBtn1, "field 'tvSmallBtn1'", TextView.class);
        smallBtn1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSmallBtn1();
            }
        });
        view = finder.findRequiredView(source, R.id.smallBtn2, "field 'tvSmallBtn2' and method 'toSmallBtn2'");
        target.tvSmallBtn2 = finder.castView(view, R.id.smallBtn2, "field 'tvSmallBtn2'", TextView.class);
        smallBtn2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSmallBtn2();
            }
        });
        // The back control has only a click handler and no activity field, so no cast is done and
        // the description mentions only the method.
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // The colors are resolved once against the given theme and stored as plain ints. A later
        // theme change does not update them unless the binder is rebuilt.
        target.mColorBao = Utils.getColor(res, theme, R.color.bao);
        target.mColorKeeper = Utils.getColor(res, theme, R.color.keeper);
        target.mColorHunter = Utils.getColor(res, theme, R.color.hunter);
    }

    /**
     * The precondition is a single call after the constructor. A second call finds target null and
     * throws IllegalStateException.
     */
    @Override
    public void unbind() {
        // Copies target into a local before anything is cleared, so the field can still be nulled
        // last.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this block, activity code that reads any of these fields gets null.
        target.ivFavi = null;
        target.ivChat = null;
        target.llTop = null;
        target.tvDescTitle = null;
        target.tvDescTxt = null;
        target.tvNotice = null;
        target.ivStatusImg = null;
        target.tvProjectType = null;
        target.ciAvatar = null;
        target.ivGender = null;
        target.tvName = null;
        target.tvAge = null;
        target.tvEdu = null;
        target.tvWorkYear = null;
        target.tvUpdateTime = null;
        target.tvJobStatus = null;
        target.tvReportDuty = null;
        target.rlCloud = null;
        target.llExpect = null;
        target.tvExpectSalary = null;
        target.tvExpectJob = null;
        target.tvExpectCity = null;
        target.tvExpectIndustry = null;
        target.llContact = null;
        target.tvContactPhone = null;
        target.tvContactEmail = null;
        target.ivContactIcon = null;
        target.tvContactLock = null;
        target.llSelfJudge = null;
        target.tvSelfJudge = null;
        target.flCareer = null;
        target.flProject = null;
        target.flEdu = null;
        target.flTraining = null;
        target.flPrize = null;
        target.flSkill = null;
        target.llBottomBar = null;
        target.tvBigBtn = null;
        target.tvSmallBtn1 = null;
        target.tvSmallBtn2 = null;

        // Removing each listener breaks the link from a view, through its captured target, back to
        // the activity. Otherwise a view that outlives unbind would keep the activity reachable.
        faviView.setOnClickListener(null);
        faviView = null;
        chatView.setOnClickListener(null);
        chatView = null;
        noticeView.setOnClickListener(null);
        noticeView = null;
        cloudView.setOnClickListener(null);
        cloudView = null;
        contactView.setOnClickListener(null);
        contactView = null;
        bigBtnView.setOnClickListener(null);
        bigBtnView = null;
        smallBtn1View.setOnClickListener(null);
        smallBtn1View = null;
        smallBtn2View.setOnClickListener(null);
        smallBtn2View = null;
        backView.setOnClickListener(null);
        backView = null;
        // Clearing target last is what makes a second unbind() call fail fast.
        this.target = null;
    }
}
