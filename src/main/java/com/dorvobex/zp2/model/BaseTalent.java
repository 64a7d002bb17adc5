/*
 * Holds a talent profile as a flat set of fields that can be filled from an Account, a Talent and
 * an optional Resume, then kept as a single JSON string in preferences through PrefsManager.
 * copyProps fills the fields, save writes the whole object under the key BASE_TALENT, and the
 * static load reads that same key back into a new instance. Apart from those three methods every
 * member is a plain getter or setter over a private field, so the stored JSON follows whatever
 * JsonBeanParser makes of those properties.
 */
package com.dorvobex.zp2.model;

import android.text.TextUtils;

import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.utils.BeanUtils;
import com.dorvobex.tools.utils.JsonBeanParser;

import java.io.Serializable;

/**
 * Being Serializable lets an instance be passed whole between components; that form is separate
 * from the JSON string that save and load keep in preferences.
 */
public class BaseTalent implements Serializable {

    /**
     * The simple class name, used as the log tag when copying or loading fails.
     */
    private static final String TAG = BaseTalent.class.getSimpleName();

    private String uuid;
    private String avatar_url;
    private float rmb;
    private float luckymoneyapp;
    private String ali_account;
    private int cony;
    private String name;
    private String gender;
    private String job_status;
    private int report_for_duty;
    private int cloud_files_count;
    private int resume_pct;
    private int expected_salary;
    private String expected_city_1;
    private String expected_city_2;
    private String expected_city_3;
    private String expected_city_name_1;
    private String expected_city_name_2;
    private String expected_city_name_3;
    private String expected_job_name_1;
    private String expected_job_name_2;
    private String expected_job_name_3;
    /**
     * The getter and setter pass this array reference itself in and out, so changing an element
     * through either one changes this object's tag list as well.
     */
    private String[] expected_industry_tag;
    private int working_years;
    private int education;
    private String login_type;
    private int contacted_count;
    private int stared_count;
    private int favorite_to_job_count;

    private String contact_phone;
    private String contact_email;
    private int salary;
    private String birthday;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public float getRmb() {
        return rmb;
    }

    public void setRmb(float rmb) {
        this.rmb = rmb;
    }

    public float getLuckymoneyapp() {
        return luckymoneyapp;
    }

    public void setLuckymoneyapp(float luckymoneyapp) {
        this.luckymoneyapp = luckymoneyapp;
    }

    public String getAli_account() {
        return ali_account;
    }

    public void setAli_account(String ali_account) {
        this.ali_account = ali_account;
    }

    public int getCony() {
        return cony;
    }

