/*
 * Embedded file content as text: a name, a MIME type and the data as a Base64 string.
 */
package com.pritator.wap.proxy.model.content;

public class File {

	private String name;
	private String mime;
	/**
	 * Kept encoded; nothing here decodes it or checks that it is valid Base64.
	 */
	private String base64Code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMime() {
		return mime;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public String getBase64Code() {
		return base64Code;
	}

	public void setBase64Code(String base64Code) {
		this.base64Code = base64Code;
	}
}
