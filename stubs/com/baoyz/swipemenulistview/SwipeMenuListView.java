// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (baoyz SwipeMenuListView, not served by Maven Central).
// Small working replacement: a ListView whose rows each get a menu built through the
// SwipeMenuCreator. A horizontal swipe on a row in the set direction shows its menu beside the row
// (no slide animation; the interpolators are kept); a tap on a menu button calls
// OnMenuItemClickListener(position in the adapter, menu, button index), and the menu closes unless
// the listener returns true. performMenuItemClick does the same swipe and tap for a test.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private int direction = DIRECTION_LEFT;
    private Interpolator openInterpolator;
    private Interpolator closeInterpolator;
    private MenuAdapter menuAdapter;
    private int openPosition = -1;
    private float downX;
    private float downY;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        openInterpolator = interpolator;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        closeInterpolator = interpolator;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        menuAdapter = new MenuAdapter(adapter);
        super.setAdapter(menuAdapter);
    }

    /**
     * Test hook: swipes open the menu of the row at the given adapter position and taps its button
     * at the given index. Returns whether a listener was called.
     */
    public boolean performMenuItemClick(int position, int index) {
        View child = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        if (child instanceof MenuRow && ((MenuRow) child).position == position) {
            openMenu((MenuRow) child);
            return ((MenuRow) child).menuView.getChildAt(index).performClick();
        }
        // the row is not laid out on screen: its menu is built as it would be when shown
        return onMenuItemClick(position, buildMenu(position), index);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            // Unlike the library, which drags the row after the finger on each move, nothing
            // happens here until the lift: only then is the whole gesture judged a swipe, and the
            // moves before it pass straight to the list.
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    // a swipe, not a tap: the list gets a cancel instead of the lift
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                    if (row instanceof MenuRow && dx * direction < 0) {
                        openMenu((MenuRow) row);
                    } else {
                        closeMenus();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void openMenu(MenuRow row) {
        closeMenus();
        openPosition = row.position;
        // Showing the menu narrows the row's content, which has weight 1, instead of sliding the
        // content aside by the menu's width as the library does.
        row.menuView.setVisibility(VISIBLE);
    }

    private void closeMenus() {
        openPosition = -1;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MenuRow) {
                ((MenuRow) getChildAt(i)).menuView.setVisibility(GONE);
            }
        }
    }

    private boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        boolean keepOpen = false;
        boolean called = onMenuItemClickListener != null;
        if (called) {
            keepOpen = onMenuItemClickListener.onMenuItemClick(position, menu, index);
        }
        if (!keepOpen) {
            closeMenus();
        }
        return called;
    }

    private SwipeMenu buildMenu(int position) {
        SwipeMenu menu = new SwipeMenu(getContext());
        menu.viewType = menuAdapter.adapter.getItemViewType(position);
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        return menu;
    }

    /** One list row: the adapter's view with its menu buttons beside it (hidden until opened). */
    private final class MenuRow extends LinearLayout {
        final LinearLayout menuView;
        View content;
        int position;

        MenuRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            menuView = new LinearLayout(context);
            menuView.setOrientation(HORIZONTAL);
            menuView.setVisibility(GONE);
            addView(menuView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void bind(final int position, View view) {
            this.position = position;
            if (view != content) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                // the menu sits on the side the row is swiped away from
                addView(view, direction == DIRECTION_LEFT ? 0 : 1,
                        new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            // The creator runs again on every bind, whereas the library builds a row's menu only
            // when it first creates that row view and keeps that menu when the view is reused.
            final SwipeMenu menu = buildMenu(position);
            menuView.removeAllViews();
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.title);
                button.setTextColor(item.titleColor);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                if (item.backgroundResId != 0) {
                    button.setBackgroundResource(item.backgroundResId);
                }
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(MenuRow.this.position, menu, index);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            // Unlike the library, which closes the menu of a row view it reuses, a row bound at
            // the open position shows its menu again, so the open menu stays with that adapter
            // position through scrolling.
            menuView.setVisibility(position == openPosition ? VISIBLE : GONE);
        }
    }

    /** Wraps the app's adapter so that each of its rows comes with a menu. */
    private final class MenuAdapter implements WrapperListAdapter {
        final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            row.bind(position, adapter.getView(position, row.content, parent));
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
