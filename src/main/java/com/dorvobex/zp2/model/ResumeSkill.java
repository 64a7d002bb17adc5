package com.dorvobex.zp2.model;

import java.io.Serializable;

/**
 * One skill entry of a resume (the resume's "skill" list); code is the picked level code, level its
 * label and duration the months of use.
 */
public class ResumeSkill implements Serializable {
    /**
     * The picked level code; level holds its label, and nothing here keeps the two in step.
     */
    private int code;
    private String name;
    private String level;
    /**
     * Months of use, held as text rather than a number.
     */
    private String duration;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
