package com.dorvobex.zp2.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.tools.adapter.BaseListAdapter;
import com.dorvobex.zp2.adapteritem.ItemChatOnlineJob;
import com.dorvobex.zp2.model.Job;

/**
 * Adapter for jobs that passes the current selected job id to every row along with its job.
 */
public class ChatOnlineJobAdapter extends BaseListAdapter<Job> {

    /**
     * Null until setSelectedId is called; setting it redraws all rows, so the new selection
     * reaches every visible row.
     */
    private String selectedId;

    public ChatOnlineJobAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public void setSelectedId(String jid) {
        selectedId = jid;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemChatOnlineJob item = (ItemChatOnlineJob) view;
        if (item == null) {
            item = new ItemChatOnlineJob(context, handler);
        }
        Job info = getItem(i);
        item.bindJob(info, selectedId);
        return item;
    }
}
