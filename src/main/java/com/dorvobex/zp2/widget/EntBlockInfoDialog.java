/*
 * Dialog that shows the details of either a product or a management team member: logo, name,
 * optional category, address or title, and description. Data can arrive before or after the dialog
 * is created; the ready flag decides whether setData renders at once or leaves rendering to
 * onCreate. When both objects are set, only the product is shown. The dialog spans the full
 * display width, and a touch outside it does not close it.
 */
package com.dorvobex.zp2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.image.LoadListener;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.EntManagementTeam;
import com.dorvobex.zp2.model.EntProducts;

public class EntBlockInfoDialog extends Dialog {

    @BindView(R.id.logo) CircleImage ciLogo;
    @BindView(R.id.name) TextView tvName;
    @BindView(R.id.extName) TextView tvExtName;
    @BindView(R.id.info) TextView tvInfo;
    @BindView(R.id.content) TextView tvContent;

    private EntProducts product;
    private EntManagementTeam team;

    /**
     * Set only after the views are bound; before that the bound fields are null, so updateContent
     * must not run.
     */
    private boolean ready = false;


    public EntBlockInfoDialog(Context context) {
        super(context, R.style.AppDialog);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_ent_block_info);

        ButterKnife.bind(this);
        ready = true;

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Point defaultSize = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(defaultSize);

        // Only the width is overridden and the height keeps its existing value; a 1080-pixel-wide
        // display gives a 1080-pixel-wide dialog.
        params.width = defaultSize.x;

        window.setAttributes(params);

        // Renders data passed to setData before the dialog was shown; with neither object set, the
        // optional rows just stay hidden.
        updateContent();
    }

    public void setData(EntProducts product, EntManagementTeam team) {
        this.product = product;
        this.team = team;

        // Before onCreate the views are not bound, so the data is only stored here.
        if (ready) {
            updateContent();
        }
    }

    private void updateContent() {
        // Optional rows are hidden first so values from a previous product or team don't linger
        // when the new data lacks them.
        tvExtName.setVisibility(View.GONE);
        tvInfo.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);

        // Product takes precedence; the team branch runs only when product is null.
        if (product != null) {
            if (TextUtils.isEmpty(product.getProdImgObj())) {
                ciLogo.setImageResource(R.drawable.icon_default_ent);
            } else {
                // Loads at TUtil.dpToPx(200); on failure the previous logo stays, with no default
                // image set.
                ImageLoader.getInstance().loadImage(product.getProdImgObj(), TUtil.dpToPx(200), new LoadListener() {
                    @Override
                    public void onLoadComplete(String imageUri, Bitmap bitmap) {
                        ciLogo.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(String imageUri) {
                    }
                });
            }

            tvName.setText(product.getProdName());

            if (!TextUtils.isEmpty(product.getProdCategorySelect())) {
                tvExtName.setVisibility(View.VISIBLE);
                tvExtName.setText(product.getProdCategorySelect());
            }

            if (!TextUtils.isEmpty(product.getProdAddress())) {
                tvInfo.setVisibility(View.VISIBLE);
                tvInfo.setText(product.getProdAddress());
            }

            if (!TextUtils.isEmpty(product.getProdDescription())) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(product.getProdDescription());
            }
        } else if (team != null) {
            // Team entries use a different default logo and never show the extName row.
            if (TextUtils.isEmpty(team.getProdImgObj())) {
                ciLogo.setImageResource(R.drawable.icon_default_talent_big);
            } else {
                ImageLoader.getInstance().loadImage(team.getProdImgObj(), TUtil.dpToPx(200), new LoadListener() {
                    @Override
                    public void onLoadComplete(String imageUri, Bitmap bitmap) {
                        ciLogo.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(String imageUri) {
                    }
                });
            }

            tvName.setText(team.getName());

            if (!TextUtils.isEmpty(team.getTitle())) {
                tvInfo.setVisibility(View.VISIBLE);
                tvInfo.setText(team.getTitle());
            }

            if (!TextUtils.isEmpty(team.getDescription())) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(team.getDescription());
            }
        }
    }


    /**
     * Close button handler; it dismisses without notifying anyone.
     */
    @OnClick(R.id.close)
    void main() {
        dismiss();
    }
}
