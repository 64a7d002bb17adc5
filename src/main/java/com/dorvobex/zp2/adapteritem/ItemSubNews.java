/*
 * Shows one sub-article with a title, a thumbnail and an optional divider, and opens it in
 * WebActivity on tap. bind stores the WechatSubNews for the click handler, loads the thumbnail
 * with a default drawable and sets the divider. The tap passes the stored object as the news
 * extra.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.WechatSubNews;
import com.dorvobex.zp2.page.WebActivity;

public class ItemSubNews extends LinearLayout {

	@BindView(R.id.newsTitle) TextView tvTitle;
	@BindView(R.id.subNewsThumb) ImageView ivThumb;
	@BindView(R.id.newsLine) ImageView ivLine;
	/**
	 * Kept so the click handler can start WebActivity from this context.
	 */
	private Context context;
	/**
	 * Set by bind and read on tap, so bind has to run before the row is tapped.
	 */
	private WechatSubNews news;

	public ItemSubNews(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.item_wechat_sub_news, this);
		ButterKnife.bind(this);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ItemSubNews.this.context, WebActivity.class);
				intent.putExtra("news", news);
				ItemSubNews.this.context.startActivity(intent);
			}
		});
	}

	public void bind(WechatSubNews news, boolean showLine) {
		this.news = news;
		this.tvTitle.setText(news.getTitle());
		ImageLoader.getInstance().display(news.getThumb_url(), this.ivThumb, R.drawable.icon_default_thumb);
		if (showLine) {
			ivLine.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the divider's space, so the layout spacing does not change with
			// showLine.
			ivLine.setVisibility(View.INVISIBLE);
		}
	}

}
