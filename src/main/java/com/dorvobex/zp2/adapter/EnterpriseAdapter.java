package com.dorvobex.zp2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.tools.adapter.BaseListAdapter;
import com.dorvobex.zp2.adapteritem.ItemEntInfo;
import com.dorvobex.zp2.model.Enterprise;

import java.util.HashMap;

/**
 * Adapter for enterprises that binds each row with extra text looked up by the enterprise's
 * account uuid, plus one type value shared by all rows.
 */
public class EnterpriseAdapter extends BaseListAdapter<Enterprise> {

    /**
     * Defaults to 0; setType does not redraw, so set it before rows are shown or refresh the list
     * afterwards.
     */
    private int type;

    private HashMap<String, String> infoMap = new HashMap<>();

    public void setType(int type) {
        this.type = type;
    }

    public void addInfoMap(HashMap<String, String> srcMap) {
        infoMap.putAll(srcMap);
    }

    public EnterpriseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ItemEntInfo entItem = (ItemEntInfo) view;

        if (entItem == null) {
            entItem = new ItemEntInfo(context);
        }
        Enterprise info = getItem(position);
        String uuid = info.getAccount_uuid();
        // An account with no entry in infoMap gets null text; addInfoMap merges entries, and a
        // later value replaces an earlier one for the same uuid.
        String text = infoMap.get(uuid);
        entItem.bind(info, text, type);

        return entItem;
    }
}
