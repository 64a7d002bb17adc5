/*
 * Loads bitmaps through an RxJava chain: a memory-cache lookup on the calling thread, a
 * placeholder step on the main thread, a decode on the io scheduler, then delivery on the main
 * thread, where the bitmap is shown, the listener is told and fresh results are cached. viewUris
 * maps each view's hashCode to the uri being decoded for it; this lets a repeated request for the
 * same view and uri be dropped and a result whose view has since asked for another uri be
 * withheld. loadImage is the view-less path that reports only through LoadListener.
 */
package com.dorvobex.tools.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.dorvobex.tools.base.AppContext;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImageLoader {

    /**
     * Created lazily on the first getInstance call; memoryCache is read from AppContext at that
     * moment, so AppContext must be able to supply it by then.
     */
    private static ImageLoader instance;

    private MemoryCache memoryCache;

    /**
     * Written on the io thread in decodeFunc, read and removed on the main thread in displayFunc.
     */
    private Map<Integer, String> viewUris;

    private ImageLoader() {
        memoryCache = AppContext.getInstance().getMemoryCache();
        viewUris = new ConcurrentHashMap<Integer, String>();
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Size 0 means decodeFile skips subsampling and decodes at full resolution.
     */
    public void display(String uri, View imageView, int defaultResId) {
        displayImage(uri, imageView, 0, defaultResId);
    }

    public void displayImage(String uri, View imageView, int size, int defaultResId) {
        if (TextUtils.isEmpty(uri) || imageView == null) {
            return;
        }
        LoadInfo info = new LoadInfo();
        info.setUri(uri);
        info.setView(imageView);
        info.setReqSize(size);
        info.setDefaultResId(defaultResId);
        // 判断目标视图是否已经关联相同的的链接
        if (isViewBound(info)) {
            return;
        }

        // On a cache miss the view is reset to its default on the main thread before decoding
        // moves to the io scheduler, so the previous image is not left showing while the new one
        // loads.
        Observable.just(info).subscribeOn(Schedulers.immediate()).observeOn(Schedulers.immediate()).map(cacheLookupFunc())
                .observeOn(AndroidSchedulers.mainThread()).map(new Func1<LoadInfo, LoadInfo>() {
            @Override
            public LoadInfo call(LoadInfo photoInfo) {
                if (photoInfo.getBitmap() == null) {
                    ImageDecoder.setImageOrDefault(photoInfo.getView(), null, photoInfo.getDefaultResId());
                }
                return photoInfo;
            }
        }).observeOn(Schedulers.io()).map(decodeFunc()).observeOn(AndroidSchedulers.mainThread()).subscribe(displayFunc());
    }

    public void loadImage(String uri, int size, LoadListener listener) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        LoadInfo info = new LoadInfo();
        info.setUri(uri);
        info.setReqSize(size);
        info.setListener(listener);

        // Without a view nothing is bound or displayed; the listener gets the bitmap, or
        // onLoadFailed when decoding returned null.
        Observable.just(info).subscribeOn(Schedulers.immediate()).observeOn(Schedulers.immediate()).map(cacheLookupFunc())
                .observeOn(Schedulers.io()).map(decodeFunc()).observeOn(AndroidSchedulers.mainThread()).subscribe(displayFunc());
    }

    private Func1<LoadInfo, LoadInfo> cacheLookupFunc() {
        return new Func1<LoadInfo, LoadInfo>() {
            @Override
            public LoadInfo call(LoadInfo photoInfo) {
                // cache lookup
                Bitmap bitmap = getCache(photoInfo.getUri());
                if (bitmap != null && !bitmap.isRecycled()) {
                    photoInfo.setBitmap(bitmap);
                    photoInfo.setCache(true);
                }
                return photoInfo;
            }
        };
    }

    private Func1<LoadInfo, LoadInfo> decodeFunc() {
        return new Func1<LoadInfo, LoadInfo>() {
            @Override
            public LoadInfo call(LoadInfo photoInfo) {
                // decode
                if (photoInfo.getBitmap() == null) {
                    if (photoInfo.getView() != null) {
                        // Binding just before decoding means a later request for the same view
                        // overwrites the entry, and the earlier result is then withheld at display
                        // time.
                        bindUri(photoInfo.getView(), photoInfo.getUri());
                    }
                    Bitmap bitmap = ImageDecoder.decodeUri(photoInfo.getUri(), photoInfo.getReqSize());
                    photoInfo.setBitmap(bitmap);
                }
                return photoInfo;
            }
        };
    }

    private Action1<LoadInfo> displayFunc() {
        return new Action1<LoadInfo>() {
            @Override
            public void call(LoadInfo photoInfo) {
                // display
                if (photoInfo.getView() != null && (photoInfo.isCache()
                        || photoInfo.getUri().equals(getBoundUri(photoInfo.getView())))) {
                    // Shows the default resource when the bitmap is null, then frees the view for
                    // the next request. A decode whose uri is no longer bound to the view is skipped.
                    ImageDecoder.setImageOrDefault(photoInfo.getView(), photoInfo.getBitmap(), photoInfo.getDefaultResId());
                    unbindUri(photoInfo.getView());
                }
                if (photoInfo.getListener() != null) {
                    if (photoInfo.getBitmap() != null) {
                        photoInfo.getListener().onLoadComplete(photoInfo.getUri(), photoInfo.getBitmap());
                    } else {
                        photoInfo.getListener().onLoadFailed(photoInfo.getUri());
                    }
                }
                // Only fresh decodes are stored; a bitmap that came from the cache is not put
                // back.
                if (!photoInfo.isCache() && photoInfo.getBitmap() != null) {
                    putCache(photoInfo.getUri(), photoInfo.getBitmap());
                }
            }
        };
    }

    private void bindUri(View view, String uri) {
        viewUris.put(view.hashCode(), uri);
    }

    private void unbindUri(View view) {
        viewUris.remove(view.hashCode());
    }

    private String getBoundUri(View view) {
        String res = viewUris.get(view.hashCode());
        // Empty strings are normalised to null so callers test against a single missing value.
        if (TextUtils.isEmpty(res)) {
            res = null;
        }
        return res;
    }

    private void putCache(String uri, Bitmap bitmap) {
        if (bitmap != null) {
            memoryCache.put(uri, bitmap);
        }
    }

    private Bitmap getCache(String uri) {
        return memoryCache.get(uri);
    }

    private boolean isViewBound(LoadInfo info) {
        String prevUri = getBoundUri(info.getView());
        return !TextUtils.isEmpty(prevUri) ? prevUri.equals(info.getUri()) : false;
    }
}
