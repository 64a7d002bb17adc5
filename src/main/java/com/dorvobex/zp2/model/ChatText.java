/*
 * Describes a chat text message whose subType string decides how its info payload, itself a JSON
 * string, is read. parse decodes the outer object, then hands info to ChatTextInfo, ChatJobInfo,
 * ChatTextPhone or ChatTextAudition according to subType. The result is stored in the one matching
 * public typed field. Subtypes without a branch, such as text, the resume requests and
 * refuse_phone, leave every typed field null and keep only info.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.utils.JsonBeanParser;
import com.dorvobex.tools.utils.JsonUtils;

import java.io.Serializable;

/**
 * 文本消息格式
 * 
 */
public class ChatText implements Serializable {

    /** 【简历卡片】【职位卡片】 */
    public static final String JOB_AND_RESUME = "job_resume";
    /** 【单职位卡片】 */
    public static final String JOB_INFO = "job_info";

    // 【HR邀请面试】
    public static final String INTERVIEW_INVITE = "interview_invite";

    // 【我要发简历】
    public static final String SEND_RESUME = "send_resume";
    public static final String SEND_RESUME_AGREE = "send_resume_agree";
    public static final String SEND_RESUME_DENY = "send_resume_deny";

    // 【请求简历】
    public static final String REQ_RESUME = "req_resume";
    public static final String REQ_RESUME_AGREE = "req_resume_agree";
    public static final String REQ_RESUME_DENY = "req_resume_deny";

    // 【交换电话】 【文本消息】
    public static final String TXT = "text";
    public static final String EXCHANGE_PHONE = "exchange_phone";
    public static final String AGREE_PHONE = "agree_phone";
    public static final String REFUSE_PHONE = "refuse_phone";

    // 面试邀请
    public static final String INTERVIEW_SEND = "interview_send"; // 已发面试邀请
    public static final String INTERVIEW_AGREE = "interview_agree"; // 同意面试邀请
    public static final String INTERVIEW_DENY = "interview_deny"; // 拒绝面试邀请

    private String subType;
    private String info;

    /**
     * At most one of the four typed fields is set per parsed message, so readers must check
     * subType or test for null before using them.
     */
    public ChatTextInfo infoData;

    public ChatJobInfo jobData;

    public ChatTextPhone phoneData;

    public ChatTextAudition auditionData;

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public static ChatText parse(String json) {
        ChatText result = null;
        try {
            result = JsonBeanParser.parseObject(json, ChatText.class);
            String subType = result.getSubType();
            // For example, subType job_info takes info through JsonUtils.parseObject into a
            // JSONObject before ChatJobInfo.parse, while job_resume passes the raw string straight
            // to ChatTextInfo.parse.
            if (subType.equals(JOB_AND_RESUME)) {
                ChatTextInfo jobAndResume = ChatTextInfo.parse(result.getInfo());
                result.infoData = jobAndResume;
            } else if (subType.equals(JOB_INFO)) {
                ChatJobInfo job = ChatJobInfo.parse(JsonUtils.parseObject(result.getInfo()));
                result.jobData = job;
            } else if (subType.equals(AGREE_PHONE) || result.getSubType().equals(EXCHANGE_PHONE)) {
                ChatTextPhone phones = ChatTextPhone.parse(result.getInfo());
                result.phoneData = phones;
            } else if (subType.equals(INTERVIEW_INVITE) || subType.equals(INTERVIEW_SEND)
                    || subType.equals(INTERVIEW_AGREE) || subType.equals(INTERVIEW_DENY)) {
                ChatTextAudition audition = ChatTextAudition.parse(result.getInfo());
                result.auditionData = audition;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The reset is needed because a failure after the outer parse, such as a null subType
            // throwing on equals, would otherwise return a half-filled object.
            result = null;
        }
        return result;
    }

    public String toJson() {
        return JsonBeanParser.toJson(this);
    }

}
