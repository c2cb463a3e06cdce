/*
 * A table made of a head, which lists column labels, and a body, which lists rows of cell strings;
 * the two are not checked against each other.
 */
package com.pritator.wap.proxy.model.content;

import com.pritator.wap.proxy.model.content.datatable.TableBody;
import com.pritator.wap.proxy.model.content.datatable.TableHead;

public class DataTableModel {

	private TableHead head;
	private TableBody body;

	public TableHead getHead() {
		return head;
	}

	public void setHead(TableHead head) {
		this.head = head;
	}

	public TableBody getBody() {
		return body;
	}

	public void setBody(TableBody body) {
		this.body = body;
	}
}
