/*
 * Shows a single text tag from the item_txt_tag layout. setText forwards the string to the bound
 * TextView.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;

public class ItemTag extends LinearLayout {
	@BindView(R.id.tagTxt) TextView tvTag;

	public ItemTag(Context context) {
        super(context);
        inflate(context, R.layout.item_txt_tag, this);
		ButterKnife.bind(this);
    }

	public void setText(String txt) {
		tvTag.setText(txt);
	}
}
