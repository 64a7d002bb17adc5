/*
 * Shows either a product or a management-team member as a row with a round logo, a name, an info
 * line, a description and an optional divider. bind stores both objects and the listener, and the
 * constructor's click handler passes them back together. When both objects are non-null, only the
 * product is displayed. When both are null, only the divider changes. Logos load asynchronously
 * through ImageLoader, with a default drawable when no image string is present.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.image.LoadListener;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.EntManagementTeam;
import com.dorvobex.zp2.model.EntProducts;
import com.dorvobex.zp2.widget.CircleImage;

public class ItemBlockInfoDetail extends LinearLayout {

    @BindView(R.id.logo)
    CircleImage ciLogo;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.info)
    TextView tvInfo;
    @BindView(R.id.content)
    TextView tvContent;
    @BindView(R.id.line)
    ImageView ivLine;

    private OnDetailClickListener clickListener;

    private EntProducts product;
    private EntManagementTeam team;

    public interface OnDetailClickListener {
        void onItemClick(EntProducts product, EntManagementTeam team);
    }

    public ItemBlockInfoDetail(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_ent_block_info_detail, this);
        ButterKnife.bind(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(product, team);
                }
            }
        });
    }

    public void bind(EntProducts product, EntManagementTeam team, OnDetailClickListener clickListener, boolean showLine) {

        // A null listener disables clicks, because the click handler checks for it.
        this.clickListener = clickListener;
        this.product = product;
        this.team = team;

        if (showLine) {
            ivLine.setVisibility(VISIBLE);
        } else {
            ivLine.setVisibility(GONE);
        }

        if (product != null) {

            // An empty image string falls back to the enterprise icon. Otherwise the image is
            // requested at 200 dp, converted to pixels.
            if (TextUtils.isEmpty(product.getProdImgObj())) {
                ciLogo.setImageResource(R.drawable.icon_default_ent);
            } else {
                ImageLoader.getInstance().loadImage(product.getProdImgObj(), TUtil.dpToPx(200),
                        new LoadListener() {
                            @Override
                            public void onLoadComplete(String url, Bitmap bitmap) {
                                // The bitmap is applied whenever the load finishes, which may be
                                // after bind has returned.
                                ciLogo.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadFailed(String url) {

                            }
                        });
            }

            tvName.setText(product.getProdName());
            // Info and content are only ever made visible here and are never hidden, so their
            // starting visibility comes from the layout.
            if (!TextUtils.isEmpty(product.getProdAddress())) {
                tvInfo.setText(product.getProdAddress());
                tvInfo.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(product.getProdDescription())) {
                tvContent.setVisibility(VISIBLE);
                tvContent.setText(product.getProdDescription());
            }

        } else if (team != null) {

            // This branch is reached only when product is null; a missing team image falls back to
            // the talent icon.
            if (TextUtils.isEmpty(team.getProdImgObj())) {
                ciLogo.setImageResource(R.drawable.icon_default_talent_big);
            } else {
                ImageLoader.getInstance().loadImage(team.getProdImgObj(), TUtil.dpToPx(200),
                        new LoadListener() {
                            @Override
                            public void onLoadComplete(String url, Bitmap bitmap) {
                                ciLogo.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadFailed(String url) {

                            }
                        });
            }

            // For a team member, the title fills the info line and the description fills the
            // content line, each shown only when non-empty.
            tvName.setText(team.getName());
            if (!TextUtils.isEmpty(team.getTitle())) {
                tvInfo.setVisibility(VISIBLE);
                tvInfo.setText(team.getTitle());
            }
            if (!TextUtils.isEmpty(team.getDescription())) {
                tvContent.setVisibility(VISIBLE);
                tvContent.setText(team.getDescription());
            }
        }
    }
}
