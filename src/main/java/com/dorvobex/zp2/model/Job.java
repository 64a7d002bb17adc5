/*
 * Holds one job's posting data, requirements, salary range and response counters as a plain bean.
 * It also turns org.json objects into jobs and makes copies. parseList walks a List of JSONObject
 * in order and calls parseItem on each one. parseItem asks JsonBeanParser for a new Job and turns
 * any exception into a debug log and a null, which parseList drops. clone gives a field-by-field
 * copy. Fields the parser never sets keep the Java defaults of null, 0 or false.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.JsonBeanParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A job as the server sends it (job lists, JobDetail body.job, EntDetail body.jobs[], a login's
 * "jobs"). Field names are the JSON keys read by JsonBeanParser.
 */
public class Job implements Serializable, Cloneable {
    /**
     * Log tag for parseItem failures, taken from the simple class name.
     */
    private static final String TAG = Job.class.getSimpleName();

    /**
     * Nothing here checks uuid for null or blank, so a job parsed without one still lands in
     * parseList's result.
     */
    private String uuid;
    private String title;
    /**
     * online, is_urgent and is_well_paid default to false when unset, so a missing key reads as
     * the flag being off.
     */
    private boolean online;
    private boolean is_urgent;
    private boolean is_well_paid;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Coordinates are Strings, unlike the doubles in ChatLocation. Numeric use must parse them and
     * handle blank or non-numeric text, which this class accepts.
     */
    private String longitude;
    private String latitude;
    /**
     * The bounds and the average are stored independently. Nothing here checks salary_min <=
     * salary_max or derives salary_average, so a value like 3000, 2000, 0 is kept as is.
     */
    private int salary_min;
    private int salary_max;
    private int salary_average;
    private String graduate_type;
    private String work_type_desc;
    /**
     * probation is a plain int with full_probation_pay beside it; the class attaches no unit to
     * it.
     */
    private int probation;
    private boolean full_probation_pay;
    private String work_level_desc;
    /**
     * String arrays such as this one, tough_req, welfare_desc and promise_desc are returned by
     * reference, so writing into a returned array alters this job and any clone of it.
     */
    private String[] position_desc;
    private String gender;
    /**
     * experience_min, education, height, age_min and age_max are ints where 0 is also the unset
     * value, so a requirement of 0 and a missing one look the same.
     */
    private int experience_min;
    private int education;
    private int height;
    private int age_min;
    private int age_max;
    private String computer_level_desc;
    /**
     * pro_title and language are ArrayLists of the Protitle and Language beans and stay null when
     * unset. The getters return the live list, so a caller's changes reach this job and any clone.
     */
    private ArrayList<Protitle> pro_title;
    private ArrayList<Language> language;
    private String major;
    private String[] tough_req;
    private String[] welfare_desc;
    private String work_content;
    private String description;
    /**
     * custom_title and custom_content are held independently, so one may be set without the other.
     */
    private String custom_title;
    private String custom_content;
    private String[] promise_desc;
    /**
     * project_type and graduate_type are Strings passed through unchanged; any fixed set of values
     * lives outside this class.
     */
    private String project_type;
    /**
     * Kept as the raw string, so any ordering by it must parse it first.
     */
    private String last_replied_at;
    /**
     * expense_sum and the four resumes_*_count fields are counters taken as sent; none is
     * recomputed from other data in this class.
     */
    private int expense_sum;
    private int resumes_fit_count;
    private int resumes_interview_count;
    private int resumes_offer_count;
    private int resumes_work_count;

    /**
     * The job's enterprise ("enterprise" in the job JSON). Public because callers read and set it
     * directly as well as through the accessors.
     */
    public Enterprise enterprise;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean is_urgent() {
        return is_urgent;
    }

    public void setIs_urgent(boolean is_urgent) {
        this.is_urgent = is_urgent;
    }

    public boolean is_well_paid() {
        return is_well_paid;
    }

