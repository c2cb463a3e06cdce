/*
 * Bean describing one attachment: name, type, link, date, user and description text, plus an
 * optional embedded File with name, MIME type and Base64 content.
 */
package com.pritator.wap.proxy.model.content;

public class AttachmentModel {

	private String name;
	private String type;
	private String link;
	private String date;
	private String user;
	private String describe;
	/**
	 * Refers to the File class of this package, not java.io.File, so it holds encoded content
	 * rather than a file system path.
	 */
	private File file;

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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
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

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
}
