/*
 * Bean for one list view: a name, a category id, a multi flag, an optional filter, the category
 * items to show, and the users and organisations already selected. Lists are null until set and
 * held by reference.
 */
package com.pritator.wap.proxy.model.content;

import com.pritator.wap.proxy.model.filter.FilterModel;
import com.pritator.wap.proxy.model.flow.Entity;
import java.util.List;

public class ListModel {

	private String name;
	private String categoryid;
	/**
	 * Defaults to false when never set; the getter is named getMulti rather than isMulti.
	 */
	private boolean multi;
	/**
	 * A single FilterModel, unlike the list of filters that ResponseModel carries.
	 */
	private FilterModel filter;
	private List<CategoryItemModel> items;
	/**
	 * Selected users and organisations both use Entity, with id, name, role and position fields.
	 */
	private List<Entity> selectedUsers;
	private List<Entity> selectedOrgs;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public boolean getMulti() {
		return multi;
	}

	public void setMulti(boolean multi) {
		this.multi = multi;
	}

	public FilterModel getFilter() {
		return filter;
	}

	public void setFilter(FilterModel filter) {
		this.filter = filter;
	}

	public List<CategoryItemModel> getItems() {
		return items;
	}

	public void setItems(List<CategoryItemModel> items) {
		this.items = items;
	}

	public List<Entity> getSelectedUsers() {
		return selectedUsers;
	}

	public void setSelectedUsers(List<Entity> selectedUsers) {
		this.selectedUsers = selectedUsers;
	}

	public List<Entity> getSelectedOrgs() {
		return selectedOrgs;
	}

	public void setSelectedOrgs(List<Entity> selectedOrgs) {
		this.selectedOrgs = selectedOrgs;
	}
}
