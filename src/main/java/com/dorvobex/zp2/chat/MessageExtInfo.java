/*
 * Serializable holder for the sender and recipient ids, names and types. ChatMessageFactory copies
 * these into new chats and into status-update requests.
 */
package com.dorvobex.zp2.chat;

import java.io.Serializable;

public class MessageExtInfo implements Serializable {
    private String fromId;
    private String fromName;
    /**
     * subFromId defaults to an empty string rather than null, so createChat copies "" when it is
     * never set. The other fields stay null until they are set.
     */
    private String subFromId = "";
    private String toId;
    private String toName;
    private String fromType;
    private String toType;

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String from_id) {
        this.fromId = from_id;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String from_name) {
        this.fromName = from_name;
    }

    public String getSubFromId() {
        return subFromId;
    }

    public void setSubFromId(String sub_from_id) {
        this.subFromId = sub_from_id;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String to_id) {
        this.toId = to_id;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String to_name) {
        this.toName = to_name;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String from_type) {
        this.fromType = from_type;
    }

    public String getToType() {
        return toType;
    }

    public void setToType(String to_type) {
        this.toType = to_type;
    }

}
