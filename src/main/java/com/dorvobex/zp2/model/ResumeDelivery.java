/*
 * Models one resume delivery for the talent side and builds it from server JSON. parseList passes
 * each object to parseItem and keeps only non-null results. parseItem fills the top-level fields
 * with JsonBeanParser, then reads the nested "account" object and its "talent" and "resume"
 * children, copies the delivery's uuid and resume_src into the resume and wraps the three parts in
 * a TalentInfo. A delivery is returned only when account, talent and resume all parsed, so entries
 * missing any of them silently drop out of lists.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.JsonBeanParser;
import com.dorvobex.tools.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 投递的实体
 *
 * @note 人才端
 */
public class ResumeDelivery implements Serializable {
    private static final String TAG = ResumeDelivery.class.getSimpleName();

    private String uuid;
    private String ent_uuid;
    private String ent_name;
    private String ent_avatar;
    private int status;
    private String resume_src;
    private String created_at;
    private boolean is_audition;//是否是模拟面试
    private ArrayList<CloudResume> cloud_resumes;//附件简历
    private Job job;
    private TalentInfo talent_info;
    private String reviewed_at;//查看时间
    private InterviewNotice interviews; // 面试通知／Offer 信息

    public ResumeDelivery() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEnt_uuid() {
        return ent_uuid;
    }

    public void setEnt_uuid(String ent_uuid) {
        this.ent_uuid = ent_uuid;
    }

    public String getEnt_name() {
        return ent_name;
    }

    public void setEnt_name(String ent_name) {
        this.ent_name = ent_name;
    }

    public String getEnt_avatar() {
        return ent_avatar;
    }

    public void setEnt_avatar(String ent_avatar) {
        this.ent_avatar = ent_avatar;
    }

    public String getReviewed_at() {
        return reviewed_at;
    }

    public void setReviewed_at(String reviewed_at) {
        this.reviewed_at = reviewed_at;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResume_src() {
        return resume_src;
    }

    public void setResume_src(String resume_src) {
        this.resume_src = resume_src;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public boolean is_audition() {
        return is_audition;
    }

    public void setIs_audition(boolean is_audition) {
        this.is_audition = is_audition;
    }

    public ArrayList<CloudResume> getCloud_resumes() {
        return cloud_resumes;
    }

    public void setCloud_resumes(ArrayList<CloudResume> cloud_resumes) {
        this.cloud_resumes = cloud_resumes;
    }

    public Job getJob() {
        return job;
    }

    public void setJob(Job job) {
        this.job = job;
    }

    public TalentInfo getTalent_info() {
        return talent_info;
    }

    public void setTalent_info(TalentInfo talent_info) {
        this.talent_info = talent_info;
    }

    public InterviewNotice getInterviews() {
        return interviews;
    }

    public void setInterviews(InterviewNotice interviews) {
        this.interviews = interviews;
    }

    /**
     * datas itself must be non-null because the loop reads it directly; null elements are fine,
     * since parseItem returns null for them and they are skipped. An empty input gives an empty
     * list.
     */
    public static ArrayList<ResumeDelivery> parseList(List<JSONObject> datas) {
        ArrayList<ResumeDelivery> result = new ArrayList<ResumeDelivery>();
        for (JSONObject json : datas) {
            ResumeDelivery rd = parseItem(json);
            if (rd != null) result.add(rd);
        }
        return result;
    }

    public static ResumeDelivery parseItem(JSONObject data) {
        if (data != null) {
            try {
                // The whole object goes to the bean parser first; talent_info is then assembled
                // separately from the nested account below.
                ResumeDelivery delivery = JsonBeanParser.parseObject(data, ResumeDelivery.class);
                JSONObject talentJson = JsonUtils.getJSONObject(data, "account");
                Account account = JsonBeanParser.parseObject(talentJson, Account.class);
                Talent talent = null;
                Resume resume = null;
                // talent and resume are looked up inside the account object, not at the top level
                // of the delivery JSON.
                JSONObject tjson = JsonUtils.getJSONObject(talentJson, "talent");
                JSONObject rjson = JsonUtils.getJSONObject(talentJson, "resume");
                if (tjson != null) talent = JsonBeanParser.parseObject(tjson, Talent.class);
                if (rjson != null) {
                    resume = JsonBeanParser.parseObject(rjson, Resume.class);
                    // The resume is tied back to this delivery, replacing any relation_uuid or
                    // resume_src the resume JSON carried.
                    resume.setRelation_uuid(delivery.getUuid());
                    resume.setResume_src(delivery.getResume_src());
                }
                // only deliveries with complete talent info are returned
                if (account != null && talent != null && resume != null) {
                    TalentInfo info = new TalentInfo();
                    info.setAccount(account);
                    info.setTalent(talent);
                    info.setResume(resume);
                    delivery.setTalent_info(info);
                    return delivery;
                }
            } catch (Exception e) {
                LogUtils.debug(TAG, e.toString(), e);
            }
        }
        // Reached for null input, for an incomplete delivery and after an exception, so callers
        // must check for null.
        return null;
    }
}
