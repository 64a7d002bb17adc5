/*
 * Gathers an enterprise's extra profile data: a QR code string and lists of products, history
 * entries, management team members, honors and media reports. It only stores and returns these
 * values, and nothing here fills or validates them.
 */
package com.dorvobex.zp2.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing this object also serializes each list element, so every element class must be
 * Serializable too.
 */
public class EnterpriseDetail implements Serializable {
    private String qr_code;
    /**
     * Lists start null, not empty; setters keep the passed reference and getters return it, so
     * edits to a returned list change this object.
     */
    private ArrayList<EntProducts> products;
    private ArrayList<EntHistory> histories;
    private ArrayList<EntManagementTeam> management_teams;
    private ArrayList<EntHonor> honors;
    private ArrayList<EntMediaReport> media_reports;

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public ArrayList<EntProducts> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<EntProducts> products) {
        this.products = products;
    }

    public ArrayList<EntHistory> getHistories() {
        return histories;
    }

    public void setHistories(ArrayList<EntHistory> histories) {
        this.histories = histories;
    }

    public ArrayList<EntManagementTeam> getManagement_teams() {
        return management_teams;
    }

    public void setManagement_teams(ArrayList<EntManagementTeam> management_teams) {
        this.management_teams = management_teams;
    }

    public ArrayList<EntHonor> getHonors() {
        return honors;
    }

    public void setHonors(ArrayList<EntHonor> honors) {
        this.honors = honors;
    }

    public ArrayList<EntMediaReport> getMedia_reports() {
        return media_reports;
    }

    public void setMedia_reports(ArrayList<EntMediaReport> media_reports) {
        this.media_reports = media_reports;
    }

}
