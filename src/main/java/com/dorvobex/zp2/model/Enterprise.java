/*
 * Holds one enterprise's profile, location, contact data and counters as a plain bean, and turns
 * org.json objects into it. parseList iterates a List of JSONObject in order and calls parseItem
 * on each one. parseItem hands one object to JsonBeanParser and turns any exception into a debug
 * log and a null, which parseList drops. No state is shared between calls, and no call order is
 * required. Fields the parser leaves unset keep the Java defaults of null, 0 or false.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.JsonBeanParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * An enterprise as the server sends it (EntDetail body.enterprise, a job's "enterprise"). The
 * fields it shares with BaseEnt have the same names and types, as BeanUtils copies by name.
 */
public class Enterprise implements Serializable {
    /**
     * Log tag for parse failures in parseItem, built from the simple class name so it follows a
     * rename.
     */
    private static final String TAG = Enterprise.class.getSimpleName();

    /**
     * The class treats this identifier as an opaque string and never compares or validates it.
     */
    private String account_uuid;
    private String name;
    private String avatar_url;
    /**
     * is_auth is a String, not a boolean, so callers compare its text; whatever value arrives
     * passes through unchanged.
     */
    private String is_auth;
    /**
     * Integer values are copied as received. If the parser does not set them they stay 0, which
     * this class cannot tell apart from a real zero.
     */
    private int balance;
    private int vip_level;
    private String employee_size;
    /**
     * Arrays are stored and returned by reference, so a caller that edits the array from
     * getIndustry_tag edits this enterprise too.
     */
    private String[] industry_tag;
    private String biz_type;
    /**
     * A count taken as sent; it is not recalculated from any Job list.
     */
    private int online_jobs_count;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Coordinates are Strings, so numeric use must parse them; blank or non-numeric text is not
     * rejected here.
     */
    private String longitude;
    private String latitude;
    private String contact_name;
    private String contact_phone;
    private String contact_email;
    /**
     * Each contact field has a matching hide flag. This class stores flag and value independently
     * and never blanks the value when a flag is true, so the flag has to be read by whatever shows
     * the contact.
     */
    private boolean contact_name_hide;
    private boolean contact_phone_hide;
    private boolean contact_email_hide;
    private String website;
    private String description;
    /**
     * welfare_desc and styles are shared by reference like industry_tag and are null when never
     * set.
     */
    private String[] welfare_desc;
    private String[] styles;
    /**
     * The nested detail is null until something sets it, so readers should check it before use.
     */
    private EnterpriseDetail detail;

    public String getAccount_uuid() {
        return account_uuid;
    }

    public void setAccount_uuid(String account_uuid) {
        this.account_uuid = account_uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public String getEmployee_size() {
        return employee_size;
    }

    public void setEmployee_size(String employee_size) {
        this.employee_size = employee_size;
    }

    public String[] getIndustry_tag() {
        return industry_tag;
    }

    public void setIndustry_tag(String[] industry_tag) {
        this.industry_tag = industry_tag;
    }

    public String getBiz_type() {
        return biz_type;
    }

    public void setBiz_type(String biz_type) {
        this.biz_type = biz_type;
    }

    public int getOnline_jobs_count() {
        return online_jobs_count;
    }

    public void setOnline_jobs_count(int online_jobs_count) {
        this.online_jobs_count = online_jobs_count;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public boolean isContact_name_hide() {
        return contact_name_hide;
    }

    public void setContact_name_hide(boolean contact_name_hide) {
        this.contact_name_hide = contact_name_hide;
    }

    public boolean isContact_phone_hide() {
        return contact_phone_hide;
    }

    public void setContact_phone_hide(boolean contact_phone_hide) {
        this.contact_phone_hide = contact_phone_hide;
    }

    public boolean isContact_email_hide() {
        return contact_email_hide;
    }

    public void setContact_email_hide(boolean contact_email_hide) {
        this.contact_email_hide = contact_email_hide;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String[] getWelfare_desc() {
        return welfare_desc;
    }

    public void setWelfare_desc(String[] welfare_desc) {
        this.welfare_desc = welfare_desc;
    }

    public String[] getStyles() {
        return styles;
    }

    public void setStyles(String[] styles) {
        this.styles = styles;
    }

    public EnterpriseDetail getDetail() {
        return detail;
    }

    public void setDetail(EnterpriseDetail detail) {
        this.detail = detail;
    }

    /**
     * Items that are null or fail to parse are skipped; a null list gives an empty result.
     */
    public static ArrayList<Enterprise> parseList(List<JSONObject> datas) {
        // Keeps input order. For example, [a, null, b] where b fails to parse gives [a].
        ArrayList<Enterprise> result = new ArrayList<Enterprise>();
        if (datas != null) {
            for (JSONObject json : datas) {
                Enterprise item = parseItem(json);
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Returns a new Enterprise from JsonBeanParser, or null for null input or any exception. The
     * exception is logged at debug level with TAG and not rethrown.
     */
    public static Enterprise parseItem(JSONObject data) {
        if (data != null) {
            try {
                return JsonBeanParser.parseObject(data, Enterprise.class);
            } catch (Exception e) {
                LogUtils.debug(TAG, e.toString(), e);
            }
        }
        return null;
    }

}
