/*
 * Serializable bean for one management team member of an enterprise: name, title, two address
 * strings, an image object string and a description. It has no parsing or validation, and
 * EnterpriseDetail holds a list of these.
 */
package com.dorvobex.zp2.model;

import java.io.Serializable;

public class EntManagementTeam implements Serializable {
    /**
     * All six fields start null and the setters accept any value, so any getter may return null.
     */
    private String name;
    private String title;
    private String bkAddress;
    private String wbAddress;
    private String prodImgObj;
    private String description;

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

    public String getBkAddress() {
        return bkAddress;
    }

    public void setBkAddress(String bkAddress) {
        this.bkAddress = bkAddress;
    }

    public String getWbAddress() {
        return wbAddress;
    }

    public void setWbAddress(String wbAddress) {
        this.wbAddress = wbAddress;
    }

    public String getProdImgObj() {
        return prodImgObj;
    }

    public void setProdImgObj(String prodImgObj) {
        this.prodImgObj = prodImgObj;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
