/*
 * A value paired with a describing label, used for each column of a flow step.
 */
package com.pritator.wap.proxy.model.flow;

public class FlowElemBean {

	private String describe;
	private String value;

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
