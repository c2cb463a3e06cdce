/*
 * One selectable option of a query field: its stored value, display text, selected marker and
 * default value.
 */
package com.pritator.wap.proxy.model.filter;

public class QueryItem {

	private String value;
	private String displayvalue;
	/**
	 * Selected is kept as a string rather than a boolean, so its text is compared by whoever reads
	 * it.
	 */
	private String selected;
	private String defaultValue;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDisplayvalue() {
		return displayvalue;
	}

	public void setDisplayvalue(String displayvalue) {
		this.displayvalue = displayvalue;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
