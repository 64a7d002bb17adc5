package com.dorvobex.zp2.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.tools.adapter.BaseListAdapter;
import com.dorvobex.zp2.adapteritem.ItemCloudResume;
import com.dorvobex.zp2.model.CloudResume;

/**
 * Adapter for cloud resumes; each row gets its resume, the adapter's handler and a flag for
 * drawing its divider line.
 */
public class CloudResumeAdapter extends BaseListAdapter<CloudResume> {

    public CloudResumeAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ItemCloudResume item = (ItemCloudResume) view;
        if (item == null) {
            item = new ItemCloudResume(context);
        }

        CloudResume rd = getItem(position);
        boolean isShowLine = true;
        // Only the last row hides its divider: with 5 items, positions 0 to 3 show it and position
        // 4 does not.
        if(position == getCount() - 1){
            isShowLine = false;
        }
        item.bindData(rd, handler, isShowLine);
        return item;
    }
}
