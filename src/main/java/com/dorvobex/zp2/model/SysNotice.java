/*
 * Holds one system notice and builds notices from JSON. parseList walks a list of objects, calls
 * parseItem on each and keeps only the non-null results. parseItem maps one object onto this bean
 * through JsonBeanParser. Parse errors are logged at debug level and never reach the caller.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.JsonBeanParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A system notice (Notices body.notice, SysNotice list body.data[]). created_at is
 * "yyyy-MM-dd HH:mm:ss".
 */
public class SysNotice implements Serializable {
    private static final String TAG = SysNotice.class.getSimpleName();

    private String title;
    private String content;
    private String created_at;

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

    /**
     * Items that are null or fail to parse are skipped; a null list gives an empty result.
     */
    public static ArrayList<SysNotice> parseList(List<JSONObject> datas) {
        // A new list on every call; never null, and empty when nothing in the input parses.
        ArrayList<SysNotice> result = new ArrayList<SysNotice>();
        if (datas != null) {
            for (JSONObject json : datas) {
                SysNotice item = parseItem(json);
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Returns null both for a null object and when the parser throws, so callers must check the
     * result; parseList relies on this to drop bad items.
     */
    public static SysNotice parseItem(JSONObject data) {
        if (data != null) {
            try {
                return JsonBeanParser.parseObject(data, SysNotice.class);
            } catch (Exception e) {
                // The exception is passed along, so its stack trace is kept in the debug log.
                LogUtils.debug(TAG, e.toString(), e);
            }
        }
        return null;
    }

}
