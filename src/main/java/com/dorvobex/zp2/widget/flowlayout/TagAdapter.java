package com.dorvobex.zp2.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tag views of a TagFlowLayout and holds which positions are selected.
 */
public abstract class TagAdapter<T> {
    /**
     * A list passed in is used as given, so changes made to it show only after notifyDataChanged.
     * An array is copied.
     */
    private List<T> tagDatas;
    /**
     * The positions of selected tags. TagFlowLayout edits this set directly when tags are tapped.
     */
    private final Set<Integer> selectedSet = new HashSet<>();
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    public TagAdapter(T[] datas) {
        tagDatas = new ArrayList<>(Arrays.asList(datas));
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    /**
     * Replaces the selection; call before setAdapter so the first layout shows it.
     */
    public void setSelectedList(Set<Integer> set) {
        selectedSet.clear();
        if (set != null) {
            selectedSet.addAll(set);
        }
        // Until a TagFlowLayout has the adapter, the selection is only stored.
        notifyDataChanged();
    }

    Set<Integer> getSelectedSet() {
        return selectedSet;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        // position must be in 0..getCount()-1.
        return tagDatas.get(position);
    }

    /**
     * For an item already put into the data list at position: later selected positions move up
     * by one and the tags are rebuilt.
     */
    public void notifyItemInserted(int position) {
        Set<Integer> shifted = new HashSet<>();
        for (Integer pos : selectedSet) {
            // For example, selection {1, 3} with an insertion at 2 becomes {1, 4}, and an
            // insertion at 1 gives {2, 4}.
            shifted.add(pos >= position ? pos + 1 : pos);
        }
        selectedSet.clear();
        selectedSet.addAll(shifted);
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
