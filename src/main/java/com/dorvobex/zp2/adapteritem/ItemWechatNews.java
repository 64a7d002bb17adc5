/*
 * Shows one news group, with the first sub-news as a headline (date, title and thumbnail) and the
 * remaining sub-news as a stacked list of ItemSubNews rows. bindNews stores the group for the
 * headline click, which opens WebActivity with the first sub-news.
 */
package com.dorvobex.zp2.adapteritem;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.WechatNews;
import com.dorvobex.zp2.model.WechatSubNews;
import com.dorvobex.zp2.page.WebActivity;

import java.io.Serializable;

/**
 * ClassName : ItemWechatNews
 */
public class ItemWechatNews extends LinearLayout {

    @BindView(R.id.firstNewsThumb)
    ImageView ivFirstNewsThumb;
    @BindView(R.id.newsDate)
    TextView tvNewsDate;
    @BindView(R.id.firstNewsTitle)
    TextView tvFirstNewsTitle;
    @BindView(R.id.subNewsList)
    LinearLayout llSubNews;

    private WechatNews news;
    private Context context;

    public ItemWechatNews(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_wechat_news, this);
        ButterKnife.bind(this);
    }

    /**
     * The sub-news list must hold at least one entry, because index 0 is read as the headline
     * without a check.
     */
    public void bindNews(WechatNews news) {
        this.news = news;
        tvNewsDate.setText(news.getUpdated_at());
        WechatSubNews normalNews = news.getWechat_sub_news().get(0);
        tvFirstNewsTitle.setText(normalNews.getTitle());
        ImageLoader.getInstance().display(normalNews.getThumb_url(), ivFirstNewsThumb, R.drawable.icon_default_thumb);
        int size = news.getWechat_sub_news().size();
        if (size > 1) {
            llSubNews.setVisibility(View.VISIBLE);
            // Old rows are removed before new ones are added, so rebinding does not stack them.
            llSubNews.removeAllViews();
            // Starts at 1 because entry 0 is the headline. With three entries, rows 1 and 2 are
            // added and only row 2 hides its divider. With a single entry, the list is hidden.
            for (int i = 1; i < size; i++) {
                ItemSubNews item = new ItemSubNews(context);
                // the last sub news has no divider line
                boolean showLine = true;
                if (i == size - 1) {
                    showLine = false;
                }
                item.bind(news.getWechat_sub_news().get(i), showLine);
                llSubNews.addView(item);
            }
        } else {
            llSubNews.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the headline sub-news, cast to Serializable, under the key news. bindNews must run
     * first.
     */
    @OnClick(R.id.firstNews)
    void toFirstNews() {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("news", (Serializable) news.getWechat_sub_news().get(0));
        context.startActivity(intent);
    }
}
