/*
 * Guide page view with no dynamic content. Its constructor only inflates the item_guide_3 layout
 * into itself and runs ButterKnife binding.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorvobex.zp2.R;

public class ItemGuide3 extends LinearLayout {

  public ItemGuide3(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.item_guide_3, this);
    ButterKnife.bind(this);
  }
}
