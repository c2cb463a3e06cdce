/*
 * Bean for one recipient with id, name, type and description, all kept as strings.
 */
package com.pritator.wap.proxy.model.flow;

public class RecipientModel {

	private String id;
	private String name;
	private String type;
	private String describe;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}
