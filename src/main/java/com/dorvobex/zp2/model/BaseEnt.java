/*
 * Holds the HR account together with a flattened copy of its enterprise's fields and its job list,
 * filled from a server body by copyProps. copyProps reads the top-level account keys, the nested
 * talent name, the values of an Enterprise parsed from "enterprise", and the "jobs" array parsed
 * by Job.parseList. save writes the whole object as JSON through JsonBeanParser, and load parses
 * it back or gives null. getChatJobInfo turns the jobs into chat cards.
 */
package com.dorvobex.zp2.model;

import android.text.TextUtils;

import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.utils.JsonBeanParser;
import com.dorvobex.tools.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The signed-in enterprise user (HR) with the enterprise it is bound to and its jobs, built from a
 * login, AppInit or update body and cached as JSON in preferences under the key BASE_ENT.
 * account_uuid, avatar_url and talent_name are the HR's own; the ent_* fields and the rest are the
 * enterprise's.
 */
public class BaseEnt implements Serializable {

    private static final String TAG = BaseEnt.class.getSimpleName();

    private String account_uuid;
    private String avatar_url;
    private String cellphone;
    private String talent_name;
    private String ent_id;
    private String ent_name;
    private String ent_logo;
    private String is_auth;
    private int balance;
    private int vip_level;
    private String employee_size;
    private String[] industry_tag;
    private String biz_type;
    private String province;
    private String city;
    private String district;
    private String address;
    private String contact_email;
    private String description;
    /**
     * copyProps sets this to the size of the parsed list, keeping the two in step; setJob_count
     * and setJobs do not update each other.
     */
    private int job_count;
    /**
     * Stays null unless copyProps meets a "jobs" key or setJobs is called; getChatJobInfo treats
     * null as no jobs, while getJobs returns it as is.
     */
    private ArrayList<Job> jobs;

    public String getAccount_uuid() {
        return account_uuid;
    }

    public void setAccount_uuid(String account_uuid) {
        this.account_uuid = account_uuid;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getTalent_name() {
        return talent_name;
    }

    public void setTalent_name(String talent_name) {
        this.talent_name = talent_name;
    }

    public String getEnt_id() {
        return ent_id;
    }

    public void setEnt_id(String ent_id) {
        this.ent_id = ent_id;
    }

    public String getEnt_name() {
        return ent_name;
    }

    public void setEnt_name(String ent_name) {
        this.ent_name = ent_name;
    }

    public String getEnt_logo() {
        return ent_logo;
    }

    public void setEnt_logo(String ent_logo) {
        this.ent_logo = ent_logo;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public String getEmployee_size() {
        return employee_size;
    }

    public void setEmployee_size(String employee_size) {
        this.employee_size = employee_size;
    }

    public String[] getIndustry_tag() {
        return industry_tag;
    }

    public void setIndustry_tag(String[] industry_tag) {
        this.industry_tag = industry_tag;
    }

    public String getBiz_type() {
        return biz_type;
    }

    public void setBiz_type(String biz_type) {
        this.biz_type = biz_type;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getJob_count() {
        return job_count;
    }

    public void setJob_count(int job_count) {
        this.job_count = job_count;
    }

    public ArrayList<Job> getJobs() {
        return jobs;
    }

    public void setJobs(ArrayList<Job> jobs) {
        this.jobs = jobs;
    }

    /**
     * One chat card per job, in the order of jobs.
     */
    public ArrayList<ChatJobInfo> getChatJobInfo() {
        ArrayList<ChatJobInfo> infos = new ArrayList<ChatJobInfo>();
        if (jobs != null) {
            for (Job job : jobs) {
                // Each result is added as returned, so there are exactly as many cards as jobs.
                infos.add(ChatJobInfo.parseJob(job));
            }
        }
        return infos;
    }

    /**
     * Fills from a body whose top level is the account (uuid, avatar_url, cellphone), with the
     * HR's talent record under "talent", the bound enterprise under "enterprise" and its jobs
     * under "jobs". The account values are always taken; the talent name, the enterprise values
     * and the jobs only when the body carries them, so a partial body keeps the values already
     * held.
     */
    public void copyProps(JSONObject json) {
        // getString returns "" for a missing key or a null json, so these three are overwritten
        // with "" rather than kept: a body without "cellphone" clears a stored number.
        account_uuid = JsonUtils.getString(json, "uuid");
        avatar_url = JsonUtils.getString(json, "avatar_url");
        cellphone = JsonUtils.getString(json, "cellphone");

        // A missing or non-object "talent" leaves talent_name unchanged.
        JSONObject talent = JsonUtils.getJSONObject(json, "talent");
        if (talent != null) {
            talent_name = JsonUtils.getString(talent, "name");
        }

        // Enterprise.parseItem gets null when "enterprise" is missing or not an object; whenever
        // it returns null, all fifteen enterprise fields below keep their values.
        Enterprise ent = Enterprise.parseItem(JsonUtils.getJSONObject(json, "enterprise"));
        if (ent != null) {
            // ent_id comes from the enterprise's account uuid and ent_logo from its avatar url, so
            // the field names differ from the source getters.
            ent_id = ent.getAccount_uuid();
            ent_name = ent.getName();
            ent_logo = ent.getAvatar_url();
            is_auth = ent.getIs_auth();
            balance = ent.getBalance();
            vip_level = ent.getVip_level();
            employee_size = ent.getEmployee_size();
            industry_tag = ent.getIndustry_tag();
            biz_type = ent.getBiz_type();
            province = ent.getProvince();
            city = ent.getCity();
            district = ent.getDistrict();
            address = ent.getAddress();
            contact_email = ent.getContact_email();
            description = ent.getDescription();
        }

        // has decides here, not the empty default of getJSONObjectList: a "jobs" key holding an
        // empty array, JSON null or any non-array value replaces jobs with what Job.parseList
        // makes of an empty list, while a missing key keeps the old list.
        if (json != null && json.has("jobs")) {
            jobs = Job.parseList(JsonUtils.getJSONObjectList(json, "jobs"));
            // Relies on Job.parseList returning a list, not null, or this line throws.
            job_count = jobs.size();
        }
    }

    /**
     * Replaces any record stored before.
     */
    public void save() {
        // The whole object, jobs included, is written each time under one key.
        String json = JsonBeanParser.toJson(this);
        PrefsManager.put("BASE_ENT", json);
    }

    public static BaseEnt load() {
        BaseEnt baseEnt = null;
        // An absent key gives "" here, as does an empty saved string; both end with load returning
        // null, as does text JsonBeanParser cannot parse.
        String json = PrefsManager.getPrefs().getString("BASE_ENT", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                // Parse exceptions are logged at debug level and absorbed, so callers only see
                // null and must treat it as no saved record.
                baseEnt = JsonBeanParser.parseObject(json, BaseEnt.class);
            } catch (Exception ex) {
                LogUtils.debug(TAG, ex.toString(), ex);
            }
        }
        return baseEnt;
    }

}
