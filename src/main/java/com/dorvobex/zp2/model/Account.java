package com.dorvobex.zp2.model;

import java.io.Serializable;

/**
 * The account part of a login or talent body (its top-level object). Field names must match
 * BaseTalent's, which BeanUtils copies by name.
 */
public class Account implements Serializable {
    /**
     * The fields from ali_account down have no accessors here. They reach BaseTalent only through
     * the by-name copy, so each must keep BaseTalent's exact name.
     */
    private String uuid;
    private String avatar_url;
    private String cellphone;
    private String login_type;
    // account-level figures of the same body, copied by name into BaseTalent (me tab, balances)
    private String ali_account;
    private int cony;
    private float luckymoneyapp;
    private int contacted_count;
    private int stared_count;
    private int favorite_to_job_count;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }
}
