/*
 * Pairs a value string with a displayValue string for one preset choice; a plain bean whose fields
 * start null and are never checked.
 */
package com.pritator.wap.proxy.model.flow.action;

public class QuickActionItem {

	private String value;
	private String displayValue;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}
}
