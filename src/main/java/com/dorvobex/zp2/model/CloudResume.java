/*
 * Turns org.json values into beans for a talent's uploaded resume files. parseList walks a
 * JSONArray by index and hands each element to parseItem. parseItem converts one object through
 * JsonBeanParser and returns null instead of throwing, so a bad element is dropped and the rest of
 * the list survives.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.JsonBeanParser;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A file (cloud) resume of a talent: the uploaded file's name and url.
 */
public class CloudResume implements Serializable {
    private static final String TAG = CloudResume.class.getSimpleName();

    private String uuid;
    private String file_name;
    private String url;
    /**
     * created_at is kept as the raw string; nothing in this class parses it.
     */
    private String created_at;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Items that are not objects or fail to parse are skipped; a null array gives an empty result.
     */
    public static ArrayList<CloudResume> parseList(JSONArray array) {
        ArrayList<CloudResume> result = new ArrayList<CloudResume>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject yields null for a non-object element. For example, with [{...},
                // "x", {...}] parseItem gets null for "x" and returns null, so the result has two
                // items.
                CloudResume item = parseItem(array.optJSONObject(i));
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static CloudResume parseItem(JSONObject data) {
        if (data != null) {
            try {
                return JsonBeanParser.parseObject(data, CloudResume.class);
            } catch (Exception e) {
                // Failures are only logged at debug level with TAG, so a malformed item disappears
                // from lists without an error reaching the caller.
                LogUtils.debug(TAG, e.toString(), e);
            }
        }
        return null;
    }

}
