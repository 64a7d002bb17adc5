package com.dorvobex.zp2.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A welfare group (with children) or a welfare tag. type 1 is a tag, type 2 the "add" button that
 * ends the "others" group; a custom welfare has no code.
 */
public class Welfare implements Serializable {
    /**
     * Null for a custom welfare, so code alone cannot tell custom entries apart.
     */
    private String code;
    private String name;
    /**
     * Defaults to 1, so a welfare built without a type is a plain tag.
     */
    private int type = 1;
    private boolean checked;
    /**
     * Not initialised here, so it stays null unless set; only groups carry children.
     */
    private ArrayList<Welfare> children;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ArrayList<Welfare> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<Welfare> children) {
        this.children = children;
    }
}
