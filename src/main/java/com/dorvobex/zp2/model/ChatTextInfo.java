/*
 * Pairs a job card and a résumé card for job_resume messages, reading both from one JSON string
 * whose job and resume keys hold the two objects.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.utils.JsonBeanParser;
import com.dorvobex.tools.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/***
 * 【简历卡片】【职位卡片】
 * 
 */
public class ChatTextInfo implements Serializable {
    private ChatJobInfo job;
    private ChatResumeInfo resume;

    public ChatJobInfo getJob() {
        return job;
    }

    public void setJob(ChatJobInfo job) {
        this.job = job;
    }

    public ChatResumeInfo getResume() {
        return resume;
    }

    public void setResume(ChatResumeInfo resume) {
        this.resume = resume;
    }

    public static ChatTextInfo parse(String json) {
        ChatTextInfo result = null;
        try {
            JSONObject jobAndResumeInfo = JsonUtils.parseObject(json);
            // The container is created before the nested parses, and those parses catch their own
            // errors, so a returned object can still have a null job or resume.
            result = new ChatTextInfo();
            ChatJobInfo job = ChatJobInfo.parse(JsonUtils.getJSONObject(jobAndResumeInfo, "job"));
            ChatResumeInfo resume = ChatResumeInfo.parse(JsonUtils.getJSONObject(jobAndResumeInfo,
                    "resume"));

            result.setJob(job);
            result.setResume(resume);

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception that reaches this point turns the whole result into null rather than a
            // partly built container.
            result = null;
        }
        return result;
    }

    public String toJson() {
        return JsonBeanParser.toJson(this);
    }

}
