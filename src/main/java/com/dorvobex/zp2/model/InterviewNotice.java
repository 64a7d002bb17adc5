/*
 * Holds one interview notice's time, place, contact and note, and turns an org.json object into it
 * through JsonBeanParser. A parse failure is logged and returned as null rather than thrown.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.JsonBeanParser;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An interview notice or offer sent to a talent. notice_at and created_at are
 * "yyyy-MM-dd HH:mm:ss".
 */
public class InterviewNotice implements Serializable {
    private static final String TAG = InterviewNotice.class.getSimpleName();

    /**
     * notice_at stays a String; code that compares or displays it must parse it with the stated
     * format itself.
     */
    private String notice_at;
    private String address;
    private String contact_name;
    private String contact_phone;
    /**
     * Free text held as received, with no trimming or default value.
     */
    private String additional;
    private String created_at;

    public String getNotice_at() {
        return notice_at;
    }

    public void setNotice_at(String notice_at) {
        this.notice_at = notice_at;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getAdditional() {
        return additional;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Returns null for null input (an absent "notice") or a parse failure.
     */
    public static InterviewNotice parse(JSONObject json) {
        if (json != null) {
            try {
                // The parser fills a new InterviewNotice from the object. Any exception it throws
                // is logged at debug level with TAG and swallowed, so the caller gets the same
                // null as for an absent notice.
                return JsonBeanParser.parseObject(json, InterviewNotice.class);
            } catch (Exception e) {
                LogUtils.debug(TAG, e.toString(), e);
            }
        }
        return null;
    }

}
