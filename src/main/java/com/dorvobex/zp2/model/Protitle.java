package com.dorvobex.zp2.model;

import java.io.Serializable;

/**
 * A professional title requirement of a job (the job's "pro_title" list).
 */
public class Protitle implements Serializable {
    private String name;
    /**
     * level is kept as plain text here, not as a numeric code like ResumeEducation.level.
     */
    private String level;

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
}
