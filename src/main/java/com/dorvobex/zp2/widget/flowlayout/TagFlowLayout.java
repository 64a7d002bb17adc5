/*
 * Rebuilds all tag containers from the adapter when the adapter is set or reports a change, and
 * turns taps into selection changes. The adapter owns the selected positions, and this view
 * mirrors them in each container's checked state. changeAdapter clears all children and adds one
 * container per position in order, so a child's index equals its adapter position, which the
 * single-select path in onTagClicked relies on.
 */
package com.dorvobex.zp2.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.dorvobex.zp2.R;

import java.util.Set;

/**
 * FlowLayout filled from a TagAdapter. Each tag sits in a checkable frame whose checked state the
 * tag view shares (duplicateParentState), so selectors with state_checked show the selection.
 * A tap asks the OnTagClickListener first; when it returns true (or there is none) and
 * auto_select_effect is on, the tag's selection flips, keeping at most max_select selected
 * (-1 = no limit; with 1 the new tag replaces the old one).
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter tagAdapter;
    private boolean autoSelectEffect;
    private int maxSelect;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // Unset attributes mean that taps select tags automatically and that there is no limit.
        autoSelectEffect = ta.getBoolean(R.styleable.TagFlowLayout_auto_select_effect, true);
        maxSelect = ta.getInt(R.styleable.TagFlowLayout_max_select, -1);
        ta.recycle();
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        // Through this listener, notifyDataChanged, setSelectedList and notifyItemInserted on the
        // adapter rebuild this view.
        tagAdapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                changeAdapter();
            }
        });
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Each rebuild discards the old tag views and asks the adapter for new ones.
        removeAllViews();
        Set<Integer> selected = tagAdapter.getSelectedSet();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            TagView container = new TagView(getContext());
            tagView.setDuplicateParentStateEnabled(true);
            MarginLayoutParams lp;
            // The tag's own layout params are copied to place the container in the flow. Without
            // any, the container wraps its content with 5 dp margins; at density 2.0 that is (int)
            // 10.5 = 10 px.
            if (tagView.getLayoutParams() != null) {
                lp = tagView.getLayoutParams() instanceof MarginLayoutParams
                        ? new MarginLayoutParams((MarginLayoutParams) tagView.getLayoutParams())
                        : new MarginLayoutParams(tagView.getLayoutParams());
            } else {
                lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int margin = (int) (5 * density + 0.5f);
                lp.setMargins(margin, margin, margin, margin);
            }
            container.addView(tagView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // The initial checked state comes from the adapter's selected set.
            container.setChecked(selected.contains(i));
            final int position = i;
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked((TagView) v, position);
                }
            });
            addView(container, lp);
        }
    }

    private void onTagClicked(TagView container, int position) {
        // No listener counts as handled; a listener that returns false leaves the selection
        // unchanged.
        boolean handled = onTagClickListener == null
                || onTagClickListener.onTagClick(container.getChildAt(0), position, this);
        if (!handled || !autoSelectEffect) {
            return;
        }
        Set<Integer> selected = tagAdapter.getSelectedSet();
        // Tapping a checked tag unchecks it whatever maxSelect is.
        if (container.isChecked()) {
            container.setChecked(false);
            selected.remove(position);
        } else if (maxSelect == 1 && selected.size() == 1) {
            // The one selected position is unchecked through the container at that child index;
            // for example, with selected {2}, tapping 4 unchecks container 2 and the set becomes
            // {4}.
            int previous = selected.iterator().next();
            ((TagView) getChildAt(previous)).setChecked(false);
            selected.clear();
            container.setChecked(true);
            selected.add(position);
        } else if (maxSelect <= 0 || selected.size() < maxSelect) {
            container.setChecked(true);
            selected.add(position);
        }
    }

    /**
     * A frame whose checked flag adds state_checked to its drawable state.
     */
    static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECK_STATE = new int[]{android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            // One extra slot is reserved so that state_checked fits when it is merged in.
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (isChecked()) {
                mergeDrawableStates(states, CHECK_STATE);
            }
            return states;
        }

        @Override
        public void setChecked(boolean checked) {
            // The drawable state is refreshed only on a real change, and the refresh calls
            // onCreateDrawableState again.
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
