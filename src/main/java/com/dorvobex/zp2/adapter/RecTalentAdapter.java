package com.dorvobex.zp2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.tools.adapter.BaseListAdapter;
import com.dorvobex.zp2.adapteritem.ItemRecTalent;
import com.dorvobex.zp2.model.ResumeDeliverySimple;

/**
 * Adapter that shows each ResumeDeliverySimple in an ItemRecTalent row, reusing a recycled row
 * when one is given.
 */
public class RecTalentAdapter extends BaseListAdapter<ResumeDeliverySimple> {

    public RecTalentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The cast assumes recycled views are ItemRecTalent rows created here.
        ItemRecTalent item = (ItemRecTalent) view;
        if (item == null) {
            item = new ItemRecTalent(context);
        }
        ResumeDeliverySimple rd = getItem(i);
        item.setDelivery(rd);
        return item;
    }
}
