/*
 * Holds one article of a WeChat news item, its title, digest, thumbnail url and link url, as a
 * serializable bean with plain getters and setters.
 */
package com.dorvobex.zp2.model;

import java.io.Serializable;

/**
 * One article of a WeChat news item (WechatNews.wechat_sub_news).
 */
public class WechatSubNews implements Serializable {
    private String title;
    private String digest;
    /**
     * Both urls are plain strings; nothing here checks or resolves them.
     */
    private String thumb_url;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
