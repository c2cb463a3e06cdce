/*
 * Holder for a single string value, read and written through one getter and setter.
 */
package com.pritator.wap.proxy.model.content;

public class CateLogModel {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
