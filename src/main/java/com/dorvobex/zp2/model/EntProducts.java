/*
 * Serializable bean for one enterprise product, holding image object, name, address, description
 * and category selection, all as strings. EnterpriseDetail keeps these in its products list.
 */
package com.dorvobex.zp2.model;

import java.io.Serializable;

public class EntProducts implements Serializable {
	/**
	 * Fields start null and no accessor checks or trims its input, so callers must handle null
	 * from every getter.
	 */
	private String prodImgObj;
	private String prodName;
	private String prodAddress;
	private String prodDescription;
	private String prodCategorySelect;
	public String getProdName() {
		return prodName;
	}
	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
	public String getProdAddress() {
		return prodAddress;
	}
	public String getProdImgObj() {
		return prodImgObj;
	}
	public void setProdImgObj(String prodImgObj) {
		this.prodImgObj = prodImgObj;
	}
	public void setProdAddress(String prodAddress) {
		this.prodAddress = prodAddress;
	}
	public String getProdDescription() {
		return prodDescription;
	}
	public void setProdDescription(String prodDescription) {
		this.prodDescription = prodDescription;
	}
	public String getProdCategorySelect() {
		return prodCategorySelect;
	}
	public void setProdCategorySelect(String prodCategorySelect) {
		this.prodCategorySelect = prodCategorySelect;
	}

}
