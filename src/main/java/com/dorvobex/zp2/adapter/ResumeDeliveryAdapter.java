package com.dorvobex.zp2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.tools.adapter.BaseListAdapter;
import com.dorvobex.zp2.adapteritem.ItemTalentDelivery;
import com.dorvobex.zp2.model.ResumeDelivery;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for resume deliveries that also keeps an expanded or collapsed state per delivery uuid;
 * each row is built with a reference to this adapter, which exposes isExpanded and setExpanded.
 */
public class ResumeDeliveryAdapter extends BaseListAdapter<ResumeDelivery> {

    private HashMap<String,Boolean> expandedStates = new HashMap<>();

    public ResumeDeliveryAdapter(Context context) {
        super(context);
    }

    @Override
    public void replaceItems(List<ResumeDelivery> itemList){
        // Replacing the items resets all state: old entries are dropped and each new uuid starts
        // collapsed, with duplicate uuids sharing one entry.
        expandedStates.clear();
        for(ResumeDelivery delivery : itemList){
            expandedStates.put(delivery.getUuid(), false);
        }
        super.replaceItems(itemList);
    }

    public boolean isExpanded(String deliveryId){
        // The id must be a key in the map, as set by replaceItems or setExpanded; for any other id
        // get returns null, and unboxing it throws NullPointerException.
        return expandedStates.get(deliveryId);
    }

    public void setExpanded(String deliveryId, boolean expanded){
        expandedStates.put(deliveryId, expanded);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ResumeDelivery rd = getItem(i);
        ItemTalentDelivery talentItem = (ItemTalentDelivery) view;
        if (talentItem == null) {
            talentItem = new ItemTalentDelivery(context, this);
        }
        talentItem.bindDelivery(rd);
        return talentItem;
    }
}
