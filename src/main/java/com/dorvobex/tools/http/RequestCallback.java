package com.dorvobex.tools.http;

/**
 * API请求过程的回调
 *
 */
public interface RequestCallback {
    /**
     * 请求发起前的回调
     */
    void onStart(String cacheKey);

    /**
     * 命中本地缓存时的回调
     *
     * @param data 命中的缓存数据
     */
    void onCache(String data);

    /**
     * 请求结果回调
     *
     * @param result 请求结果
     * @param params 使用到的参数
     */
    void onSuccess(HttpResult result, RequestParams params);

    /**
     * 出错时的回调
     *
     * @param result 错误的请求结果
     * @param params 使用到的参数
     */
    void onFailure(HttpResult result, RequestParams params);

    /**
     * 空结果处理
     */
    void onEmpty();
}
