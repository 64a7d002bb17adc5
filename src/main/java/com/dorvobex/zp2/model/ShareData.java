/*
 * Carries what a share needs: a title, a summary text, the target url and a thumbnail url, as a
 * serializable bean. No field is checked or given a default, so anything left unset stays null.
 */
package com.dorvobex.zp2.model;

import java.io.Serializable;

/**
 * Payload of a share to WeChat or QQ: title, summary, target url and thumbnail url.
 */
public class ShareData implements Serializable {
    private String title;
    private String content;
    private String url;
    /**
     * Holds the thumbnail's address, not image data.
     */
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
