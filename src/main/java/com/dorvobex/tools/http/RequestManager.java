/*
 * Runs each API request as an RxJava chain that passes one RequestSetting through every step and
 * switches threads between them. onStart runs on the main thread, the optional cache read on an io
 * thread, onCache on the main thread, the network call and optional cache write on an io thread,
 * and the final callback on the main thread. Each step reads and writes the setting's params,
 * callback and response fields. Requests started with a Context are grouped per Context, so
 * cancel() can unsubscribe them together.
 */
package com.dorvobex.tools.http;

import android.content.Context;
import android.text.TextUtils;

import com.dorvobex.tools.cache.AppInitializer;
import com.dorvobex.tools.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.WeakHashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 发请求管理器，基于RxJava
 */
public class RequestManager {

    private static RequestManager instance;

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Weak keys let an entry disappear once its Context is no longer strongly referenced
     * elsewhere. Each value collects every subscription started for that Context.
     */
    private Map<Context, CompositeSubscription> subscriptions = new WeakHashMap<>();

    private RequestManager() {
    }

    /**
     * 发起API请求，不需要绑定到生命周期
     *
     * @param params   请求的参数
     * @param callback 请求结果的回调函数
     */
    public void request(RequestSetting setting, RequestParams params, RequestCallback callback) {
        request(setting, params, callback, null);
    }

    /**
     * 发起一次API请求
     *
     * @param params   请求的参数
     * @param callback 请求结果的回调函数
     * @param context  绑定的上下文对象
     */
    public void request(RequestSetting setting, RequestParams params, RequestCallback callback, Context context) {
        // Clearing response here means that a non-null response at the onCache step can only come
        // from this run's cache read.
        setting.params = params;
        setting.callback = callback;
        setting.response = null;
        execute(setting, context);
    }

    /**
     * 使用指定的API配置发起请求
     *
     * @param setting API请求配置
     * @param context 绑定的上下文，不为null时可通过cancel()取消请求
     */
    public void execute(RequestSetting setting, Context context) {
        // execute() does not clear response itself, so a setting reused without request() still
        // carries its last result into the onCache step.
        Subscription subscription = Observable.just(setting)
                .subscribeOn(Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())
                .map(createStartFunc())
                .observeOn(Schedulers.io())
                .map(createCacheFunc())
                .observeOn(AndroidSchedulers.mainThread())
                .map(createCallbackFunc())
                .observeOn(Schedulers.io())
                .map(createNetworkFunc())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createResultAction());
        if (context != null) {
            CompositeSubscription cs = subscriptions.get(context);
            if (cs == null) {
                cs = new CompositeSubscription();
            }
            cs.add(subscription);
            subscriptions.put(context, cs);
        }
    }

    /**
     * 取消所有已经注册的请求回调
     */
    public void cancel(Context context) {
        CompositeSubscription cs = subscriptions.get(context);
        if (cs != null) {
            // After unsubscribe() the group cannot take new work, so the entry is removed and the
            // next request for this Context starts a fresh group.
            cs.unsubscribe();
            subscriptions.remove(context);
        }
    }

    /**
     * 回调onStart()函数
     */
    private Func1<RequestSetting, RequestSetting> createStartFunc() {
        return new Func1<RequestSetting, RequestSetting>() {
            @Override
            public RequestSetting call(RequestSetting apiSetting) {
                // The setting's toString() result is the key passed to onStart, and it also names
                // the cache file in the cache and network steps.
                String url = apiSetting.toString();
                if (apiSetting.callback != null) {
                    apiSetting.callback.onStart(url);
                }
                return apiSetting;
            }
        };
    }

    /**
     * 从本地缓存中读取数据
     */
    private Func1<RequestSetting, RequestSetting> createCacheFunc() {
        return new Func1<RequestSetting, RequestSetting>() {
            @Override
            public RequestSetting call(RequestSetting apiSetting) {
                // The cache is read only when params exist and readFromCache is set. The body that
                // is read is wrapped in a new HttpResult so the next step can pass it to onCache.
                if (apiSetting.params != null && apiSetting.readFromCache) {
                    File file = AppInitializer.getCacheFile(apiSetting.toString());
                    String cacheData = FileUtils.readFile(file.getAbsolutePath());
                    HttpResult result = new HttpResult();
                    result.body = cacheData;
                    apiSetting.response = result;
                }
                return apiSetting;
            }
        };
    }

    /**
     * 读取到缓存数据回调
     */
    private Func1<RequestSetting, RequestSetting> createCallbackFunc() {
        return new Func1<RequestSetting, RequestSetting>() {
            @Override
            public RequestSetting call(RequestSetting apiSetting) {
                if (apiSetting.response != null && apiSetting.callback != null) {
                    apiSetting.callback.onCache(apiSetting.response.body);
                }
                return apiSetting;
            }
        };
    }

    /**
     * 使用HttpClient从网络请求数据
     */
    private Func1<RequestSetting, RequestSetting> createNetworkFunc() {
        return new Func1<RequestSetting, RequestSetting>() {
            @Override
            public RequestSetting call(RequestSetting apiSetting) {
                // The network call runs whether or not the cache was hit, and its result replaces
                // any cached response, so the final callback reports the network outcome.
                HttpResult result = HttpClient.send(apiSetting);
                // Only a 200 response with a non-empty body is cached. For example, a 404 or an
                // empty 200 leaves the existing file as it is.
                if (apiSetting.params != null &&
                        apiSetting.saveToCache &&
                        result != null &&
                        result.statusCode == HttpURLConnection.HTTP_OK &&
                        !TextUtils.isEmpty(result.body)) {
                    // An IOException is swallowed, so a failed cache write still lets the network
                    // result reach the callback.
                    try {
                        File file = AppInitializer.getCacheFile(apiSetting.toString());
                        file.deleteOnExit();
                        file.createNewFile();
                        FileUtils.writeFile(file.getAbsolutePath(), result.body);
                    } catch (IOException e) {
                        //ignore
                    }
                }
                apiSetting.response = result;
                return apiSetting;
            }
        };
    }

    /**
     * 将结果通知给回调函数
     */
    private Action1<RequestSetting> createResultAction() {
        return new Action1<RequestSetting>() {
            @Override
            public void call(RequestSetting apiSetting) {
                if (apiSetting.callback != null) {
                    // A status of 200 goes to onSuccess, any other status to onFailure, and a null
                    // result from HttpClient.send to onEmpty. With no callback, nothing is
                    // reported.
                    if (apiSetting.response != null) {
                        if (apiSetting.response.statusCode == HttpURLConnection.HTTP_OK) {
                            apiSetting.callback.onSuccess(apiSetting.response, apiSetting.params);
                        } else {
                            apiSetting.callback.onFailure(apiSetting.response, apiSetting.params);
                        }
                    } else {
                        apiSetting.callback.onEmpty();
                    }
                }
            }
        };
    }
}
