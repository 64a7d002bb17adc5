/*
 * Full-screen picture viewer: it loads the image named by the "url" extra through ImageLoader
 * while a loading indicator shows. The result goes into an ImageView made zoomable by PhotoView,
 * and the page closes on a tap or when loading fails.
 */
package com.dorvobex.zp2.page;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.image.LoadListener;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewPicActivity extends BaseActivity {
    @BindView(R.id.viewPic) ImageView ivPic;

    private PhotoViewAttacher photoAttacher;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pic);
        ButterKnife.bind(this);

        // The attacher adds pinch zoom to ivPic, and any tap on the picture finishes the page.
        photoAttacher = new PhotoViewAttacher(ivPic);
        photoAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });

        Bundle bundle = this.getIntent().getExtras();
        url = bundle.getString("url");

        showLoading();

        ImageLoader.getInstance().loadImage(url, TUtil.dpToPx(720), new LoadListener() {
            @Override
            public void onLoadFailed(String path) {
                hideLoading();
                showToast(R.string.load_photo_fail);
                // On failure the page closes right after the toast because there is no picture to
                // show.
                finish();
            }

            @Override
            public void onLoadComplete(String path, Bitmap bitmap) {
                hideLoading();
                ivPic.setImageBitmap(bitmap);
                // The attacher must recompute its zoom state after the drawable changes; otherwise
                // scaling works against the empty view.
                photoAttacher.update();
            }
        });
    }
}
