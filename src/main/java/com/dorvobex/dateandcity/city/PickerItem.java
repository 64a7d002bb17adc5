/*
 * One node of a text and value tree, whose child list starts empty so that addChild works straight
 * away.
 */
package com.dorvobex.dateandcity.city;

import java.util.ArrayList;

public class PickerItem {
	
	private String text;
	private String value;
	private ArrayList<PickerItem> children;
	
	public PickerItem(){
		this.children = new ArrayList<PickerItem>();
	}
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getValue(){
		return this.value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public ArrayList<PickerItem> getChildren() {
		return children;
	}
	/**
	 * The given list is stored as is, not copied, so later addChild calls write into the caller's
	 * list.
	 */
	public void setChildren(ArrayList<PickerItem> children) {
		this.children = children;
	}
	
	public void addChild(PickerItem item){
		this.children.add(item);
	}

}
