/*
 * Guide page view with no dynamic content. Its constructor inflates the item_guide_1 layout into
 * itself and runs ButterKnife binding, and nothing else.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorvobex.zp2.R;

public class ItemGuide1 extends LinearLayout {

  public ItemGuide1(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.item_guide_1, this);
    ButterKnife.bind(this);
  }
}
