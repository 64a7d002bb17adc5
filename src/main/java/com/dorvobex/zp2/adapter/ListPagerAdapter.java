/*
 * Serves a ViewPager whose pages are the list's own elements, each cast to View when added and
 * used directly as the page key. setViews replaces the list's contents and calls
 * notifyDataSetChanged. pendingNoneCount then makes the next getItemPosition calls return
 * POSITION_NONE, so the pager drops and re-instantiates its current pages instead of keeping stale
 * ones.
 */
package com.dorvobex.zp2.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ListPagerAdapter<T> extends PagerAdapter {

    private ArrayList<T> views = new ArrayList<>();

    // Number of upcoming getItemPosition calls that should force the pager to recreate its pages
    private int pendingNoneCount = 0;

    public void setViews(ArrayList<T> views) {
        // Starts from the old page count; notifyDataSetChanged then raises it to the new count if
        // that is larger.
        pendingNoneCount = this.views.size();
        this.views.clear();
        this.views.addAll(views);
        notifyDataSetChanged();
    }

    public ArrayList<T> getViews() {
        return views;
    }

    @Override
    public int getItemPosition(Object object) {
        if(pendingNoneCount > 0) {
            pendingNoneCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Example: 3 old pages and 5 new gives max(3, 5) = 5, so the next five position checks all
        // return POSITION_NONE.
        pendingNoneCount = Math.max(pendingNoneCount, getCount());
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the list element itself, so the page key and its view are the
        // same object.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page object itself, which may no longer be in the list after setViews.
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView((View)views.get(position), 0);
        return views.get(position);
    }
}
