/*
 * A plain bean with a name and a begin String and their accessors, the same shape as EntHonor,
 * with no parsing or validation of its own.
 */
package com.dorvobex.zp2.model;

import java.io.Serializable;

/**
 * A media report entry of an enterprise detail (EnterpriseDetail.media_reports).
 */
public class EntMediaReport implements Serializable {
    private String name;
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
