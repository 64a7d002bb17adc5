// Stand-in for com.baidu.mapapi.search.geocode.GeoCoder (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: there is no geocoding server, so answers are worked out from the input alone and
// delivered later on the main thread, as the SDK does.
//  - geocode: a point derived from the text (MD5 of the city gives the city's place inside China,
//    MD5 of the address a spot within about 5 km of it); same text, same point. No text: not found.
//  - reverseGeoCode: the address of the nearest point this process geocoded (within about 100 m),
//    else the coordinates as text; the nearby POIs are the geocoded places within about 5 km.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class GeoCoder {

    /** Places geocoded in this process, address -> point: what reverse geocoding can know of. */
    private static final Map<String, LatLng> known = new LinkedHashMap<String, LatLng>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed = false;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        String city = option.city == null ? "" : option.city;
        String address = option.address == null ? "" : option.address;
        result.address = address;
        if (TextUtils.isEmpty(city) && TextUtils.isEmpty(address)) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            String cityKey = TextUtils.isEmpty(city) ? address : city;
            // City part gives latitude 22 to 42 and longitude 102 to 122; the address part moves
            // it under 0.045 degrees either way.
            double lat = 22 + 20 * fraction(cityKey, 0) + 0.09 * (fraction(address, 4) - 0.5);
            double lng = 102 + 20 * fraction(cityKey, 8) + 0.09 * (fraction(address, 12) - 0.5);
            result.location = new LatLng(lat, lng);
            synchronized (known) {
                known.put(address, result.location);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng point = option.location;
        result.poiList = new ArrayList<PoiInfo>();
        double nearest = Double.MAX_VALUE;
        synchronized (known) {
            for (Map.Entry<String, LatLng> place : known.entrySet()) {
                double d = distance(point, place.getValue());
                if (d < 0.001 && d < nearest) {
                    nearest = d;
                    result.address = place.getKey();
                }
                if (d < 0.05) {
                    PoiInfo poi = new PoiInfo();
                    poi.name = place.getKey();
                    poi.address = place.getKey();
                    poi.location = place.getValue();
                    result.poiList.add(poi);
                }
            }
        }
        if (result.address == null) {
            result.address = String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void post(final Runnable answer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    answer.run();
                }
            }
        });
    }

    private static double distance(LatLng a, LatLng b) {
        return Math.max(Math.abs(a.latitude - b.latitude), Math.abs(a.longitude - b.longitude));
    }

    /** A number in [0, 1) taken from 4 bytes of the text's MD5, starting at the given offset. */
    private static double fraction(String text, int offset) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            long v = ((md5[offset] & 0xFFL) << 24) | ((md5[offset + 1] & 0xFFL) << 16)
                    | ((md5[offset + 2] & 0xFFL) << 8) | (md5[offset + 3] & 0xFFL);
            return v / 4294967296.0;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
