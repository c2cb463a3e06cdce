/*
 * Bean for one query field of a filter: display name, type, field name, default value and a list
 * of options.
 */
package com.pritator.wap.proxy.model.filter;

import java.util.List;

public class QueryModel {

	private String displayname;
	private String type;
	private String name;
	private String defaultValue;
	private List<QueryItem> queryItems;

	/**
	 * No-argument constructor leaves all fields null.
	 */
	public QueryModel() {
	}

	/**
	 * Sets display name, type and name only; the default value and options stay null until set.
	 */
	public QueryModel(String displayname, String type, String name) {
		this.displayname = displayname;
		this.type = type;
		this.name = name;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * A field-level default, separate from the default value each QueryItem may carry.
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public List<QueryItem> getQueryItems() {
		return queryItems;
	}

	public void setQueryItems(List<QueryItem> queryItems) {
		this.queryItems = queryItems;
	}
}
