/*
 * An opinion value together with the name of the field it belongs to.
 */
package com.pritator.wap.proxy.model.flow;

public class OpinionModel {

	private String value;
	private String fieldName;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
}
