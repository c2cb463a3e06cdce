/*
 * Table head, stored as an ordered list of column label strings.
 */
package com.pritator.wap.proxy.model.content.datatable;

import java.util.List;

public class TableHead {

	private List<String> headItems;

	public List<String> getHeadItems() {
		return headItems;
	}

	public void setHeadItems(List<String> headItems) {
		this.headItems = headItems;
	}
}
