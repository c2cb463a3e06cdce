/*
 * One table row, stored as an ordered list of cell strings.
 */
package com.pritator.wap.proxy.model.content.datatable;

import java.util.List;

public class TR {

	private List<String> tds;

	public List<String> getTDs() {
		return tds;
	}

	public void setTDs(List<String> tds) {
		this.tds = tds;
	}
}
