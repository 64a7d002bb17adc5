package com.dorvobex.zp2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.tools.adapter.BaseListAdapter;
import com.dorvobex.zp2.adapteritem.ItemPushNotice;
import com.dorvobex.zp2.model.PushNotice;

/**
 * Adapter that shows each PushNotice in an ItemPushNotice row, reusing a recycled row when the
 * list supplies one.
 */
public class PushNoticeAdapter extends BaseListAdapter<PushNotice>{

    public PushNoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes any recycled view came from this adapter.
        ItemPushNotice item = (ItemPushNotice) convertView;
        if(item == null) {
            item = new ItemPushNotice(context);
        }

        PushNotice pn = getItem(position);
        item.setNotice(pn);

        return item;
    }
}
