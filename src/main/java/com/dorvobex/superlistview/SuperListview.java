/*
 * Builds in code a FrameLayout that holds a SwipeRefreshLayout around a ListView, a centered
 * progress view, a bottom load-more progress and an optional empty view, styled from XML
 * attributes. The constructors read the attributes first and only then build the views, because
 * initView applies what initAttrs stored. This view is the list's scroll listener: onScroll asks
 * the OnLoadMoreListener for more items near the end and hands both scroll events on to the
 * swipe-to-dismiss helper once there is one. Each data change on the adapter passed to setAdapter
 * resets the refreshing, load-more and empty states.
 */
package com.dorvobex.superlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dorvobex.superlistview.swipe.OnSwipeDismissCallback;
import com.dorvobex.superlistview.swipe.SwipeDismissListViewTouchListener;
import com.dorvobex.zp2.R;

/**
 * A ListView inside a pull-to-refresh layout, with a centered progress shown until an adapter is
 * set, an optional empty view, and a bottom progress shown while more items are asked for.
 */
public class SuperListview extends FrameLayout implements AbsListView.OnScrollListener {

    protected ListView mList;
    protected SwipeRefreshLayout mPtrLayout;
    protected View mProgress;
    protected View mMoreProgress;
    protected View mEmpty;

    /**
     * Set by setupMoreListener, and also reported to the listener as numberBeforeMore.
     */
    protected int ITEM_LEFT_TO_LOAD_MORE = 10;
    /**
     * True from a load-more request until the adapter's data changes or setLoadingMore(false) is
     * called; while it is true, no further request is made.
     */
    protected boolean isLoadingMore;
    protected OnLoadMoreListener mOnMoreListener;
    /**
     * The list has a single scroll listener, this view, so the swipe helper's scroll listener is
     * kept here and called from both scroll callbacks.
     */
    protected AbsListView.OnScrollListener mSwipeDismissScrollListener;
    protected ListAdapter mAdapter;

    /**
     * In this declaration only mScrollbarStyle starts at -1; the other four start at 0, which
     * initView treats as not set.
     */
    private int mEmptyId, mProgressId, mMoreProgressId, mSelector, mScrollbarStyle = -1;
    /**
     * -1 marks mPadding and mDividerHeight as not set. The Context-only constructor never runs
     * initAttrs, so these defaults give a list with no padding, the theme's divider, default
     * progress bars and no empty view.
     */
    private int mPadding = -1, mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom, mDividerHeight = -1;
    private boolean mClipToPadding;
    private Drawable mDivider;

    public SuperListview(Context context) {
        super(context);
        initView();
    }

