/*
 * Holds one news item with a media id, an update time and its sub-news list, and parses it from
 * JSON. parse fills the bean with JsonBeanParser, then derives the yyyy-MM-dd updated_at from
 * update_time. parseList keeps only items that parsed and have at least one sub-news entry.
 */
package com.dorvobex.zp2.model;

import android.util.Log;

import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.tools.utils.JsonBeanParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class WechatNews implements Serializable {
    private static final String TAG = WechatNews.class.getSimpleName();

    private String media_id;
    private String update_time;
    private String updated_at;
    private ArrayList<WechatSubNews> wechat_sub_news;

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public ArrayList<WechatSubNews> getWechat_sub_news() {
        return wechat_sub_news;
    }

    public void setWechat_sub_news(ArrayList<WechatSubNews> wechat_sub_news) {
        this.wechat_sub_news = wechat_sub_news;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public static ArrayList<WechatNews> parseList(List<JSONObject> list) {
        ArrayList<WechatNews> result = new ArrayList<WechatNews>();
        // Unlike the other parseList methods here, a null list is accepted and gives an empty
        // result.
        if (list != null) {
            for (JSONObject json : list) {
                WechatNews wn = parse(json);

                if (wn != null && wn.getWechat_sub_news() != null
                        && wn.getWechat_sub_news().size() > 0) {
                    result.add(wn);
                }
            }
        }

        return result;
    }

    public static WechatNews parse(JSONObject json) {
        WechatNews news;
        try {
            news = JsonBeanParser.parseObject(json, WechatNews.class);
            // update_time is in seconds
            long time = Long.parseLong(news.getUpdate_time());
            // Multiplying by 1000 turns seconds into the milliseconds Date expects, e.g. 86400
            // becomes 86400000, one day after the epoch.
            String dateStr = DateUtils
                    .formatDate(new Date(time * 1000), "yyyy-MM-dd");
            news.setUpdated_at(dateStr);

        } catch (Exception e) {
            Log.d(TAG, e.toString(), e);
            news = null;
        }
        return news;
    }
}
