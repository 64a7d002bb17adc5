/*
 * Holds an image message's two urls and pixel size. It is a plain bean whose only conversions are
 * parse, which reads an ext_info JSON string through JsonBeanParser, and toJson, which writes one
 * through the same parser.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.utils.JsonBeanParser;

import java.io.Serializable;

/**
 * An image message's payload, kept in the chat's ext_info as JSON. width and height are the
 * picture's size in pixels.
 */
public class ChatImage implements Serializable {
    private String remote_url;
    private String thumbnail_url;
    private int width;
    private int height;

    public String getRemote_url() {
        return remote_url;
    }

    public void setRemote_url(String remote_url) {
        this.remote_url = remote_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * ext_info is passed to the parser without a null check. Any exception the parser throws is
     * printed to standard error and becomes a null result, so callers must check for null before
     * use.
     */
    public static ChatImage parse(String ext_info) {
        ChatImage result = null;
        try {
            result = JsonBeanParser.parseObject(ext_info, ChatImage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String toJson() {
        return JsonBeanParser.toJson(this);
    }

}
