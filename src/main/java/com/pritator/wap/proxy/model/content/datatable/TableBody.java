/*
 * Table body, stored as an ordered list of TR rows.
 */
package com.pritator.wap.proxy.model.content.datatable;

import java.util.List;

public class TableBody {

	private List<TR> trs;

	public List<TR> getTRs() {
		return trs;
	}

	public void setTRs(List<TR> trs) {
		this.trs = trs;
	}
}
