/*
 * Holds one response's request URL, status code and body, and parses the body as JSON through
 * JsonUtils when asked.
 */
package com.dorvobex.tools.http;

import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * http响应结果
 */
public class HttpResult {
    private static final String logTag = HttpResult.class.getSimpleName();
    public String url;
    /**
     * Either the real HTTP status, or 401 or 500 when HttpClient built the result after a failure.
     */
    public int statusCode;
    public String body;
    
    public void log() {
		LogUtils.error(logTag, "code===>" + statusCode + "\nurl===>" + url
				+ "\ndata===>" + body);
	}
    
    public JSONObject asJson() {
	    return JsonUtils.parseObject(body);
    }
    
    public List<JSONObject> asJsonList() {
    	return JsonUtils.parseArray(body);
    }
    
    /**
     * Each accessor parses body again; message and error code are the msg and code fields of the
     * top-level object.
     */
    public String getMessage() {
		return JsonUtils.getString(JsonUtils.parseObject(body), "msg");
    }
    
    public String getErrorCode() {
		return JsonUtils.getString(JsonUtils.parseObject(body), "code");
    }
}
