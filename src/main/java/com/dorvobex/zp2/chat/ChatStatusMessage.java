/*
 * Carries one string, extra, as chat message content and moves it between two forms. The wire
 * bytes are a UTF-8 JSON object {"extra": ...} that encode writes and the byte-array constructor
 * reads. The Parcel form is written by writeToParcel and read back through CREATOR.
 */
package com.dorvobex.zp2.chat;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Read-receipt message: its "extra" field holds JSON {fid|cid} (see ChatMessageReceiver).
 */
@MessageTag("ZP:StatusMsg")
public class ChatStatusMessage extends MessageContent {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private String extra;

    public ChatStatusMessage(byte[] data) {
        try {
            // Data that is not a JSON object leaves extra as an empty string instead of failing
            // construction; a missing key also gives "" through optString.
            extra = new JSONObject(new String(data, UTF8)).optString("extra");
        } catch (Exception e) {
            extra = "";
        }
    }

    protected ChatStatusMessage(Parcel in) {
        extra = in.readString();
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // A null extra makes put drop the key, so the body is then {} and decodes back to an
            // empty string.
            json.put("extra", extra);
        } catch (Exception e) {
        }
        return json.toString().getBytes(UTF8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, which reads this one string back.
        dest.writeString(extra);
    }

    public static final Parcelable.Creator<ChatStatusMessage> CREATOR = new Parcelable.Creator<ChatStatusMessage>() {
        @Override
        public ChatStatusMessage createFromParcel(Parcel in) {
            return new ChatStatusMessage(in);
        }

        @Override
        public ChatStatusMessage[] newArray(int size) {
            return new ChatStatusMessage[size];
        }
    };
}
