package com.dorvobex.zp2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.tools.adapter.BaseListAdapter;
import com.dorvobex.zp2.adapteritem.ItemTalentInfo;
import com.dorvobex.zp2.model.TalentInfo;

import java.util.HashMap;

/**
 * Adapter for talent records that binds each row with extra text looked up by the account uuid,
 * plus a type string shared by all rows.
 */
public class TalentInfoAdapter extends BaseListAdapter<TalentInfo> {

    /**
     * Null until setType is called; neither setType nor addInfoMap redraws the list.
     */
    private String type;
    private HashMap<String, String> infoMap = new HashMap<>();

    public void setType(String type) {
        this.type = type;
    }

    public void addInfoMap(HashMap<String, String> srcMap) {
        infoMap.putAll(srcMap);
    }

    public TalentInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemTalentInfo entItem = (ItemTalentInfo) convertView;
        if (entItem == null) {
            entItem = new ItemTalentInfo(context);
        }
        TalentInfo info = getItem(position);
        // The key comes from the nested account, so every TalentInfo here needs a non-null
        // account; uuids without an entry get null text.
        String uuid = info.getAccount().getUuid();
        String text = infoMap.get(uuid);
        entItem.bindInfo(info, text, type);

        return entItem;
    }
}
