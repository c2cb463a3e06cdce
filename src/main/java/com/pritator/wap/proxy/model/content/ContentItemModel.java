/*
 * Bean for one text item with title, notice, date, user, department and an importance flag.
 */
package com.pritator.wap.proxy.model.content;

public class ContentItemModel {

	private String title;
	private String notice;
	private String date;
	private String user;
	private String department;
	private boolean important;

	/**
	 * No-argument constructor leaves every field null and important false.
	 */
	public ContentItemModel() {
	}

	/**
	 * Sets only title and notice; the other fields must be set afterwards if needed.
	 */
	public ContentItemModel(String title, String notice) {
		this.title = title;
		this.notice = notice;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	/**
	 * Uses the is prefix for the boolean, unlike the get-prefixed flags in RequestModel and
	 * ListModel.
	 */
	public boolean isImportant() {
		return important;
	}

	public void setImportant(boolean important) {
		this.important = important;
	}
}