    public void setIs_well_paid(boolean is_well_paid) {
        this.is_well_paid = is_well_paid;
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

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getSalary_min() {
        return salary_min;
    }

    public void setSalary_min(int salary_min) {
        this.salary_min = salary_min;
    }

    public int getSalary_max() {
        return salary_max;
    }

    public void setSalary_max(int salary_max) {
        this.salary_max = salary_max;
    }

    public int getSalary_average() {
        return salary_average;
    }

    public void setSalary_average(int salary_average) {
        this.salary_average = salary_average;
    }

    public String getGraduate_type() {
        return graduate_type;
    }

    public void setGraduate_type(String graduate_type) {
        this.graduate_type = graduate_type;
    }

    public String getWork_type_desc() {
        return work_type_desc;
    }

    public void setWork_type_desc(String work_type_desc) {
        this.work_type_desc = work_type_desc;
    }

    public int getProbation() {
        return probation;
    }

    public void setProbation(int probation) {
        this.probation = probation;
    }

    public boolean isFull_probation_pay() {
        return full_probation_pay;
    }

    public void setFull_probation_pay(boolean full_probation_pay) {
        this.full_probation_pay = full_probation_pay;
    }

    public String getWork_level_desc() {
        return work_level_desc;
    }

    public void setWork_level_desc(String work_level_desc) {
        this.work_level_desc = work_level_desc;
    }

    public String[] getPosition_desc() {
        return position_desc;
    }

    public void setPosition_desc(String[] position_desc) {
        this.position_desc = position_desc;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getExperience_min() {
        return experience_min;
    }

    public void setExperience_min(int experience_min) {
        this.experience_min = experience_min;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAge_min() {
        return age_min;
    }

    public void setAge_min(int age_min) {
        this.age_min = age_min;
    }

    public int getAge_max() {
        return age_max;
    }

    public void setAge_max(int age_max) {
        this.age_max = age_max;
    }

    public String getComputer_level_desc() {
        return computer_level_desc;
    }

    public void setComputer_level_desc(String computer_level_desc) {
        this.computer_level_desc = computer_level_desc;
    }

    public ArrayList<Protitle> getPro_title() {
        return pro_title;
    }

    public void setPro_title(ArrayList<Protitle> pro_title) {
        this.pro_title = pro_title;
    }

    public ArrayList<Language> getLanguage() {
        return language;
    }

    public void setLanguage(ArrayList<Language> language) {
        this.language = language;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String[] getTough_req() {
        return tough_req;
    }

    public void setTough_req(String[] tough_req) {
        this.tough_req = tough_req;
    }

    public String[] getWelfare_desc() {
        return welfare_desc;
    }

    public void setWelfare_desc(String[] welfare_desc) {
        this.welfare_desc = welfare_desc;
    }

    public String getWork_content() {
        return work_content;
    }

    public void setWork_content(String work_content) {
        this.work_content = work_content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCustom_title() {
        return custom_title;
    }

    public void setCustom_title(String custom_title) {
        this.custom_title = custom_title;
    }

    public String getCustom_content() {
        return custom_content;
    }

    public void setCustom_content(String custom_content) {
        this.custom_content = custom_content;
    }

    public String[] getPromise_desc() {
        return promise_desc;
    }

    public void setPromise_desc(String[] promise_desc) {
        this.promise_desc = promise_desc;
    }

    public String getProject_type() {
        return project_type;
    }

    public void setProject_type(String project_type) {
        this.project_type = project_type;
    }

    public String getLast_replied_at() {
        return last_replied_at;
    }

    public void setLast_replied_at(String last_replied_at) {
        this.last_replied_at = last_replied_at;
    }

    public int getExpense_sum() {
        return expense_sum;
    }

    public void setExpense_sum(int expense_sum) {
        this.expense_sum = expense_sum;
    }

    public int getResumes_fit_count() {
        return resumes_fit_count;
    }

    public void setResumes_fit_count(int resumes_fit_count) {
        this.resumes_fit_count = resumes_fit_count;
    }

    public int getResumes_interview_count() {
        return resumes_interview_count;
    }

    public void setResumes_interview_count(int resumes_interview_count) {
        this.resumes_interview_count = resumes_interview_count;
    }

    public int getResumes_offer_count() {
        return resumes_offer_count;
    }

    public void setResumes_offer_count(int resumes_offer_count) {
        this.resumes_offer_count = resumes_offer_count;
    }

    public int getResumes_work_count() {
        return resumes_work_count;
    }

    public void setResumes_work_count(int resumes_work_count) {
        this.resumes_work_count = resumes_work_count;
    }

    public Enterprise getEnterprise() {
        return enterprise;
    }

    /**
     * Writes the same field as the public enterprise, so a change through either path is seen by
     * both.
     */
    public void setEnterprise(Enterprise enterprise) {
        this.enterprise = enterprise;
    }

    /**
     * Items that are null or fail to parse are skipped; a null list gives an empty result.
     */
    public static ArrayList<Job> parseList(List<JSONObject> datas) {
        // Keeps input order and delegates each element to parseItem. For example, [a, null, b]
        // where b fails to parse yields a one-item list holding a.
        ArrayList<Job> result = new ArrayList<Job>();
        if (datas != null) {
            for (JSONObject json : datas) {
                Job item = parseItem(json);
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Returns a new Job from JsonBeanParser, or null for null input or any exception. The
     * exception is logged at debug level with TAG and never rethrown.
     */
    public static Job parseItem(JSONObject data) {
        if (data != null) {
            try {
                return JsonBeanParser.parseObject(data, Job.class);
            } catch (Exception e) {
                LogUtils.debug(TAG, e.toString(), e);
            }
        }
        return null;
    }

    /**
     * A shallow copy: the enterprise, the lists and the arrays are shared with this job.
     */
    @Override
    public Job clone() {
        // The covariant Job return spares callers a cast. Object.clone copies each field value, so
        // the copy's salary numbers and flags can be changed without touching the original.
        try {
            return (Job) super.clone();
        } catch (CloneNotSupportedException e) {
            // This branch is unreachable while Job implements Cloneable; the AssertionError keeps
            // clone free of a checked exception.
            throw new AssertionError(e);
        }
    }

}
