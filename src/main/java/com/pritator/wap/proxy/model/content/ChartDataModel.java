/*
 * One data point of a chart: its name, group, value and hoped-for value, all kept as strings so
 * any numeric parsing happens elsewhere.
 */
package com.pritator.wap.proxy.model.content;

public class ChartDataModel {

	private String name;
	private String group;
	private String value;
	private String hopeValue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getHopeValue() {
		return hopeValue;
	}

	public void setHopeValue(String hopeValue) {
		this.hopeValue = hopeValue;
	}
}
