/*
 * A plain two-field bean with accessors only; description and begin are both held as unparsed
 * Strings, so any date handling on begin is left to callers.
 */
package com.dorvobex.zp2.model;

import java.io.Serializable;

/**
 * A history entry of an enterprise detail (EnterpriseDetail.histories).
 */
public class EntHistory implements Serializable {
    private String description;
    private String begin;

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
}
