package com.dorvobex.dateandcity.wheel.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dorvobex.dateandcity.R;
import com.dorvobex.dateandcity.wheel.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel showing visibleItems rows from its adapter with the current one in the middle.
 * Dragging moves the rows, a fling keeps them running within the item range, and on release the
 * wheel settles on the nearest row. The changing listeners hear every change of the current item
 * (scrolling included); the scrolling listeners hear when movement starts and when it has settled.
 */
public class WheelView extends View {

	/**
	 * Settle animation length in ms; animation steps run FRAME_DELAY ms apart.
	 */
	private static final int SCROLL_DURATION = 300;
	private static final int FRAME_DELAY = 10;
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private int itemHeight = 0;
	private int itemWidth = 0;

	// Row views for the indices firstItem .. firstItem + childCount - 1, drawn but never attached
	private LinearLayout itemsLayout;
	private int firstItem;
	private boolean itemsDirty = true;
	/**
	 * Adapter row views kept for reuse and passed back as convertView; Spacers are never put here.
	 */
	private final List<View> recycled = new LinkedList<View>();

	// Pixels the rows are moved down from the position where currentItem sits in the middle
	private int scrollingOffset;
	private boolean scrolling;
	private boolean justifying;
	private Scroller scroller;
	private int lastScrollY;
	private GestureDetector gestureDetector;
	private Drawable centerDrawable;

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateItems();
		}

		@Override
		public void onInvalidated() {
			invalidateItems();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context) {
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.wheel_bg);
		}
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidateItems();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setViewAdapter(WheelAdapter viewAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = viewAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Views of the old adapter must not come back as convertViews of the new one
		itemsLayout.removeAllViews();
		recycled.clear();
		itemHeight = 0;
		itemWidth = 0;
		requestLayout();
		invalidateItems();
	}

	public WheelAdapter getViewAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves straight to index; an index outside the adapter's items is ignored.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemCount()) {
			return;
		}
		// Passing the same index does nothing: no listener call, and the offset is left as it is.
		if (index != currentItem) {
			// Zeroing the offset draws the new item exactly in the middle.
			scrollingOffset = 0;
			changeCurrentItem(index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	private void changeCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		invalidateItems();
		// Iterates over a copy, so a listener can add or remove listeners, or replace adapters,
		// while the others are being told.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private void invalidateItems() {
		itemsDirty = true;
		invalidate();
	}

	/**
	 * Height of one row: the first item's own height, or 40dp when it has none.
	 */
	private int getItemHeight() {
		if (itemHeight == 0 && adapter != null && adapter.getItemCount() > 0) {
			// The probe is measured with an unspecified width, so its natural width becomes the
			// wheel's preferred width. Afterwards it goes to recycled for reuse.
			View probe = adapter.getItemView(0, recycled.isEmpty() ? null : recycled.remove(0), itemsLayout);
			if (probe != null) {
				ViewGroup.LayoutParams lp = probe.getLayoutParams();
				int heightSpec = lp != null && lp.height > 0
						? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				probe.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
				itemHeight = probe.getMeasuredHeight();
				itemWidth = probe.getMeasuredWidth();
				recycled.add(probe);
			}
		}
		if (itemHeight > 0) {
			return itemHeight;
		}
		// For example, a density of 2.0 gives 80 px.
		return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, 40 px rows and 5 visible items give 200 px plus the vertical padding.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		int width = itemWidth + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		itemsDirty = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getItemHeight();
		if (adapter != null && adapter.getItemCount() > 0) {
			buildItems(h);
			canvas.save();
			// Shift that centres the current row. With h 80, a height of 400 and the current row
			// third in the layout: top = 240 + (80 - 400) / 2 = 80, so the row covers 160..240
			// around the centre at 200.
			int top = (currentItem - firstItem) * h + (h - getHeight()) / 2;
			canvas.translate(getPaddingLeft(), -top + scrollingOffset);
			itemsLayout.draw(canvas);
			canvas.restore();
		}
		if (centerDrawable != null) {
			int center = getHeight() / 2;
			centerDrawable.setBounds(0, center - h / 2, getWidth(), center + h / 2);
			centerDrawable.draw(canvas);
		}
	}

	/**
	 * Fills itemsLayout with the rows that can show at the current offset, plus one on each side.
	 * Positions before the first or after the last item get blank rows.
	 */
	private void buildItems(int h) {
		// One row more on each side, plus one for every whole row of offset. With 5 visible items
		// and offset 0: half is 3, so 7 rows. With offset 90 and h 40: half is 5, so 11 rows.
		int half = visibleItems / 2 + 1 + Math.abs(scrollingOffset) / h;
		int first = currentItem - half;
		int count = half * 2 + 1;
		// Rows are rebuilt only when marked dirty, when the window has moved, or when the row
		// count has changed.
		if (itemsDirty || first != firstItem || itemsLayout.getChildCount() != count) {
			itemsDirty = false;
			firstItem = first;
			for (int i = 0; i < itemsLayout.getChildCount(); i++) {
				View child = itemsLayout.getChildAt(i);
				if (!(child instanceof Spacer)) {
					recycled.add(child);
				}
			}
			itemsLayout.removeAllViews();
			for (int i = first; i < first + count; i++) {
				View view = null;
				if (i >= 0 && i < adapter.getItemCount()) {
					view = adapter.getItemView(i, recycled.isEmpty() ? null : recycled.remove(0), itemsLayout);
				}
				if (view == null) {
					view = new Spacer(getContext());
				}
				itemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
			}
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Rows restyled by the dialogs (text size) ask for a new layout
		if (itemsLayout.isLayoutRequested() || itemsLayout.getWidth() != width) {
			itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			// Touches are consumed even when disabled or without an adapter, so they never reach
			// the views below.
			return true;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && getParent() != null) {
			// Stops a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// A release that starts no fling settles the wheel right away
		if (!gestureDetector.onTouchEvent(event)
				&& (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A finger coming down halts any running fling or settle animation.
			stopAnimation();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the old position minus the new, so the sign is flipped: dragging down
			// gives a positive delta.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			int h = getItemHeight();
			int last = adapter.getItemCount() - 1;
			// Bounds keep the fling between the first and the last item
			int minY = scrollingOffset - currentItem * h;
			int maxY = scrollingOffset + (last - currentItem) * h;
			startScrolling();
			justifying = false;
			lastScrollY = 0;
			// Clamping against 0 keeps the starting point inside the range.
			scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, Math.min(minY, 0), Math.max(maxY, 0));
			startAnimation();
			return true;
		}
	};

	/**
	 * Moves the rows down by delta pixels; whenever the middle passes half a row the current item
	 * changes, but never beyond the first or last item.
	 */
	private void doScroll(int delta) {
		if (adapter == null || adapter.getItemCount() == 0) {
			return;
		}
		int h = getItemHeight();
		scrollingOffset += delta;
		// Whole rows contained in the offset; Java integer division truncates toward zero.
		int count = scrollingOffset / h;
		int pos = currentItem - count;
		int itemCount = adapter.getItemCount();
		int fixPos = scrollingOffset % h;
		// Past half a row, the wheel moves one more item. With h 40 and offset 25: count 0, fixPos
		// 25 > 20, so the current item drops by one and 25 - 40 = -15 px of offset remain.
		if (Math.abs(fixPos) <= h / 2) {
			fixPos = 0;
		}
		// At either end the item is clamped, and the excess offset is kept as overscroll.
		if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= itemCount) {
			count = currentItem - itemCount + 1;
			pos = itemCount - 1;
		} else if (pos > 0 && fixPos > 0) {
			pos--;
			count++;
		} else if (pos < itemCount - 1 && fixPos < 0) {
			pos++;
			count--;
		}
		// Saved before the listeners run, since they may call back into this wheel.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			changeCurrentItem(pos);
		} else {
			invalidate();
		}
		scrollingOffset = offset - count * h;
		if (getHeight() > 0) {
			// Overscroll is limited to one view height in either direction.
			scrollingOffset = Math.max(-getHeight(), Math.min(getHeight(), scrollingOffset));
		}
	}

	/**
	 * Animates the remaining offset back to zero so the current item sits in the middle.
	 */
	private void justify() {
		if (scrollingOffset != 0) {
			justifying = true;
			lastScrollY = 0;
			// The scroller climbs from 0 to the offset; the deltas sum to minus the offset, which
			// brings it back to 0.
			scroller.startScroll(0, 0, 0, scrollingOffset, SCROLL_DURATION);
			startAnimation();
		} else {
			justifying = false;
			finishScrolling();
		}
	}

	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			// Delta is the negative of the scroller's own movement, matching the sign used in
			// onScroll.
			int delta = lastScrollY - y;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// When a fling ends the wheel settles; when a settle ends, the scrolling listeners are
			// told.
			if (more && !scroller.isFinished()) {
				postDelayed(this, FRAME_DELAY);
			} else if (justifying) {
				justifying = false;
				finishScrolling();
			} else {
				justify();
			}
		}
	};

	private void startAnimation() {
		// Removing first keeps a single chain of animation steps running.
		removeCallbacks(animationStep);
		post(animationStep);
	}

	private void stopAnimation() {
		removeCallbacks(animationStep);
		scroller.forceFinished(true);
		justifying = false;
	}

	private void startScrolling() {
		// Listeners hear "started" once per movement, however many scroll events follow.
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/**
	 * Blank row before the first or after the last item.
	 */
	private static class Spacer extends View {
		Spacer(Context context) {
			super(context);
		}
	}
}
