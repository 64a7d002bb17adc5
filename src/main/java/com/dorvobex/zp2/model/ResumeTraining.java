/*
 * Holds one training entry of a resume, its name and begin and end strings, as a serializable bean
 * with plain getters and setters.
 */
package com.dorvobex.zp2.model;

import java.io.Serializable;

/**
 * One training entry of a resume (the resume's "training" list).
 */
public class ResumeTraining implements Serializable {
    private String name;
    /**
     * The dates stay unparsed strings, so any format check is up to the caller.
     */
    private String begin;
    private String end;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
