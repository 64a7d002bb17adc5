package com.dorvobex.zp2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.tools.adapter.BaseListAdapter;
import com.dorvobex.zp2.adapteritem.ItemChat;
import com.dorvobex.zp2.model.Chat;

import java.util.HashMap;

/**
 * List adapter for chat messages that shows a timestamp only on chats whose id was added to its
 * show-time set.
 */
public class ChatAdapter extends BaseListAdapter<Chat> {

    /**
     * Only the keys are read, and a chat shows its time when its chat_id is a key; addShowTimeIds
     * merges without refreshing, so the caller must call notifyDataSetChanged afterwards.
     */
    private HashMap<String, String> showTimeIds = new HashMap<>();

    public ChatAdapter(Context context) {
        super(context);
    }

    public void addShowTimeIds(HashMap<String, String> srcMap) {
        showTimeIds.putAll(srcMap);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemChat item = (ItemChat) convertView;
        if (item == null) {
            item = new ItemChat(context);
        }
        Chat chat = getItem(position);
        boolean showTime = false;
        if (showTimeIds.containsKey(chat.getChat_id())) {
            showTime = true;
        }
        item.bind(chat, showTime);
        return item;
    }
}
