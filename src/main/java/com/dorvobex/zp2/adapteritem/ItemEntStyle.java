/*
 * Tile showing one enterprise style photo; it is inflated and bound at construction, and loadImage
 * sets its picture.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.image.LoadListener;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;

public class ItemEntStyle extends LinearLayout {
    @BindView(R.id.styleImg)
    ImageView ivStyle;

    public ItemEntStyle(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_ent_style, this);
        ButterKnife.bind(this);
    }

    /**
     * A null or empty URL shows the default style image at once. Otherwise the bitmap is requested
     * at a size of 500dp and set into the view from onLoadComplete. onLoadFailed does nothing, so
     * the view keeps whatever it showed before.
     */
    public void loadImage(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            ivStyle.setImageResource(R.drawable.icon_ent_default_style);
        } else {
            ImageLoader.getInstance()
                    .loadImage(imgUrl, TUtil.dpToPx(500), new LoadListener() {
                        @Override
                        public void onLoadComplete(String url, Bitmap bitmap) {
                            ivStyle.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(String url) {

                        }
                    });
        }
    }
}
