/*
 * Callbacks that ImageLoader invokes on the main thread with each result.
 */
package com.dorvobex.tools.image;

import android.graphics.Bitmap;

public interface LoadListener {

    public void onLoadComplete(String uri, Bitmap bitmap);

    public void onLoadFailed(String uri);
}
