/*
 * Tab strip built at runtime from ItemTopTabView children, each showing a text label and
 * identified by a string flag held in its view tag. Every tab shares one click listener that
 * selects the tapped tab via setTab and then passes its flag to the TopTabViewListener, if one is
 * set. setTabNew finds a tab by flag to show or hide its new-item mark. addTab relies on init, run
 * by each constructor, having bound llTabView and created the listener.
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
import com.dorvobex.zp2.adapteritem.ItemTopTabView;

public class TopTabView extends LinearLayout {
    public interface TopTabViewListener {
        void onTabSelected(String name);
    }

    private Context context;
    private TopTabViewListener listener;
    private OnClickListener tabClickListener;

    @BindView(R.id.tabView)
    LinearLayout llTabView;

    public TopTabView(Context context) {
        super(context);
        init(context);
    }

    public TopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.top_tab_view, this);
        ButterKnife.bind(this);
        tabClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab without a tag yields the name "null" here via String.valueOf.
                String tabName = String.valueOf(v.getTag());
                setTab(tabName);
                if (listener != null) {
                    listener.onTabSelected(tabName);
                }
            }
        };

    }

    public void setTabListener(TopTabViewListener listener) {
        this.listener = listener;
    }

    public void addTab(final String title, String flag) {
        ItemTopTabView tab = new ItemTopTabView(context);
        tab.setTabText(title);
        tab.setTag(flag);
        tab.setOnClickListener(tabClickListener);

        // Width 0 plus weight 1 splits the strip evenly; four tabs get a quarter each.
        LayoutParams llp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        llp.weight = 1;
        llTabView.addView(tab, llp);
    }

    /**
     * Exactly the tabs whose flag equals tab become selected and all others are cleared; duplicate
     * flags select several, and null selects none.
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
     * Stops at the first match, so with duplicate flags only the first tab changes; a name with no
     * match changes nothing.
     */
    public void setTabNew(String tab, boolean visible) {
        int len = llTabView.getChildCount();
        for (int i = 0; i < len; i++) {
            String tag = String.valueOf(llTabView.getChildAt(i).getTag());
            if (tag.equals(tab)) {
                ((ItemTopTabView) llTabView.getChildAt(i)).setNewVisible(visible);
                break;
            }
        }
    }
}
