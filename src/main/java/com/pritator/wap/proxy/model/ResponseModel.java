/*
 * Bean for one outgoing response. It repeats many request fields under the same names (session,
 * system, paging, category, entry, missions, rows, columns, selected users), but has no copy
 * logic, so each value carried over from a RequestModel must be set one by one. It adds user and
 * username in place of userid, an action result, page content, a list of items and a list of
 * filters, and drops the detail and flow flags, selected organisations and the request filter.
 */
package com.pritator.wap.proxy.model;

import com.pritator.wap.proxy.model.content.ContentModel;
import com.pritator.wap.proxy.model.content.ListModel;
import com.pritator.wap.proxy.model.filter.FilterModel;
import com.pritator.wap.proxy.model.flow.Entity;
import com.pritator.wap.proxy.model.flow.RequestActionModel;
import java.util.List;

public class ResponseModel {

	private String type;
	private String sessionId;
	private String sysid;
	private String sysname;
	/**
	 * User id and display name are kept separately here, while the request carries only userid.
	 */
	private String user;
	private String username;
	private String date;
	private String logonDate;
	/**
	 * Paging values stay strings, as in the request model, so they can be echoed back without
	 * conversion.
	 */
	private String pageCount;
	private String pageNo;
	private String categoryid;
	private String entryid;
	private String currentmission;
	private String projectmissions;
	private String rows;
	private String columns;
	private String currentSelectedUsers;
	private String deletedUser;
	/**
	 * These Entity lists stay null until set, and the same list object can be shared with a
	 * request if passed straight through.
	 */
	private List<Entity> allSelectedUsers;
	private List<Entity> selectedUsers;
	private List<Entity> selectedmissionusers;
	/**
	 * Same action type as the request uses, so an incoming action object can be stored here
	 * unchanged.
	 */
	private RequestActionModel action;
	/**
	 * Holds the result of running the action, including its own list model, flow steps and user
	 * actions.
	 */
	private ActionResult actionresult;
	/**
	 * Detail content such as text items, charts, tables, attachments and buttons.
	 */
	private ContentModel content;
	/**
	 * A ListModel, the same type ActionResult uses for its list, holding category items and
	 * selected users and organisations.
	 */
	private ListModel items;
	/**
	 * Several FilterModel entries may be returned, while a ListModel carries only one filter.
	 */
	private List<FilterModel> filters;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSysid() {
		return sysid;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public String getSysname() {
		return sysname;
	}

	public void setSysname(String sysname) {
		this.sysname = sysname;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLogonDate() {
		return logonDate;
	}

	public void setLogonDate(String logonDate) {
		this.logonDate = logonDate;
	}

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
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

	public String getCurrentmission() {
		return currentmission;
	}

	public void setCurrentmission(String currentmission) {
		this.currentmission = currentmission;
	}

	public String getProjectmissions() {
		return projectmissions;
	}

	public void setProjectmissions(String projectmissions) {
		this.projectmissions = projectmissions;
	}

	public String getRows() {
		return rows;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public String getColumns() {
		return columns;
	}

	public void setColumns(String columns) {
		this.columns = columns;
	}

	public String getCurrentSelectedUsers() {
		return currentSelectedUsers;
	}

	public void setCurrentSelectedUsers(String currentSelectedUsers) {
		this.currentSelectedUsers = currentSelectedUsers;
	}

	public String getDeletedUser() {
		return deletedUser;
	}

	public void setDeletedUser(String deletedUser) {
		this.deletedUser = deletedUser;
	}

	public List<Entity> getAllSelectedUsers() {
		return allSelectedUsers;
	}

	public void setAllSelectedUsers(List<Entity> allSelectedUsers) {
		this.allSelectedUsers = allSelectedUsers;
	}

	public List<Entity> getSelectedUsers() {
		return selectedUsers;
	}

	public void setSelectedUsers(List<Entity> selectedUsers) {
		this.selectedUsers = selectedUsers;
	}

	public List<Entity> getSelectedmissionusers() {
		return selectedmissionusers;
	}

	public void setSelectedmissionusers(List<Entity> selectedmissionusers) {
		this.selectedmissionusers = selectedmissionusers;
	}

	public RequestActionModel getAction() {
		return action;
	}

	public void setAction(RequestActionModel action) {
		this.action = action;
	}

	public ActionResult getActionresult() {
		return actionresult;
	}

	public void setActionresult(ActionResult actionresult) {
		this.actionresult = actionresult;
	}

	public ContentModel getContent() {
		return content;
	}

	public void setContent(ContentModel content) {
		this.content = content;
	}

	public ListModel getItems() {
		return items;
	}

	public void setItems(ListModel items) {
		this.items = items;
	}

	public List<FilterModel> getFilters() {
		return filters;
	}

	public void setFilters(List<FilterModel> filters) {
		this.filters = filters;
	}
}
