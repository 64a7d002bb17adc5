/*
 * Mutable per-request record carried through ImageLoader's chain: uri, view, size, default
 * resource and listener are set before the chain starts, while bitmap and the cache flag are
 * filled in by later stages. view stays null for loadImage requests, and listener stays null for
 * displayImage requests.
 */
package com.dorvobex.tools.image;

import android.graphics.Bitmap;
import android.view.View;

public class LoadInfo {

    private String uri;

    private View view;

    /**
     * Zero or less means no subsampling in decodeFile.
     */
    private int reqSize;

    private int defaultResId;

    private Bitmap bitmap;

    /**
     * Set by a memory-cache hit, which lets display bypass the view binding check.
     */
    private boolean cache = false;

    private LoadListener listener;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getReqSize() {
        return reqSize;
    }

    public void setReqSize(int reqSize) {
        this.reqSize = reqSize;
    }

    public int getDefaultResId() {
        return defaultResId;
    }

    public void setDefaultResId(int defaultResId) {
        this.defaultResId = defaultResId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public LoadListener getListener() {
        return listener;
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean isCache) {
        this.cache = isCache;
    }
}
