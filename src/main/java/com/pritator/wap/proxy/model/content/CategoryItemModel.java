/*
 * Bean for one entry in a category list: display text, category and entry ids, entry name, date
 * and colour, plus role and position ids and names. The role and position fields have the same
 * names as those in Entity, but no code here converts between the two types.
 */
package com.pritator.wap.proxy.model.content;

public class CategoryItemModel {

	private String text;
	private String categoryid;
	private String entryid;
	private String entryname;
	private String date;
	/**
	 * Colour is stored as free text; no format is checked.
	 */
	private String color;
	private String roleId;
	private String roleName;
	private String positionId;
	private String positionName;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getEntryid() {
		return entryid;
	}

	public void setEntryid(String entryid) {
		this.entryid = entryid;
	}

	public String getEntryname() {
		return entryname;
	}

	public void setEntryname(String entryname) {
		this.entryname = entryname;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
}
