package com.dorvobex.zp2.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.tools.adapter.BaseListAdapter;
import com.dorvobex.zp2.adapteritem.ItemLocationPoi;
import com.dorvobex.zp2.model.ChatLocation;

/**
 * Adapter for location points in chat; every row gets the same current title, and new rows are
 * given the adapter's handler.
 */
public class ChatLocationAdapter extends BaseListAdapter<ChatLocation> {

    private String title = "";

    public ChatLocationAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * Redraws all rows so each one is rebound with the new title.
     */
    public void setTitle(String curTitle) {
        title = curTitle;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemLocationPoi item = (ItemLocationPoi) view;
        if (item == null) {
            item = new ItemLocationPoi(context, handler);
        }
        ChatLocation cl = getItem(i);
        item.setLocation(cl, title);
        return item;
    }
}
