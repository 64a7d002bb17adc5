/*
 * Turns server JSON strings into Account, Talent and Resume beans through JsonBeanParser. Parse
 * errors are swallowed, and the method then returns the empty instance created before the try. The
 * talent and resume parsers return null when the wrapping object lacks the "talent" or "resume"
 * key.
 */
package com.dorvobex.zp2.util;

import com.dorvobex.zp2.model.Account;
import com.dorvobex.zp2.model.Resume;
import com.dorvobex.zp2.model.Talent;

import org.json.JSONObject;

import com.dorvobex.tools.utils.JsonBeanParser;
import com.dorvobex.tools.utils.JsonUtils;

public class ModelParser {

    public static Account parseAccount(String json) {
        Account entity = new Account();
        try {
            entity = JsonBeanParser.parseObject(json, Account.class);
        } catch (Exception e) {
        }
        return entity;
    }

    public static Talent parseTalent(String json) {
        // The bean is built from the nested "talent" object, not from the top-level JSON.
        JSONObject jsonObject = JsonUtils.getJSONObject(JsonUtils.parseObject(json), "talent");
        if (jsonObject == null) {
            return null;
        }
        Talent entity = new Talent();
        try {
            entity = JsonBeanParser.parseObject(jsonObject.toString(), Talent.class);
        } catch (Exception e) {
        }
        return entity;
    }

    public static Resume parseResume(String json) {
        // Same pattern as parseTalent, reading the nested "resume" object.
        JSONObject jsonObject = JsonUtils.getJSONObject(JsonUtils.parseObject(json), "resume");
        if (jsonObject == null) {
            return null;
        }
        Resume entity = new Resume();
        try {
            entity = JsonBeanParser.parseObject(jsonObject.toString(), Resume.class);
        } catch (Exception e) {
        }
        return entity;
    }

}
