/*
 * Models one resume delivery for the enterprise side and builds it from server JSON through parse.
 * It follows the same steps as ResumeDelivery.parseItem: top-level fields via JsonBeanParser, then
 * account, talent and resume from the nested "account" object, with the delivery's uuid and
 * resume_src copied into the resume. Unlike that method, it returns the delivery even when one of
 * the three parts is missing, leaving talent_info null, so callers must check getTalent_info()
 * before use. ResumeDeliverySimple.getDeliveryDetail also builds instances by hand.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.JsonBeanParser;
import com.dorvobex.tools.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 投递的实体
 *
 * @note 企业端
 */
public class ResumeDeliveryEnt implements Serializable {
    private static final String TAG = ResumeDeliveryEnt.class.getSimpleName();

    private String uuid;
    private String ent_uuid;
    private String ent_name;
    private int status;
    private String resume_src;
    private String created_at;
    private ArrayList<CloudResume> cloud_resumes;//附件简历
    private Job job;
    private TalentInfo talent_info;

    public ResumeDeliveryEnt() {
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

    /**
     * Returns null only for null input or when an exception is thrown.
     */
    public static ResumeDeliveryEnt parse(JSONObject json) {
        if (json != null) {
            try {
                ResumeDeliveryEnt ent = JsonBeanParser.parseObject(json, ResumeDeliveryEnt.class);
                JSONObject talentJson = JsonUtils.getJSONObject(json, "account");
                Account account = JsonBeanParser.parseObject(talentJson, Account.class);
                Talent talent = null;
                Resume resume = null;
                JSONObject tjson = JsonUtils.getJSONObject(talentJson, "talent");
                JSONObject rjson = JsonUtils.getJSONObject(talentJson, "resume");
                if (tjson != null) talent = JsonBeanParser.parseObject(tjson, Talent.class);
                if (rjson != null) {
                    resume = JsonBeanParser.parseObject(rjson, Resume.class);
                    // The resume is tied back to this delivery; any relation_uuid or resume_src
                    // from the resume JSON is replaced.
                    resume.setRelation_uuid(ent.getUuid());
                    resume.setResume_src(ent.getResume_src());
                }

                // Without all three parts talent_info stays null, but the delivery is still
                // returned below.
                if (account != null && talent != null && resume != null) {
                    TalentInfo info = new TalentInfo();
                    info.setAccount(account);
                    info.setTalent(talent);
                    info.setResume(resume);
                    ent.setTalent_info(info);
                }
                return ent;
            } catch (Exception e) {
                LogUtils.debug(TAG, e.toString(), e);
            }
        }
        return null;
    }
}
