/*
 * Holds one delivery as a flat row for the enterprise side, with every field taken by
 * JsonBeanParser straight from the API and most values kept as strings. parseList runs parseItem
 * over each object and drops nulls; parseItem returns null only for null input or a parse
 * exception. getDeliveryDetail turns a row into a ResumeDeliveryEnt whose TalentInfo carries just
 * the ids, name and avatar.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.JsonBeanParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 简单的投递的简历实体
 * <p/>
 * 只存放后端api直接输出的字段。
 *
 * @note 企业端
 */
public class ResumeDeliverySimple implements Serializable {
    private static String TAG = ResumeDeliverySimple.class.getSimpleName();
    private String delivery_uuid;
    private String talent_uuid;
    private String resume_uuid;
    private String avatar; // "",
    private String name; // "",
    private String gender; // "",
    private String age; // "",
    private String edu; // "",
    private String expect_salary; // "",
    private String exp; // "",
    private String expected_city; // "",
    private String created_at;
    private int status; // 0,
    private String status_desc; // "",
    private String resume_src;
    private String working; // ""

    public ResumeDeliverySimple() {
    }

    public String getDelivery_uuid() {
        return delivery_uuid;
    }

    public void setDelivery_uuid(String delivery_uuid) {
        this.delivery_uuid = delivery_uuid;
    }

    public String getTalent_uuid() {
        return talent_uuid;
    }

    public void setTalent_uuid(String talent_uuid) {
        this.talent_uuid = talent_uuid;
    }

    public String getResume_uuid() {
        return resume_uuid;
    }

    public void setResume_uuid(String resume_uuid) {
        this.resume_uuid = resume_uuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public String getExpect_salary() {
        return expect_salary;
    }

    public void setExpect_salary(String expect_salary) {
        this.expect_salary = expect_salary;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getExpected_city() {
        return expected_city;
    }

    public void setExpected_city(String expected_city) {
        this.expected_city = expected_city;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getResume_src() {
        return resume_src;
    }

    public void setResume_src(String resume_src) {
        this.resume_src = resume_src;
    }

    public String getWorking() {
        return working;
    }

    public void setWorking(String working) {
        this.working = working;
    }

    /**
     * Same contract as the other parseList methods: datas must not be null, null or failing
     * elements are skipped and an empty input gives an empty list.
     */
    public static ArrayList<ResumeDeliverySimple> parseList(List<JSONObject> datas) {
        ArrayList<ResumeDeliverySimple> result = new ArrayList<ResumeDeliverySimple>();
        for (JSONObject json : datas) {
            ResumeDeliverySimple rds = parseItem(json);
            if (rds != null) result.add(rds);
        }
        return result;
    }

    /**
     * No completeness check is made, unlike ResumeDelivery.parseItem; nothing here checks that any
     * id is present.
     */
    public static ResumeDeliverySimple parseItem(JSONObject json) {
        if (json != null) {
            try {
                ResumeDeliverySimple rds = JsonBeanParser.parseObject(json, ResumeDeliverySimple.class);
                return rds;
            } catch (Exception e) {
                LogUtils.debug(TAG, e.toString(), e);
            }
        }
        return null;
    }

    /**
     * Builds a new object graph on each call; ent_uuid, ent_name, job and cloud_resumes of the
     * result stay null. talent_uuid feeds both Account.uuid and Talent.account_uuid, so those two
     * ids always match in the result. Row values such as gender, age, edu, expect_salary,
     * expected_city, status_desc and working are not carried over.
     */
    public ResumeDeliveryEnt getDeliveryDetail() {
        ResumeDeliveryEnt delivery = new ResumeDeliveryEnt();
        delivery.setUuid(delivery_uuid);
        delivery.setStatus(status);
        // Only the delivery gets resume_src; unlike ResumeDeliveryEnt.parse, the resume's
        // resume_src and relation_uuid are left unset.
        delivery.setResume_src(getResume_src());
        delivery.setCreated_at(created_at);
        Account account = new Account();
        account.setUuid(getTalent_uuid());
        account.setAvatar_url(avatar);
        Talent talent = new Talent();
        talent.setAccount_uuid(getTalent_uuid());
        talent.setName(getName());
        // The Resume gets only its uuid; its lists stay null and its counters 0, so code reading
        // them must cope with that.
        Resume resume = new Resume();
        // Uses the parsed resume uuid.
        resume.setUuid((getResume_uuid()));
        TalentInfo talentInfo = new TalentInfo();
        talentInfo.setAccount(account);
        talentInfo.setTalent(talent);
        talentInfo.setResume(resume);
        delivery.setTalent_info(talentInfo);
        return delivery;
    }


}
