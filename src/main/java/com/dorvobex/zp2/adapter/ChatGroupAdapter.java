package com.dorvobex.zp2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.tools.adapter.BaseListAdapter;
import com.dorvobex.zp2.adapteritem.ItemChatGroup;
import com.dorvobex.zp2.model.Chat;

import java.util.HashMap;

/**
 * Adapter for chat groups that pairs each row with its unread count, looked up by chat_group_id.
 */
public class ChatGroupAdapter extends BaseListAdapter<Chat> {

    private HashMap<Integer, Integer> newCounts = new HashMap<>();

    public ChatGroupAdapter(Context context) {
        super(context);
    }

    /**
     * Sets one group's count and redraws the list; addNewCounts merges many counts at once but
     * does not redraw.
     */
    public void updateNewCount(int groupId, int newCnt) {
        newCounts.put(groupId, newCnt);
        notifyDataSetChanged();
    }

    public void addNewCounts(HashMap<Integer, Integer> srcMap) {
        newCounts.putAll(srcMap);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemChatGroup item = (ItemChatGroup) convertView;
        if (item == null) {
            item = new ItemChatGroup(context);
        }
        Chat chat = getItem(position);
        // Groups with no entry show 0; for example, after updateNewCount(7, 3) the row whose
        // chat_group_id is 7 gets 3.
        int newCnt = 0;
        if (newCounts.containsKey(chat.chat_group_id)) {
            newCnt = newCounts.get(chat.chat_group_id);
        }
        item.bindChat(chat, newCnt);
        return item;
    }
}
