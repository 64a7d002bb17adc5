package com.dorvobex.zp2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.tools.adapter.BaseListAdapter;
import com.dorvobex.zp2.adapteritem.ItemTalentJob;
import com.dorvobex.zp2.model.Job;

/**
 * Adapter that shows each Job in an ItemTalentJob row, reusing a recycled row when the list
 * supplies one.
 */
public class TalentJobAdapter extends BaseListAdapter<Job> {

    public TalentJobAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The cast assumes recycled views are ItemTalentJob rows.
        ItemTalentJob jobItem = (ItemTalentJob) view;

        if (jobItem == null) {
            jobItem = new ItemTalentJob(context);
        }

        Job job = getItem(position);
        jobItem.bindJob(job);
        return jobItem;
    }
}
