/*
 * Holds one push notice's title, text, time and extra data, and turns org.json objects into it.
 * parseList walks a List of JSONObject in order and keeps whatever parseItem returns that is not
 * null.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.JsonBeanParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A push notice (Notices body.push, PushNotice list body.data[]). custom is the push's extra
 * data as a JSON string.
 */
public class PushNotice implements Serializable {
    private static final String TAG = PushNotice.class.getSimpleName();

    private String title;
    private String content;
    private String created_at;
    /**
     * custom stays a String here and is null if never set, so whoever needs its contents must
     * parse it.
     */
    private String custom;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    /**
     * Items that are null or fail to parse are skipped; a null list gives an empty result.
     */
    public static ArrayList<PushNotice> parseList(List<JSONObject> datas) {
        ArrayList<PushNotice> result = new ArrayList<PushNotice>();
        if (datas != null) {
            for (JSONObject json : datas) {
                // A null element or one the parser rejects yields null here and is skipped, so [a,
                // bad] gives [a].
                PushNotice item = parseItem(json);
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static PushNotice parseItem(JSONObject data) {
        if (data != null) {
            try {
                return JsonBeanParser.parseObject(data, PushNotice.class);
            } catch (Exception e) {
                // The exception is logged at debug level only and not rethrown, so a batch with
                // bad items still returns the good ones.
                LogUtils.debug(TAG, e.toString(), e);
            }
        }
        return null;
    }

}
