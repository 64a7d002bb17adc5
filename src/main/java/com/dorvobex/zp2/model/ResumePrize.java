package com.dorvobex.zp2.model;

import java.io.Serializable;

/**
 * One prize entry of a resume (the resume's "prize" list); begin is "yyyy-MM".
 */
public class ResumePrize implements Serializable {
    private String name;
    /**
     * A prize has only this one month, "yyyy-MM", and no end.
     */
    private String begin;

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
}
