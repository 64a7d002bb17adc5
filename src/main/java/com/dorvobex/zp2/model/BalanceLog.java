/*
 * Holds one balance log entry as plain fields that JsonBeanParser fills from a JSON object.
 * parseItem turns one object into an entry, and parseList maps a list of objects through
 * parseItem. Both absorb failures: parseItem logs and returns null, and parseList drops those
 * nulls, so one bad row never stops the whole list.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.JsonBeanParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One row of the talent's cony or red-packet log. price counts conies, rmb is money.
 */
public class BalanceLog implements Serializable {
    private static final String TAG = BalanceLog.class.getSimpleName();

    private String uuid;
    private String code;
    private String code_name;
    private String status;
    private int price;
    private float rmb;
    private String created_at;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode_name() {
        return code_name;
    }

    public void setCode_name(String code_name) {
        this.code_name = code_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public float getRmb() {
        return rmb;
    }

    public void setRmb(float rmb) {
        this.rmb = rmb;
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
    public static ArrayList<BalanceLog> parseList(List<JSONObject> datas) {
        ArrayList<BalanceLog> result = new ArrayList<BalanceLog>();
        if (datas != null) {
            for (JSONObject json : datas) {
                // A null element reaches parseItem too, which returns null for it without logging.
                BalanceLog item = parseItem(json);
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Returns null for a null object or after any exception from JsonBeanParser, which is logged
     * at debug level; callers of this method must handle null.
     */
    public static BalanceLog parseItem(JSONObject data) {
        if (data != null) {
            try {
                // The class literal tells the parser which bean to build; any exception it throws,
                // not only JSON errors, is caught below.
                return JsonBeanParser.parseObject(data, BalanceLog.class);
            } catch (Exception e) {
                LogUtils.debug(TAG, e.toString(), e);
            }
        }
        return null;
    }

}
