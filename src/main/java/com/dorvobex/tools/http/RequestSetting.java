/*
 * Describes one request (domain, path, method, params and session use) and builds the final URL
 * and the signed X-CLIENT headers that HttpClient adds when useSession is set. Copies are shallow
 * clones, so params, callback and response are shared with the original.
 */
package com.dorvobex.tools.http;

import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.tools.cache.AppPrefs;

import java.net.HttpURLConnection;

/**
 * http请求配置
 */
public class RequestSetting implements Cloneable {
    private static final String logTag = RequestSetting.class.getSimpleName();
    public boolean readFromCache = false;
    public boolean saveToCache = false;
    public boolean secure = false;
    /**
     * Defaults to true, so requests send the cookie, XSRF and signed headers unless this is turned
     * off.
     */
    public boolean useSession = true;
    public String domain;
    public String path;
    public String method;
    public RequestParams params;
    public RequestCallback callback;
    public HttpResult response;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public RequestSetting(String domain, String url, String method) {
        this.domain = domain;
        this.path = url;
        this.method = method;
    }

    /**
     * With an empty domain, the path alone must be the full URL.
     */
    public RequestSetting(String url, String method) {
        this("", url, method);
    }

    public RequestSetting copy() {
        RequestSetting obj = null;
        try {
            // This is a shallow copy; the catch cannot run, because the class implements
            // Cloneable.
            obj = (RequestSetting) super.clone();
        } catch (CloneNotSupportedException ex) {
            LogUtils.debug(logTag, ex.toString(), ex);
        }
        return obj;
    }

    @Override
    public String toString() {
        String realUrl = domain + path;
        // Only GET appends params, and no separator is added here between the path and the encoded
        // params.
        if (method.equals("GET") && params != null) {
            realUrl += params.toEncodedString();
        }
        return realUrl;
    }

    public void applySignedHeaders(HttpURLConnection conn) {

        String appKey = AppPrefs.getInstance().getString("AppKey");
        conn.setRequestProperty("X-CLIENT-ID", appKey);
        conn.setRequestProperty("X-CLIENT-VER",
        		AppPrefs.getInstance().getString("AppVersion"));
        conn.setRequestProperty("X-CLIENT-TYPE", String.valueOf(1));
        conn.setRequestProperty("X-MAGIC-SIGN",
        		AppPrefs.getInstance().getString("AndroidSign"));

        // The timestamp is in epoch milliseconds; it is sent as a header and also goes into the
        // signature.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        conn.setRequestProperty("X-TIMESTAMP", timeStamp);
        String appSecret = AppPrefs.getInstance().getString("AppSecret");

        // The signed string is the path without a trailing question mark, then & and the plain
        // params if there are any, then appKey, the timestamp and the secret, all passed to
        // TUtil.digest. Path /a? with params whose plain string is x=1 gives /a&x=1 followed by
        // the key, the time and the secret.
        StringBuffer signBuffer = new StringBuffer();

        String url = this.path;
        if (url.endsWith("?")) {
            url = url.substring(0, url.length()-1);
        }
        signBuffer.append(url);

        if (this.params != null && this.params.pairs.size() > 0) {
        	signBuffer.append("&");
        	signBuffer.append(this.params.toPlainString());
        }

        signBuffer.append(appKey);
        signBuffer.append(timeStamp);
        signBuffer.append(appSecret);

        String sign = TUtil.digest(signBuffer.toString());
        conn.setRequestProperty("X-CLIENT-SIGN", sign);
    }
}
