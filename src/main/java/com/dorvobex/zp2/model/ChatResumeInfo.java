/*
 * Carries the résumé card shown inside a chat message: identifier, name, avatar URL, expected
 * salary, working years, first expected city and an education code. ChatTextInfo.parse builds it
 * through parse from the resume object of a job_resume message, and toJson writes it back out. It
 * holds no logic beyond these two conversions.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.utils.JsonBeanParser;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 聊天消息中的简历卡片
 * 
 */
public class ChatResumeInfo implements Serializable {

    private String uuid;

    private String name;
    private String avatar_url;

    /**
     * Salary, years and education are plain ints with no range checks, and a new instance holds 0
     * for each.
     */
    private int expected_salary;
    private int working_years;
    private String expected_city_1;
    private int education;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getExpected_salary() {
        return expected_salary;
    }

    public void setExpected_salary(int expected_salary) {
        this.expected_salary = expected_salary;
    }

    public int getWorking_years() {
        return working_years;
    }

    public void setWorking_years(int working_years) {
        this.working_years = working_years;
    }

    public String getExpected_city_1() {
        return expected_city_1;
    }

    public void setExpected_city_1(String expected_city_1) {
        this.expected_city_1 = expected_city_1;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public static ChatResumeInfo parse(JSONObject json) {
        ChatResumeInfo result = null;
        // Exceptions are printed and swallowed, so a resume object that fails to parse yields
        // null, and ChatTextInfo keeps that null in its resume field.
        try {
            result = JsonBeanParser.parseObject(json, ChatResumeInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String toJson() {
        return JsonBeanParser.toJson(this);
    }

}
