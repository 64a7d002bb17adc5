package com.dorvobex.zp2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.tools.adapter.BaseListAdapter;
import com.dorvobex.zp2.adapteritem.ItemSysNotice;
import com.dorvobex.zp2.model.SysNotice;

/**
 * Adapter that shows each SysNotice in an ItemSysNotice row, reusing a recycled row when the list
 * supplies one.
 */
public class SysNoticeAdapter extends BaseListAdapter<SysNotice>{

    public SysNoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes recycled views are ItemSysNotice rows.
        ItemSysNotice item = (ItemSysNotice) convertView;
        if(item == null) {
            item = new ItemSysNotice(context);
        }

        SysNotice sn = getItem(position);
        item.bind(sn);

        return item;
    }
}
