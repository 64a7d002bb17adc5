/*
 * Tab strip whose tabs are ItemTabView children added at runtime to an inner LinearLayout, each
 * identified by a string flag stored as its view tag. One shared click listener reads that tag,
 * marks the matching tab selected through setTab and then tells the registered TabViewListener the
 * flag. setTabNew looks up a tab the same way to toggle its new-item indicator. addTab relies on
 * init, run by every constructor, having bound llTabView and created the shared listener.
 */
package com.dorvobex.zp2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.adapteritem.ItemTabView;

public class TabView extends LinearLayout {
    public interface TabViewListener {
        void onTabSelected(String name);
    }

    /**
     * Kept to construct ItemTabView children in addTab.
     */
    private Context context;
    private TabViewListener tabListener;
    private OnClickListener tabClickListener;

    @BindView(R.id.tabView)
    LinearLayout llTabView;

    public TabView(Context context) {
        super(context);
        init(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.tab_view, this);
        ButterKnife.bind(this);
        tabClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf turns a missing tag into "null", so such a tab still reports a
                // name.
                String tabName = String.valueOf(v.getTag());
                setTab(tabName);
                if (tabListener != null) {
                    tabListener.onTabSelected(tabName);
                }
            }
        };
    }

    public void setTabListener(TabViewListener listener) {
        tabListener = listener;
    }

    public void addTab(final int resid, final String title, String flag) {
        ItemTabView tab = new ItemTabView(context);
        tab.setTab(title, resid);
        tab.setTag(flag);
        tab.setOnClickListener(tabClickListener);

        // Zero width with weight 1 gives every tab an equal share of the strip; with three tabs
        // each takes a third.
        LayoutParams llp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        llp.weight = 1;
        llTabView.addView(tab, llp);
    }

    /**
     * Selects every child whose tag equals tab and clears all others, so a null or unknown name
     * leaves no tab selected.
     */
    public void setTab(String tab) {
        int len = llTabView.getChildCount();
        for (int i = 0; i < len; i++) {
            String tag = String.valueOf(llTabView.getChildAt(i).getTag());
            if (tag.equals(tab)) {
                llTabView.getChildAt(i).setSelected(true);
            } else {
                llTabView.getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * Only the first child with a matching tag is changed; the cast assumes the children were
     * added by addTab.
     */
    public void setTabNew(String tab, boolean visible) {
        int len = llTabView.getChildCount();
        for (int i = 0; i < len; i++) {
            String tag = String.valueOf(llTabView.getChildAt(i).getTag());
            if (tag.equals(tab)) {
                ((ItemTabView) llTabView.getChildAt(i)).setNewVisible(visible);
                break;
            }
        }
    }
}
