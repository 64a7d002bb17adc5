/*
 * Caches geocoded coordinates under a key derived from city plus address, and answers geocode() by
 * broadcast: a hit broadcasts at once, while a miss starts an asynchronous lookup whose listener
 * stores the point and broadcasts success or failure. The singleton's static tag and pending
 * address carry the caller's context from geocode() to that listener. cacheLocation() pre-seeds
 * entries so later lookups hit without a request, and release() empties the cache and destroys the
 * active coder, if there is one.
 */
package com.dorvobex.zp2.setting;

import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.TUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.HashMap;

public class GeoCodeCache {

    private static final String TAG = GeoCodeCache.class.getSimpleName();
    private static GeoCodeCache instance;
    /**
     * Static but created by the private constructor, so it exists only after the first
     * getInstance().
     */
    private static HashMap<String, LatLng> cache;

    private GeoCoder geoCoder;
    private OnGetGeoCoderResultListener geoListener;
    /**
     * Set by every geocode() call, cache hits included, and read when a lookup answers, so a
     * result carries the tag of the latest call.
     */
    private static String tag = "";
    /**
     * Only one lookup is tracked: a second geocode() before the first answers overwrites this and
     * the tag, and the first lookup is cancelled, so it broadcasts nothing.
     */
    private static String pendingAddress = "";

    private GeoCodeCache() {
        cache = new HashMap<String, LatLng>();
        geoListener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // A null result or any error code sends ok=false with only the tag and caches
                // nothing, so the next geocode() for that address asks again.
                if(geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR){
                    LatLng point = geoCodeResult.getLocation();
                    //record locations directly
                    cache.put(toKey(pendingAddress), point);
                    TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_LATLNG_GEO", "ok", true, "addr", pendingAddress, "point", point, "tag", tag);
                } else {
                    LogUtils.error(TAG, "====> baidu geo code error");
                    TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_LATLNG_GEO", "ok", false, "tag", tag);
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            }
        };
    }

    public static synchronized GeoCodeCache getInstance() {
        if (instance == null) {
            instance = new GeoCodeCache();
        }
        return instance;
    }

    /**
     * The instance survives, and geoCoder is nulled so the next miss in geocode() simply creates a
     * fresh coder.
     */
    public void release() {
        cache.clear();
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
    }

    public void cacheLocation(String city, String addr, LatLng ll) {
        // Same key form as the other methods: city "X" with addr null keys on "X", and with addr
        // "Y" on "XY"; a null city becomes the text "null" through Java string concatenation.
        String fullAddr = city + (addr != null ? addr : "");

        //record locations directly
        cache.put(toKey(fullAddr), ll);
    }

    public LatLng getCachedLatLng(String city, String addr) {
        String fullAddr = city + (addr != null ? addr : "");

        return cache.get(toKey(fullAddr));
    }

    /**
     * cached?
     */
    public boolean hasCachedLocation(String city, String addr) {
        String fullAddr = city + (addr != null ? addr : "");

        //check directly
        return cache.containsKey(toKey(fullAddr));
    }

    public void geocode(String tag, String city, String addr) {

        this.tag = tag;
        String fullAddr = city + (addr != null ? addr : "");
        LatLng point = getCachedLatLng(city, addr);

        if (point != null) {
            TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_LATLNG_GEO", "ok", true, "addr", fullAddr, "point", point, "tag", this.tag);
        } else {

            pendingAddress = fullAddr;
            GeoCodeOption option = new GeoCodeOption();
            option.city(city);
            // The address sent already begins with the city, which is also passed separately.
            option.address(fullAddr);
            // A new coder is made per lookup and the previous one is destroyed here, cancelling
            // any lookup it still has in flight.
            if (geoCoder != null) {
                geoCoder.destroy();
            }
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(geoListener);
            geoCoder.geocode(option);
        }
    }

    /**
     * Every read and write goes through here, so the digest must stay the same for cached entries
     * to be found.
     */
    private String toKey(String fullAddr) {
        return TUtil.digest(fullAddr);
    }

}
