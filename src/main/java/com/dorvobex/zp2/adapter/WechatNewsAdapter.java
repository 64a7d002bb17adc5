package com.dorvobex.zp2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvobex.tools.adapter.BaseListAdapter;
import com.dorvobex.zp2.adapteritem.ItemWechatNews;
import com.dorvobex.zp2.model.WechatNews;

/**
 * Adapter that shows each WechatNews entry in an ItemWechatNews row, reusing a recycled row when
 * the list supplies one.
 */
public class WechatNewsAdapter extends BaseListAdapter<WechatNews> {

    public WechatNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The cast assumes any recycled view is an ItemWechatNews created by this adapter.
        ItemWechatNews newsItem = (ItemWechatNews) view;

        if (newsItem == null) {
            newsItem = new ItemWechatNews(context);
        }

        WechatNews news = getItem(position);
        newsItem.bindNews(news);

        return newsItem;
    }
}
