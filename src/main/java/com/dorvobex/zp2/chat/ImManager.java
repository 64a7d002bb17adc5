/*
 * Singleton that holds the app context and drives the IM connection. init stores the context and
 * does nothing more when IM_CONNECT is already true; otherwise it connects with the saved IM_TOKEN
 * or, if there is none, fetches a token first. connect registers the receive and status listeners
 * and calls RongIMClient.connect only when IM_INIT is true. The connect callbacks set or clear
 * IM_CONNECT, and an incorrect token triggers a new token fetch, limited by retryCount.
 */
package com.dorvobex.zp2.chat;

import android.content.Context;
import android.text.TextUtils;

import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.zp2.setting.APIConfig;

import io.rong.imlib.RongIMClient;

public class ImManager {
    private static ImManager instance;
    public static final String TAG = ImManager.class.getSimpleName();
    private Context context;
    /**
     * Nothing here resets retryCount, so the limit applies across the singleton's lifetime.
     */
    private int retryCount = 0;

    private ImManager() {
    }

    public static synchronized ImManager getInstance() {
        if(instance == null) {
            instance = new ImManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void incrementRetryCount() {
        retryCount++;
    }

    /**
     * This is true for counts 0 to 3, so at most four token refetches follow incorrect-token
     * errors.
     */
    public boolean canRetry() {
        return retryCount < 4;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The context is set first, because ConnectionStatusHandler reads it through getInstance when
     * logging out.
     */
    public static void init(Context context) {
        getInstance().setContext(context);
        boolean isConnect = AppPrefs.getInstance().getBoolean("IM_CONNECT");
        if (!isConnect) {
            String token = PrefsManager.getPrefs().getString("IM_TOKEN", "");
            if (TextUtils.isEmpty(token)) {
                fetchTokenAndConnect();
            } else {
                connect(token);
            }
        }
    }

    public static void connect(String token) {
        // New listener instances are registered on every call, even when IM_INIT is false and no
        // connection is attempted.
        RongIMClient.setOnReceiveMessageListener(new ChatMessageReceiver());
        RongIMClient.setConnectionStatusListener(new ConnectionStatusHandler());
        boolean imInit = AppPrefs.getInstance().getBoolean("IM_INIT");
        // When IM_INIT is false, no connection is made and IM_CONNECT is left unchanged.
        if (imInit) RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                onConnected(s);
            }

            public void onConnected(String userId) {
                LogUtils.error(TAG, "=====> connect im success");
                AppPrefs.getInstance().put("IM_CONNECT", true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.error(TAG, "=====> connect im fail :"+errorCode);
                AppPrefs.getInstance().put("IM_CONNECT", false);
            }

            @Override
            public void onTokenIncorrect() {
                LogUtils.error(TAG, "=====> connect im incorrect");
                if (getInstance().canRetry()) {
                    getInstance().incrementRetryCount();
                    fetchTokenAndConnect();
                }
            }
        });
    }

    /**
     * The request sends no parameters. Failure and empty replies do nothing, so this path has no
     * retry.
     */
    public static void fetchTokenAndConnect() {
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.GetRCToken),
                null, new RequestCallback() {
            @Override
            public void onCache(String data) {
            }

            @Override
            public void onSuccess(HttpResult result, RequestParams params) {
                // The token is saved before connecting so the next init can reuse it. An empty
                // token is still saved and passed on.
                String token = JsonUtils.getString(result.asJson(), "token");
                PrefsManager.put("IM_TOKEN", token);
                connect(token);
            }

            @Override
            public void onFailure(HttpResult result, RequestParams params) {
            }

            @Override
            public void onStart(String url) {
            }

            @Override
            public void onEmpty() {
            }
        });
    }

    public static void disconnect() {
        // The flag is cleared first so that a later init tries to connect again.
        AppPrefs.getInstance().put("IM_CONNECT", false);
        RongIMClient.getInstance().logout();
    }
}
