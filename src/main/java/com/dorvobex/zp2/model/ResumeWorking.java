/*
 * Holds one career entry of a resume as a serializable bean: employer, title, job type,
 * description, begin and end strings and an open-ended flag. The setters store values exactly as
 * given, so keeping end empty while toToday is true is up to whoever fills the entry.
 */
package com.dorvobex.zp2.model;

import java.io.Serializable;

/**
 * One career entry of a resume (the resume's "working" list). name is the employer, type a key of
 * SettingOptions.jobTypes; end is empty while toToday is set.
 */
public class ResumeWorking implements Serializable {
    private String name;
    private String title;
    private String type;
    private String description;
    private String begin;
    private String end;
    /**
     * A primitive, so it reads as false until set and is never null through isToToday.
     */
    private boolean toToday;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public boolean isToToday() {
        return toToday;
    }

    public void setToToday(boolean toToday) {
        this.toToday = toToday;
    }
}
