/*
 * Implements ButterKnife's ViewBinder for JobDetailFragment: bind casts the target, and
 * createUnbinder returns a JobDetailFragmentBinding holding the target, finder and source.
 */
package com.dorvobex.zp2.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class JobDetailFragment_ViewBinder implements ViewBinder {
    @Override public Unbinder bind(Finder finder, Object target, Object source) {
        return createUnbinder(finder, (JobDetailFragment) target, source);
    }

    public Unbinder createUnbinder(final Finder finder, final JobDetailFragment target,
        Object source) {
        return new JobDetailFragmentBinding<>(target, finder, source);
    }
}
