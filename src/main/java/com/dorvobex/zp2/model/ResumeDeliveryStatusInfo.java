/*
 * Holds a title, an info text and an InterviewNotice describing a delivery's status, built by
 * parse from a JSON object.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ResumeDeliveryStatusInfo implements Serializable {
    private static final String TAG = ResumeDeliveryStatusInfo.class
            .getSimpleName();

    private String title;
    private String info;
    private InterviewNotice notice; // 面试通知／Offer 信息

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public InterviewNotice getNotice() {
        return notice;
    }

    public void setNotice(InterviewNotice notice) {
        this.notice = notice;
    }

    /**
     * Always returns a new object, never null; title and info come from JsonUtils.getString, and
     * the "notice" child is passed to InterviewNotice.parse, so a missing notice is handled
     * however that method treats its input.
     */
    public static ResumeDeliveryStatusInfo parse(JSONObject json) {
        ResumeDeliveryStatusInfo statusInfo = new ResumeDeliveryStatusInfo();
        statusInfo.setTitle(JsonUtils.getString(json, "title"));
        statusInfo.setInfo(JsonUtils.getString(json, "info"));

        JSONObject notice = JsonUtils.getJSONObject(json, "notice");
        statusInfo.setNotice(InterviewNotice.parse(notice));

        return statusInfo;
    }

}
