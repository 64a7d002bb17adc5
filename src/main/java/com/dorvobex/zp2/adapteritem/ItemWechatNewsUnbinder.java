/*
 * Binds a news card row with one lead story and a list of sub-stories. The date, thumbnail, title
 * and sub-news container go into target fields. The lead-story view forwards clicks to
 * target.toFirstNews(). That view has no target field, so it is held privately for unbind to
 * remove its listener. Unbind must run once; a second call throws.
 */
package com.dorvobex.zp2.adapteritem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorvobex.zp2.R;

public class ItemWechatNewsUnbinder<T extends ItemWechatNews> implements Unbinder {
    protected T target;

    private View firstNewsView;

    public ItemWechatNewsUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.tvNewsDate = finder.findRequiredViewAsType(source, R.id.newsDate, "field 'tvNewsDate'", TextView.class);
        target.ivFirstNewsThumb = finder.findRequiredViewAsType(source, R.id.firstNewsThumb, "field 'ivFirstNewsThumb'", ImageView.class);
        target.tvFirstNewsTitle = finder.findRequiredViewAsType(source, R.id.firstNewsTitle, "field 'tvFirstNewsTitle'", TextView.class);
        // The sub-news container is bound as a LinearLayout; a layout that gives this id another
        // type fails the cast inside the lookup.
        target.llSubNews = finder.findRequiredViewAsType(source, R.id.subNewsList, "field 'llSubNews'", LinearLayout.class);
        View view;
        // This view is found only for its click, so the error text names the method alone.
        view = finder.findRequiredView(source, R.id.firstNews, "method 'toFirstNews'");
        firstNewsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toFirstNews();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvNewsDate = null;
        target.ivFirstNewsThumb = null;
        target.tvFirstNewsTitle = null;
        target.llSubNews = null;

        // The listener is detached before the reference is nulled, so the view no longer calls
        // into an unbound target.
        firstNewsView.setOnClickListener(null);
        firstNewsView = null;

        this.target = null;
    }
}
