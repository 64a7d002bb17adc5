/*
 * Process-wide singleton holding the application context, package name, log level, an in-memory
 * cache, and storage and network checks. init must run first: it installs the crash handler, runs
 * AppInitializer, sizes the cache, and stores the app version, device id, app key, secret and
 * signature in AppPrefs. Until then getContext, getPackageName and getMemoryCache return null, and
 * isNetworkConnected and clearCookies depend on the stored context. Logger reads the log level
 * only once, so setLogLevel should be called before the first log call.
 */
package com.dorvobex.tools.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dorvobex.tools.cache.AppInitializer;
import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.tools.crash.DefaultCrashHandler;
import com.dorvobex.tools.utils.TUtil;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;

/**
 * 全局访问
 */
public class AppContext {

    private static AppContext instance;
    private Context context;
    private String packageName;

    /**
     * 默认为false
     */
    private boolean initialized = false;
    private boolean externalReadable = false;
    private boolean externalWritable = false;

    private String logLevel = "";

    // 内存缓存
    private LRULimitedMemoryCache memoryCache;

    private AppContext() {
    }

    /**
     * Creates the single instance on first call; synchronized so concurrent first calls share one
     * object.
     */
    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    /**
     * Keeps the application context rather than the passed one, so the singleton does not hold an
     * activity. Only a missing package is caught: the remaining steps are then skipped, but
     * initialized is still set. Any other exception propagates and leaves initialized false.
     */
    public void init(Context context, String appSecret) {
        this.context = context.getApplicationContext();
        this.packageName = this.context.getPackageName();

        try {
            // 初始化Crash控制类
            Thread.setDefaultUncaughtExceptionHandler(new DefaultCrashHandler());

            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(packageName, 0);
            AppPrefs.getInstance().put("AppVersion", packageInfo.versionName);

            TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // A null or empty device id is replaced with a fixed string, so a value is always
            // stored.
            if (TextUtils.isEmpty(imei)) {
                imei = "123456789";
            }
            AppPrefs.getInstance().put("imei", imei);

            AppInitializer.init(this.context);

            // 内存缓存
            long memoryCacheSize = Runtime.getRuntime().maxMemory();
            // The cache limit is a fifth of the heap ceiling; for example, a 268435456 max gives
            // (int) 53687091.2 = 53687091.
            this.memoryCache = new LRULimitedMemoryCache((int) (memoryCacheSize * 0.2)); // 20%
            
            String appKey = TUtil.getConfigValue("DORVOBEX_APPKEY");
            AppPrefs.getInstance().put("AppKey", appKey);
            AppPrefs.getInstance().put("AppSecret", appSecret);
            AppPrefs.getInstance().put("AndroidSign", TUtil.getSignature(context));

        } catch (PackageManager.NameNotFoundException e) {
        }

        initialized = true;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public String getLogLevel() {
        return this.logLevel;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public Context getContext() {
        return this.context;
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Checks if external storage is available for read and write
     */
    public boolean isExternalStorageWritable() {
        // Re-reads the storage state on every call, so the result follows mounts and unmounts.
        updateExternalStorageState();
        return externalReadable && externalWritable;
    }

    /**
     * Updates the external storage read/write flags from its current state
     */
    private void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            externalWritable = true;
            externalReadable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            externalReadable = true;
            externalWritable = false;
        } else {
            externalWritable = false;
            externalReadable = false;
        }
    }

    /**
     * 判断网络是否联通
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    public LRULimitedMemoryCache getMemoryCache() {
        return this.memoryCache;
    }

    /**
     * 清除cookie
     */
    public void clearCookies() {
        CookieSyncManager.createInstance(this.context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

}
