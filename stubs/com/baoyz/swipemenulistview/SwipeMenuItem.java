// Stand-in for com.baoyz.swipemenulistview.SwipeMenuItem (baoyz SwipeMenuListView, not served by Maven Central).
// Small working replacement: how one menu button looks (shown as a TextView by SwipeMenuListView).
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {

    final Context context;
    int backgroundResId;
    int width;
    String title;
    int titleColor;
    int titleSize;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(int resId) {
        backgroundResId = resId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(int resId) {
        title = context.getString(resId);
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public void setTitleSize(int size) {
        titleSize = size;
    }
}
