/*
 * Binds the enterprise delivery list screen to an EntDeliveryActivity. The constructor sets the
 * job-name text, the down icon and the TabView field. Clicks on the job name call clickJobName(),
 * and clicks on a back view with no field call back(). unbind() nulls the three fields and
 * detaches both listeners, and a second call throws.
 */
package com.dorvobex.zp2.page.enterprise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.TabView;

public class EntDeliveryBinder<T extends EntDeliveryActivity>
        implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind() can remove their listeners. backView has no activity field.
     */
    private View jobNameView;
    private View backView;

    public EntDeliveryBinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        view = finder.findRequiredView(source, R.id.jobName, "field 'tvJobName' and method 'clickJobName'");
        target.tvJobName = finder.castView(view, R.id.jobName, "field 'tvJobName'", TextView.class);
        jobNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickJobName();
            }
        });
        // The down icon and the tab view have no click handlers here. Any tap behavior for them
        // would have to be set by the activity.
        target.ivDown = finder.findRequiredViewAsType(source, R.id.iconDown, "field 'ivDown'", ImageView.class);
        // Cast to the custom TabView, so the layout must use that class at R.id.deliveryTab.
        target.tvTab = finder.findRequiredViewAsType(source, R.id.deliveryTab, "field 'tvTab'", TabView.class);
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvJobName = null;
        target.ivDown = null;
        target.tvTab = null;

        jobNameView.setOnClickListener(null);
        jobNameView = null;
        backView.setOnClickListener(null);
        backView = null;
        this.target = null;
    }
}
