/*
 * Represents one consumption record: serial code, code name, object, an integer price, status and
 * creation time as text. parseList turns a list of JSON objects into records by calling parseItem
 * on each one. parseItem delegates to JsonBeanParser and logs a failure instead of throwing it.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.JsonBeanParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConsumeLog implements Serializable {
    /**
     * Used only as the log tag in parseItem.
     */
    private static final String TAG = ConsumeLog.class.getSimpleName();
    private String serial_code;
    private String code_name;
    private String object;
    private int price;
    private String status;
    private String created_at;

    public String getSerial_code() {
        return serial_code;
    }

    public void setSerial_code(String serial_code) {
        this.serial_code = serial_code;
    }

    public String getCode_name() {
        return code_name;
    }

    public void setCode_name(String code_name) {
        this.code_name = code_name;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public static ArrayList<ConsumeLog> parseList(List<JSONObject> datas) {
        ArrayList<ConsumeLog> result = new ArrayList<ConsumeLog>();
        // datas must not be null or the loop throws; null entries and entries that fail to parse
        // are dropped, so three inputs with one bad item give a two-element list.
        for (JSONObject json : datas) {
            ConsumeLog item = parseItem(json);
            if (item != null) {
                result.add(item);
            }
        }

        return result;
    }

    public static ConsumeLog parseItem(JSONObject data) {
        if (data != null) {
            try {
                return JsonBeanParser.parseObject(data, ConsumeLog.class);
            } catch (Exception e) {
                // Exceptions go to LogUtils.debug with the tag and the exception, then fall
                // through to the shared null return, which also covers a null data.
                LogUtils.debug(TAG, e.toString(), e);
            }
        }
        return null;
    }

}