    public void setCony(int cony) {
        this.cony = cony;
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

    public String getJob_status() {
        return job_status;
    }

    public void setJob_status(String job_status) {
        this.job_status = job_status;
    }

    public int getReport_for_duty() {
        return report_for_duty;
    }

    public void setReport_for_duty(int report_for_duty) {
        this.report_for_duty = report_for_duty;
    }

    public int getCloud_files_count() {
        return cloud_files_count;
    }

    public void setCloud_files_count(int cloud_files_count) {
        this.cloud_files_count = cloud_files_count;
    }

    public int getResume_pct() {
        return resume_pct;
    }

    public void setResume_pct(int resume_pct) {
        this.resume_pct = resume_pct;
    }

    public int getExpected_salary() {
        return expected_salary;
    }

    public void setExpected_salary(int expected_salary) {
        this.expected_salary = expected_salary;
    }

    public String getExpected_city_1() {
        return expected_city_1;
    }

    public void setExpected_city_1(String expected_city_1) {
        this.expected_city_1 = expected_city_1;
    }

    public String getExpected_city_2() {
        return expected_city_2;
    }

    public void setExpected_city_2(String expected_city_2) {
        this.expected_city_2 = expected_city_2;
    }

    public String getExpected_city_3() {
        return expected_city_3;
    }

    public void setExpected_city_3(String expected_city_3) {
        this.expected_city_3 = expected_city_3;
    }

    public String getExpected_city_name_1() {
        return expected_city_name_1;
    }

    public void setExpected_city_name_1(String expected_city_name_1) {
        this.expected_city_name_1 = expected_city_name_1;
    }

    public String getExpected_city_name_2() {
        return expected_city_name_2;
    }

    public void setExpected_city_name_2(String expected_city_name_2) {
        this.expected_city_name_2 = expected_city_name_2;
    }

    public String getExpected_city_name_3() {
        return expected_city_name_3;
    }

    public void setExpected_city_name_3(String expected_city_name_3) {
        this.expected_city_name_3 = expected_city_name_3;
    }

    public String getExpected_job_name_1() {
        return expected_job_name_1;
    }

    public void setExpected_job_name_1(String expected_job_name_1) {
        this.expected_job_name_1 = expected_job_name_1;
    }

    public String getExpected_job_name_2() {
        return expected_job_name_2;
    }

    public void setExpected_job_name_2(String expected_job_name_2) {
        this.expected_job_name_2 = expected_job_name_2;
    }

    public String getExpected_job_name_3() {
        return expected_job_name_3;
    }

    public void setExpected_job_name_3(String expected_job_name_3) {
        this.expected_job_name_3 = expected_job_name_3;
    }

    public String[] getExpected_industry_tag() {
        return expected_industry_tag;
    }

    public void setExpected_industry_tag(String[] expected_industry_tag) {
        this.expected_industry_tag = expected_industry_tag;
    }

    public int getWorking_years() {
        return working_years;
    }

    public void setWorking_years(int working_years) {
        this.working_years = working_years;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public int getContacted_count() {
        return contacted_count;
    }

    public void setContacted_count(int contacted_count) {
        this.contacted_count = contacted_count;
    }

    public int getStared_count() {
        return stared_count;
    }

    public void setStared_count(int stared_count) {
        this.stared_count = stared_count;
    }

    public int getFavorite_to_job_count() {
        return favorite_to_job_count;
    }

    public void setFavorite_to_job_count(int favorite_to_job_count) {
        this.favorite_to_job_count = favorite_to_job_count;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public int getSalary() {
        return salary;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }

    /**
     * Runs three copy passes in the order account, talent, resume, all inside one try block. Only
     * resume is checked for null; account and talent are passed on as given, and any exception
     * that results lands in the catch below.
     */
    public void copyProps(Account account, Talent talent, Resume resume) {
        try {
            BeanUtils.copyProperties(account, this);
            BeanUtils.copyProperties(talent, this);
            if (resume != null) {
                // The resume pass names uuid and education as properties to leave out, so those
                // two keep what the account and talent passes set, while any other property the
                // resume shares with this class can still be written by it as the last pass.
                String[] excludeProps = {"uuid", "education"};
                BeanUtils.copyProperties(resume, this, excludeProps);
            }
        } catch (Exception ex) {
            // The exception is logged at debug level and swallowed: passes that ran before the
            // failing one keep their effect, and the caller gets no sign that the copy stopped
            // partway.
            LogUtils.debug(TAG, ex.toString(), ex);
        }
    }

    /**
     * Stores the serialised object under BASE_TALENT; load reads the same key, so the two literals
     * must stay equal or saved profiles will not be found.
     */
    public void save() {
        String json = JsonBeanParser.toJson(this);
        PrefsManager.put("BASE_TALENT", json);
    }

    /**
     * Returns null both when nothing has been saved yet and when the stored text fails to parse,
     * so callers must check for null rather than expect an empty profile.
     */
    public static BaseTalent load() {
        BaseTalent baseTalent = null;
        // Reads through getPrefs() while save writes through PrefsManager.put; a missing key
        // yields the empty default, which the check below turns into a null result.
        String json = PrefsManager.getPrefs().getString("BASE_TALENT", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                baseTalent = JsonBeanParser.parseObject(json, BaseTalent.class);
            } catch (Exception ex) {
                // A parse error leaves baseTalent at its initial null, and that null is what the
                // method returns.
                LogUtils.debug(TAG, ex.toString(), ex);
            }
        }
        return baseTalent;
    }

}
