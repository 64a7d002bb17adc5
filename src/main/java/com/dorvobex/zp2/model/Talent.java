/*
 * Holds a talent's profile as a serializable bean of snake_case fields with plain getters and
 * setters. Per the class comment these fields are copied to and from BaseTalent by name, so any
 * rename or type change here has to be made in BaseTalent as well. Nothing is validated or
 * converted on the way in.
 */
package com.dorvobex.zp2.model;

import java.io.Serializable;

/**
 * The talent part of a login or talent body ("talent"). Field names and types must match
 * BaseTalent's, which BeanUtils copies by name. birthday is "yyyy-MM-dd HH:mm:ss".
 */
public class Talent implements Serializable {
    private String account_uuid;
    private String name;
    private String gender;
    private String birthday;
    /**
     * Phone and email are stored as given, with no format check.
     */
    private String contact_phone;
    private String contact_email;
    private String job_status;
    /**
     * The int fields read as 0 until set, so a stored 0 looks the same as a value that was never
     * filled in.
     */
    private int report_for_duty;
    private int salary;
    private int education;
    /**
     * Its accessors are isIs_fresh_graduate and setIs_fresh_graduate, built from the field name
     * plus the boolean prefix; renaming the field means renaming both.
     */
    private boolean is_fresh_graduate;
    private int cloud_files_count;

    public String getAccount_uuid() {
        return account_uuid;
    }

    public void setAccount_uuid(String account_uuid) {
        this.account_uuid = account_uuid;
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

    public int getSalary() {
        return salary;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public boolean isIs_fresh_graduate() {
        return is_fresh_graduate;
    }

    public void setIs_fresh_graduate(boolean is_fresh_graduate) {
        this.is_fresh_graduate = is_fresh_graduate;
    }

    public int getCloud_files_count() {
        return cloud_files_count;
    }

    public void setCloud_files_count(int cloud_files_count) {
        this.cloud_files_count = cloud_files_count;
    }
}
