package com.dorvobex.zp2.model;

import java.io.Serializable;

/**
 * One education entry of a resume (the resume's "education" list). begin and end are "yyyy-MM";
 * level is the education code.
 */
public class ResumeEducation implements Serializable {
    private String name;
    private String major;
    /**
     * An int code, so an absent value reads as 0.
     */
    private int level;
    /**
     * begin and end are text; a fixed-width "yyyy-MM" such as "2015-09" also sorts in date order
     * as a plain string.
     */
    private String begin;
    private String end;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
