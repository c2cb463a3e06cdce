/*
 * Bean for one filter: name and type, a list of query fields and one button. Each query field can
 * carry its own list of selectable items.
 */
package com.pritator.wap.proxy.model.filter;

import java.util.List;

public class FilterModel {

	private String name;
	private String type;
	/**
	 * Null until set; each QueryModel describes one input field of the filter.
	 */
	private List<QueryModel> query;
	private Button button;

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

	public List<QueryModel> getQuery() {
		return query;
	}

	public void setQuery(List<QueryModel> query) {
		this.query = query;
	}

	public Button getButton() {
		return button;
	}

	public void setButton(Button button) {
		this.button = button;
	}
}
