/*
 * Location result row that shows a place title and address. The row whose title equals the current
 * title is colored green. A click posts a message with what=100 and the bound ChatLocation as obj
 * to the Handler given to the constructor, so whoever owns that Handler reacts to the choice.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.ChatLocation;

public class ItemLocationPoi extends LinearLayout {
    @BindView(R.id.title) TextView tvTitle;
    @BindView(R.id.address) TextView tvAddress;

    @BindColor(R.color.btn_green) int colorGreen;
    @BindColor(R.color.font_label) int colorLabel;
    @BindColor(R.color.font_grey) int colorGrey;

    private ChatLocation location;

    private Handler handler;

    /**
     * handler may be null, in which case clicks are ignored.
     */
    public ItemLocationPoi(Context context, Handler handler) {
        super(context);

        this.handler = handler;

        LayoutInflater.from(context).inflate(R.layout.item_location_poi, this);
        ButterKnife.bind(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ItemLocationPoi.this.handler != null) {
                    // location is read at click time, so the message carries the location most
                    // recently passed to setLocation. If setLocation has not run yet, obj is null.
                    ItemLocationPoi.this.handler.sendMessage(ItemLocationPoi.this.handler.obtainMessage(100, location));
                }
            }
        });
    }

    public void setLocation(ChatLocation loc, String curTitle) {
        this.location = loc;

        tvTitle.setText(loc.getTitle());
        tvAddress.setText(loc.getAddress());

        // Colors are reset to the defaults first, so a reused view does not stay green after it
        // stops matching.
        tvTitle.setTextColor(colorLabel);
        tvAddress.setTextColor(colorGrey);

        // curTitle must not be null because equals is called on it. For example, if curTitle and
        // the location title are both "A", both lines turn green.
        if (curTitle.equals(loc.getTitle())) {
            tvTitle.setTextColor(colorGreen);
            tvAddress.setTextColor(colorGreen);
        }
    }
}
