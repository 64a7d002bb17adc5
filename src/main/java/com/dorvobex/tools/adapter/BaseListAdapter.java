/*
 * Holds list rows in an in-memory ArrayList and exposes them to an Android list view through
 * BaseAdapter, leaving getView() to subclasses. Each mutator changes items and then calls
 * notifyDataSetChanged(), so the view redraws after every call. Subclasses can build rows with the
 * stored inflater and post work through the optional handler.
 */
package com.dorvobex.tools.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 轻量级列表数据适配器，没啥特别之处，简单实现数据容器增删改查，没有维护View，需要在子类中
 * 实现getView()函数，创建并绑定数据和View.
 *
 * <p>T为数据模型类型.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items = new ArrayList<>();
    protected LayoutInflater inflater;
    /**
     * Null when the one-argument constructor is used.
     */
    protected Handler handler;

    public BaseListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * 添加一条数据到末尾
     */
    public void addItem(T data) {
        items.add(data);
        notifyDataSetChanged();
    }

    /**
     * 添加多条数据到末尾
     */
    public void addItems(List<T> datas) {
        items.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 插入一组数据到指定的位置
     */
    public void insertItems(int position, List<T> datas) {
        // Unlike setItem and removeItemAt, there is no range check: a position below 0 or above
        // size() makes ArrayList throw IndexOutOfBoundsException, while a position equal to size()
        // appends.
        items.addAll(position, datas);
        notifyDataSetChanged();
    }

    /**
     * 添加一条数据到开始
     */
    public void addFirst(T data) {
        items.add(0, data);
        notifyDataSetChanged();
    }

    /**
     * 用指定对象替换指定位置的对象
     */
    public void setItem(int position, T data) {
        // Out-of-range positions are ignored, but the view is still told to refresh.
        if (position >= 0 && position < items.size()) {
            items.set(position, data);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空列表，重新设置数据
     */
    public void replaceItems(List<T> datas) {
        items.clear();
        if (datas != null) {
            items.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 删除指定位置的数据
     */
    public void removeItemAt(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * 删除指定对象
     */
    public void removeItem(T data) {
        // Removes only the first element that equals data; a value not in the list leaves it
        // unchanged.
        items.remove(data);
        notifyDataSetChanged();
    }

    /**
     * 清空所有数据
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取数据列表
     */
    public List<T> getItems() {
        // Returns the live list, not a copy, so edits made through it are not shown until one of
        // the mutators calls notifyDataSetChanged().
        return items;
    }
}
