// Stand-in for com.umeng.message.entity.UMessage (Umeng push SDK).
// Plain stand-in: a push message built, as in the SDK, from the push payload JSON
// {"display_type":"custom"|"notification","body":{"title":..,"text":..,"custom":..}}.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    public String display_type;
    public String title;
    public String text;
    public String custom;

    public UMessage(JSONObject json) {
        display_type = json.optString("display_type", null);
        JSONObject body = json.optJSONObject("body");
        if (body != null) {
            title = body.optString("title", null);
            text = body.optString("text", null);
            custom = body.optString("custom", null);
        }
    }
}
