package com.dorvobex.zp2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.tools.adapter.BaseListAdapter;
import com.dorvobex.zp2.adapteritem.ItemConsumeLog;
import com.dorvobex.zp2.model.ConsumeLog;

/**
 * Adapter for consumption records that binds each record with a divider flag, so rows show a
 * divider everywhere except after the last entry.
 */
public class ConsumeLogAdapter extends BaseListAdapter<ConsumeLog> {

    public ConsumeLogAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemConsumeLog item = (ItemConsumeLog) convertView;
        if (item == null) {
            item = new ItemConsumeLog(context);
        }
        ConsumeLog log = getItem(position);
        boolean isShowLine = true;
        // With 3 items, positions 0 and 1 get a divider and position 2 does not.
        if (position == getCount() - 1) {
            isShowLine = false;
        }
        item.bindData(log, isShowLine);
        return item;
    }
}
