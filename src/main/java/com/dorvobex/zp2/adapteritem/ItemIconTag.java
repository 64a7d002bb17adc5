/*
 * Small tag view that pairs an icon with a label. One setText overload updates both the icon and
 * the label, and the other updates only the label.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;

public class ItemIconTag extends LinearLayout {
  @BindView(R.id.tagIcon)
  ImageView ivIcon;
  @BindView(R.id.tagTxt)
  TextView tvTxt;

  public ItemIconTag(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.item_icon_tag, this);
    ButterKnife.bind(this);
  }

  public void setText(int resId, String txt) {
    ivIcon.setImageResource(resId);
    tvTxt.setText(txt);
  }

  /**
   * The icon stays as it was last set, or as the layout default if it was never set.
   */
  public void setText(String txt) {
    tvTxt.setText(txt);
  }
}
