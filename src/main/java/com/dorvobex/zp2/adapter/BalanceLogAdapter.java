/*
 * List adapter that renders each BalanceLog as an ItemBalanceLog row and hands every row the same
 * click listener.
 */
package com.dorvobex.zp2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.tools.adapter.BaseListAdapter;
import com.dorvobex.zp2.adapteritem.ItemBalanceLog;
import com.dorvobex.zp2.model.BalanceLog;

public class BalanceLogAdapter extends BaseListAdapter<BalanceLog> {

    private ItemBalanceLog.OnLogClickListener listener;

    public BalanceLogAdapter(Context context) {
        super(context);
    }

    public void setListener(ItemBalanceLog.OnLogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused by cast, so every view this list recycles must be an
        // ItemBalanceLog; the listener is rebound on each call, so a listener set later reaches
        // rows as they are redrawn.
        ItemBalanceLog item = (ItemBalanceLog) convertView;
        if (item == null) {
            item = new ItemBalanceLog(context);
        }
        BalanceLog log = getItem(position);
        item.bind(log, listener);
        return item;
    }
}
