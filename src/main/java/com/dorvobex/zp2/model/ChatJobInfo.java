/*
 * Carries the job card shown inside a chat message. It holds identity, title, education and
 * experience codes, a salary range, city, an address with coordinates, a project type and an
 * online flag. Instances come from two directions: parse fills one from a JSON object, and
 * parseJob copies one from a full Job. toJson turns an instance back into JSON text.
 * ChatText.parse and ChatTextInfo.parse call parse to build their jobData and job fields, so this
 * class is the shared shape for single-job messages and job-plus-resume messages.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.utils.JsonBeanParser;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 聊天消息中的职位卡片
 * 
 */
public class ChatJobInfo implements Serializable {
    private String uuid;
    private String title;
    private int education;
    private int salary_min;
    private int salary_average;
    private int salary_max;
    private String city;
    private int experience_min;

    private String address;
    /**
     * Coordinates are kept as strings exactly as received, with no numeric parsing or range check
     * here.
     */
    private String longitude;
    private String latitude; // 纬度
    private String project_type;

    /**
     * Defaults to false, so a new instance reads as offline until setOnline runs.
     */
    private boolean online; // 职位是否在线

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

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getSalary_min() {
        return salary_min;
    }

    public void setSalary_min(int salary_min) {
        this.salary_min = salary_min;
    }

    public int getSalary_average() {
        return salary_average;
    }

    public void setSalary_average(int salary_average) {
        this.salary_average = salary_average;
    }

    public int getSalary_max() {
        return salary_max;
    }

    public void setSalary_max(int salary_max) {
        this.salary_max = salary_max;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getExperience_min() {
        return experience_min;
    }

    public void setExperience_min(int experience_min) {
        this.experience_min = experience_min;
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

    public String getProject_type() {
        return project_type;
    }

    public void setProject_type(String project_type) {
        this.project_type = project_type;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public static ChatJobInfo parse(JSONObject json) {
        ChatJobInfo result = null;
        // Any exception from JsonBeanParser is printed and swallowed, so callers get null and must
        // check for it; ChatText and ChatTextInfo store that null as-is.
        try {
            result = JsonBeanParser.parseObject(json, ChatJobInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static ChatJobInfo parseJob(Job myjob) {
        // Copies field by field, so a field added to this class stays at its default on cards
        // built from a Job unless it is also copied here; a null myjob throws
        // NullPointerException, which is not caught.
        ChatJobInfo chatjob = new ChatJobInfo();
        chatjob.setUuid(myjob.getUuid());
        chatjob.setTitle(myjob.getTitle());
        chatjob.setEducation(myjob.getEducation());
        chatjob.setSalary_min(myjob.getSalary_min());
        chatjob.setSalary_average(myjob.getSalary_average());
        chatjob.setSalary_max(myjob.getSalary_max());
        chatjob.setCity(myjob.getCity());

        chatjob.setExperience_min(myjob.getExperience_min());

        chatjob.setAddress(myjob.getAddress());
        chatjob.setLongitude(myjob.getLongitude());
        chatjob.setLatitude(myjob.getLatitude());
        chatjob.setProject_type(myjob.getProject_type());
        chatjob.setOnline(myjob.isOnline());

        return chatjob;
    }

    public String toJson() {
        // Output comes wholly from JsonBeanParser.toJson; this class adds no formatting of its
        // own.
        return JsonBeanParser.toJson(this);
    }

}
