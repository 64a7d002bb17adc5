/*
 * Holds the interview details carried in the info payload of interview_invite, interview_send,
 * interview_agree and interview_deny messages, which ChatText.parse decodes through parse into
 * auditionData. Every field, including notice_at, is a plain string, so any time or phone
 * formatting happens elsewhere.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.utils.JsonBeanParser;

import java.io.Serializable;

public class ChatTextAudition implements Serializable {
    private String delivery_uuid;
    private String job_uuid;
    private String job_name;
    /**
     * The notice time is stored as received text; nothing here parses or checks it as a date.
     */
    private String notice_at;
    private String contact_name;
    private String contact_phone;
    private String address;
    private String additional;

    public String getDelivery_uuid() {
        return delivery_uuid;
    }

    public void setDelivery_uuid(String delivery_uuid) {
        this.delivery_uuid = delivery_uuid;
    }

    public String getJob_uuid() {
        return job_uuid;
    }

    public void setJob_uuid(String job_uuid) {
        this.job_uuid = job_uuid;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public String getNotice_at() {
        return notice_at;
    }

    public void setNotice_at(String notice_at) {
        this.notice_at = notice_at;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdditional() {
        return additional;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public static ChatTextAudition parse(String json) {
        ChatTextAudition result = null;
        try {
            // Any exception is printed and swallowed and null is returned, which leaves
            // ChatText.auditionData null while the rest of the message still parses.
            result = JsonBeanParser.parseObject(json, ChatTextAudition.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String toJson() {
        // Output comes wholly from JsonBeanParser.toJson, with no formatting added here.
        return JsonBeanParser.toJson(this);
    }

}
