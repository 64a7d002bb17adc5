/*
 * Fills a HeaderMsgNotice with two parallel groups of views, one for sys and one for push. Each
 * group has a LinearLayout container plus new-count, title, date and content text views. Clicking
 * a container calls toSys or toPush through a debounced listener. Both containers are stored on
 * the dialog and also kept privately for unbind. unbind nulls the ten view fields, detaches both
 * listeners and clears target; a second call throws.
 */
package com.dorvobex.zp2.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class HeaderMsgNoticeUnbinder<T extends HeaderMsgNotice> implements Unbinder {
    protected T target;
    private View viewSys;
    private View viewPush;

    public HeaderMsgNoticeUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // The container is found once and cast to LinearLayout because it is both stored in llSys
        // and given the listener. The child text views below need no listener and use
        // findRequiredViewAsType.
        view = finder.findRequiredView(source, R.id.sys, "field 'llSys' and method 'toSys'");
        target.llSys = finder.castView(view, R.id.sys, "field 'llSys'", LinearLayout.class);
        viewSys = view;
        // After one handled click, clicks on any debounced view are ignored until the re-enable
        // posted to the main thread runs, so a double tap calls toSys once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSys();
            }
        });
        target.tvSysNewCnt = finder.findRequiredViewAsType(source, R.id.sysNewCnt, "field 'tvSysNewCnt'", TextView.class);
        target.tvSysTitle = finder.findRequiredViewAsType(source, R.id.sysTitle, "field 'tvSysTitle'", TextView.class);
        target.tvSysDate = finder.findRequiredViewAsType(source, R.id.sysDate, "field 'tvSysDate'", TextView.class);
        target.tvSysContent = finder.findRequiredViewAsType(source, R.id.sysContent, "field 'tvSysContent'", TextView.class);
        // Same pattern as the sys container, with its own kept view so each listener can be
        // removed separately.
        view = finder.findRequiredView(source, R.id.push, "field 'llPush' and method 'toPush'");
        target.llPush = finder.castView(view, R.id.push, "field 'llPush'", LinearLayout.class);
        viewPush = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toPush();
            }
        });
        target.tvPushNewCnt = finder.findRequiredViewAsType(source, R.id.pushNewCnt, "field 'tvPushNewCnt'", TextView.class);
        target.tvPushTitle = finder.findRequiredViewAsType(source, R.id.pushTitle, "field 'tvPushTitle'", TextView.class);
        target.tvPushDate = finder.findRequiredViewAsType(source, R.id.pushDate, "field 'tvPushDate'", TextView.class);
        target.tvPushContent = finder.findRequiredViewAsType(source, R.id.pushContent, "field 'tvPushContent'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llSys = null;
        target.tvSysNewCnt = null;
        target.tvSysTitle = null;
        target.tvSysDate = null;
        target.tvSysContent = null;
        target.llPush = null;
        target.tvPushNewCnt = null;
        target.tvPushTitle = null;
        target.tvPushDate = null;
        target.tvPushContent = null;

        // Listeners are removed through the kept views, since llSys and llPush on the dialog were
        // nulled just above.
        viewSys.setOnClickListener(null);
        viewSys = null;
        viewPush.setOnClickListener(null);
        viewPush = null;

        this.target = null;
    }
}