    public SuperListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initView();
    }

    public SuperListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        initView();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.superlistview);
        try {
            mEmptyId = a.getResourceId(R.styleable.superlistview_superlv__empty, 0);
            mProgressId = a.getResourceId(R.styleable.superlistview_superlv__progress, 0);
            mMoreProgressId = a.getResourceId(R.styleable.superlistview_superlv__moreProgress, 0);
            mSelector = a.getResourceId(R.styleable.superlistview_superlv__listSelector, 0);
            mDivider = a.getDrawable(R.styleable.superlistview_superlv__listDivider);
            mDividerHeight = a.getDimensionPixelSize(R.styleable.superlistview_superlv__listDividerHeight, -1);
            mClipToPadding = a.getBoolean(R.styleable.superlistview_superlv__listClipToPadding, false);
            // A listPadding value wins over the four side attributes, e.g. listPadding of 8px
            // gives 8 on every side even when listPaddingTop is also set.
            mPadding = a.getDimensionPixelSize(R.styleable.superlistview_superlv__listPadding, -1);
            mPaddingLeft = a.getDimensionPixelSize(R.styleable.superlistview_superlv__listPaddingLeft, 0);
            mPaddingTop = a.getDimensionPixelSize(R.styleable.superlistview_superlv__listPaddingTop, 0);
            mPaddingRight = a.getDimensionPixelSize(R.styleable.superlistview_superlv__listPaddingRight, 0);
            mPaddingBottom = a.getDimensionPixelSize(R.styleable.superlistview_superlv__listPaddingBottom, 0);
            mScrollbarStyle = a.getInt(R.styleable.superlistview_superlv__scrollbarStyle, -1);
        } finally {
            a.recycle();
        }
    }

    private void initView() {
        Context context = getContext();
        mPtrLayout = new SwipeRefreshLayout(context);
        mPtrLayout.setId(R.id.ptr_layout);
        // Pull to refresh stays off until a refresh listener is set.
        mPtrLayout.setEnabled(false);

        mList = new ListView(context);
        mList.setId(android.R.id.list);
        mList.setClipToPadding(mClipToPadding);
        if (mDivider != null) {
            mList.setDivider(mDivider);
        }
        if (mDividerHeight != -1) {
            mList.setDividerHeight(mDividerHeight);
        }
        if (mSelector != 0) {
            mList.setSelector(mSelector);
        }
        if (mPadding != -1) {
            mList.setPadding(mPadding, mPadding, mPadding, mPadding);
        } else {
            mList.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        }
        if (mScrollbarStyle != -1) {
            mList.setScrollBarStyle(mScrollbarStyle);
        }
        mList.setOnScrollListener(this);
        // Children that FrameLayout adds later are drawn above this one, which is how the progress
        // and empty views show over the list.
        mPtrLayout.addView(mList, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mPtrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mProgress = mProgressId != 0 ? inflateView(mProgressId) : new ProgressBar(context);
        addView(mProgress, layoutParamsOf(mProgress, Gravity.CENTER));

        mMoreProgress = mMoreProgressId != 0 ? inflateView(mMoreProgressId) : new ProgressBar(context);
        mMoreProgress.setVisibility(View.GONE);
        addView(mMoreProgress, layoutParamsOf(mMoreProgress, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        if (mEmptyId != 0) {
            mEmpty = inflateView(mEmptyId);
            mEmpty.setVisibility(View.GONE);
            addView(mEmpty);
        }
    }

    private View inflateView(int layoutId) {
        // Inflating with this as root, but not attached, gives the view FrameLayout layout params
        // from its XML, which layoutParamsOf then keeps.
        return LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    private LayoutParams layoutParamsOf(View view, int gravity) {
        // An inflated view keeps its own params, so the gravity argument applies only to a
        // ProgressBar made in code, which has none.
        if (view.getLayoutParams() instanceof LayoutParams) {
            return (LayoutParams) view.getLayoutParams();
        }
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
    }

    public ListView getList() {
        return mList;
    }

    /**
     * Hides the progress and shows the list; each later change of the adapter's data ends the
     * refresh and the load-more state and shows the empty view when there are no items.
     */
    public void setAdapter(ListAdapter adapter) {
        // The adapter must not be null, since an observer is registered on it; that observer
        // reacts to onChanged only, not onInvalidated.
        mAdapter = adapter;
        mList.setAdapter(adapter);
        mProgress.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
        mPtrLayout.setRefreshing(false);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateAfterDataChange();
            }
        });
        if (mEmpty != null) {
            mEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void updateAfterDataChange() {
        mPtrLayout.setRefreshing(false);
        isLoadingMore = false;
        mProgress.setVisibility(View.GONE);
        mMoreProgress.setVisibility(View.GONE);
        if (mEmpty != null) {
            // mAdapter is read when the change arrives, so the count is that of the latest adapter
            // set.
            mEmpty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    /**
     * Takes color resource ids.
     */
    public void setRefreshingColor(int colRes1, int colRes2, int colRes3, int colRes4) {
        mPtrLayout.setColorSchemeResources(colRes1, colRes2, colRes3, colRes4);
    }

    /**
     * The listener is asked for more when no more than max items are left below the visible
     * ones; it is not asked again until the adapter's data changes.
     */
    public void setupMoreListener(OnLoadMoreListener listener, int max) {
        mOnMoreListener = listener;
        ITEM_LEFT_TO_LOAD_MORE = max;
    }

    public void setLoadingMore(boolean isLoadingMore) {
        // false lets the next qualifying scroll ask again without a data change; true holds
        // requests off.
        this.isLoadingMore = isLoadingMore;
    }

    public void hideProgress() {
        mProgress.setVisibility(View.GONE);
    }

    public void hideMoreProgress() {
        // Only hides the view; isLoadingMore stays set, so no new request is made until the data
        // changes or setLoadingMore(false) is called.
        mMoreProgress.setVisibility(View.GONE);
    }

    /**
     * With autoRemove, dismissed rows are also removed from an ArrayAdapter before the callback
     * is told.
     */
    public void setupSwipeToDismiss(final OnSwipeDismissCallback callback, final boolean autoRemove) {
        SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(mList,
                new OnSwipeDismissCallback() {
                    @Override
                    public boolean canDismiss(int position) {
                        return callback.canDismiss(position);
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                        // Removing in the given order keeps the later positions valid only when
                        // they arrive highest first, e.g. [5, 2] removes item 5 and then item 2,
                        // which has not moved. notifyDataSetChanged reaches the observer from
                        // setAdapter, so the empty view shows if the last row went.
                        if (autoRemove && mAdapter instanceof ArrayAdapter) {
                            ArrayAdapter<Object> arrayAdapter = (ArrayAdapter<Object>) mAdapter;
                            for (int position : reverseSortedPositions) {
                                arrayAdapter.remove(arrayAdapter.getItem(position));
                            }
                            arrayAdapter.notifyDataSetChanged();
                        }
                        // Runs after the automatic removal when one took place, so the caller sees
                        // the adapter without the dismissed rows.
                        callback.onDismiss(listView, reverseSortedPositions);
                    }
                });
        mSwipeDismissScrollListener = touchListener.makeScrollListener();
        // This replaces any touch listener set on the list before.
        mList.setOnTouchListener(touchListener);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mSwipeDismissScrollListener != null) {
            mSwipeDismissScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 50 items, 35 as the first visible one and 8 visible leave 7, which at the
        // default threshold of 10 starts a request. totalItemCount > visibleItemCount keeps a list
        // that fits on screen, an empty one included, from asking.
        int itemsLeft = totalItemCount - firstVisibleItem - visibleItemCount;
        if (itemsLeft <= ITEM_LEFT_TO_LOAD_MORE && totalItemCount > visibleItemCount && !isLoadingMore
                && mOnMoreListener != null && mAdapter != null) {
            isLoadingMore = true;
            mMoreProgress.setVisibility(View.VISIBLE);
            // numberOfItems is the adapter's own count, not totalItemCount.
            mOnMoreListener.onLoadMore(mAdapter.getCount(), ITEM_LEFT_TO_LOAD_MORE, firstVisibleItem);
        }
        if (mSwipeDismissScrollListener != null) {
            mSwipeDismissScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
