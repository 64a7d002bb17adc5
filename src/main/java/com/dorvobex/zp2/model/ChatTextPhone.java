/*
 * Holds the two phone-number strings carried in exchange_phone and agree_phone messages, which
 * ChatText.parse stores in phoneData.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.utils.JsonBeanParser;

import java.io.Serializable;

/**
 * 交换电话
 */
public class ChatTextPhone implements Serializable {
    private String t_tel;
    private String e_tel;

    public String getT_tel() {
        return t_tel;
    }

    public void setT_tel(String t_tel) {
        this.t_tel = t_tel;
    }

    public String getE_tel() {
        return e_tel;
    }

    public void setE_tel(String e_tel) {
        this.e_tel = e_tel;
    }

    public static ChatTextPhone parse(String json) {
        ChatTextPhone result = null;
        try {
            // Errors are printed and swallowed and null comes back, so phoneData may be null even
            // for a phone subtype.
            result = JsonBeanParser.parseObject(json, ChatTextPhone.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String toJson() {
        return JsonBeanParser.toJson(this);
    }

}
