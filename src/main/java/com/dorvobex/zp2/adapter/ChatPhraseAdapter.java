package com.dorvobex.zp2.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.tools.adapter.BaseListAdapter;
import com.dorvobex.zp2.adapteritem.ItemChatPhrase;
import com.dorvobex.zp2.model.ChatPhrase;

/**
 * Adapter for chat phrases that passes the current selected id and mode to every row, together
 * with its phrase.
 */
public class ChatPhraseAdapter extends BaseListAdapter<ChatPhrase> {

    /**
     * Both selectedId and mode start at 0, and each setter redraws every row, so a change reaches
     * all visible phrases at once.
     */
    private int selectedId;

    private int mode;

    public ChatPhraseAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public void setSelectedId(int sid) {
        selectedId = sid;
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemChatPhrase item = (ItemChatPhrase) view;
        if (item == null) {
            item = new ItemChatPhrase(context, handler);
        }

        ChatPhrase cp = getItem(i);
        item.bindPhrase(cp, selectedId, mode);
        return item;
    }
}
