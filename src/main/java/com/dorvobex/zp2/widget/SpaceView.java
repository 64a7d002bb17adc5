/*
 * Inflates the space layout into itself; with only a Context constructor it is created from code,
 * not declared in XML.
 */
package com.dorvobex.zp2.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dorvobex.zp2.R;

public class SpaceView extends LinearLayout {
    public SpaceView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.space, this);
    }
}
