package com.dorvobex.zp2;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCookieManager;

/**
 * The host's cookie store, safe for the io threads that share it, as the device's is: HttpClient
 * reads and writes the session cookie from every request's thread, and Robolectric's plain list
 * throws when two of them meet. Registered for every test in robolectric.properties.
 */
@Implements(CookieManager.class)
public class ShadowDeviceCookieManager extends ShadowCookieManager {
    private static CookieManager instance;

    /**
     * Synchronized so that two io threads asking at once cannot each create a store; cookies set
     * in one store would be missing from the other.
     */
    @Implementation
    protected static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new Synchronized();
        }
        return instance;
    }

    @Resetter
    public static synchronized void reset() {
        // Dropped between tests, so one test's session cookie never reaches the next.
        instance = null;
    }

    /**
     * Every method locks the same instance, so reads and writes from different threads run one at
     * a time.
     */
    private static class Synchronized extends RoboCookieManager {
        @Override
        public synchronized void setCookie(String url, String value) {
            super.setCookie(url, value);
        }

        @Override
        public synchronized String getCookie(String url) {
            return super.getCookie(url);
        }

        @Override
        public synchronized void removeAllCookie() {
            super.removeAllCookie();
        }
    }
}
