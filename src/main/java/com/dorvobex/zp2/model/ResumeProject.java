/*
 * Holds one resume project entry as a serializable bean: project name, the role held, a
 * description and begin and end strings, each read and written through plain getters and setters.
 */
package com.dorvobex.zp2.model;

import java.io.Serializable;

/**
 * One project entry of a resume (the resume's "project" list); title is the role held.
 */
public class ResumeProject implements Serializable {
    private String name;
    private String title;
    private String description;
    /**
     * The dates are stored as given; nothing here parses them or checks that begin comes before
     * end.
     */
    private String begin;
    private String end;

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
}
