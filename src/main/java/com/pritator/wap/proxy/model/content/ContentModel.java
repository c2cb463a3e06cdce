/*
 * Bean for the detail content of one entry: entry id, title, department, wapday and draft strings,
 * plus lists of text items, charts, data tables, attachments and buttons. Each list is null until
 * set and is kept by reference, so ContentModel is just the container that groups the content
 * types of this package for one response.
 */
package com.pritator.wap.proxy.model.content;

import com.pritator.wap.proxy.model.filter.Button;
import java.util.List;

public class ContentModel {

	private String entryid;
	private String title;
	private String dept;
	/**
	 * Wapday and draft are plain strings with no format enforced here.
	 */
	private String wapday;
	private String draft;
	/**
	 * Text items, each with title, notice, date, user, department and important flag.
	 */
	private List<ContentItemModel> contentItems;
	private List<ChartModel> charts;
	/**
	 * Each table pairs a head of column labels with a body of rows.
	 */
	private List<DataTableModel> dataTables;
	private List<AttachmentModel> attachmentList;
	/**
	 * Button comes from the filter package and holds type, name and value strings.
	 */
	private List<Button> buttons;

	public String getEntryid() {
		return entryid;
	}

	public void setEntryid(String entryid) {
		this.entryid = entryid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public String getWapday() {
		return wapday;
	}

	public void setWapday(String wapday) {
		this.wapday = wapday;
	}

	public String getDraft() {
		return draft;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}

	public List<ContentItemModel> getContentItems() {
		return contentItems;
	}

	public void setContentItems(List<ContentItemModel> contentItems) {
		this.contentItems = contentItems;
	}

	public List<ChartModel> getCharts() {
		return charts;
	}

	public void setCharts(List<ChartModel> charts) {
		this.charts = charts;
	}

	public List<DataTableModel> getDataTables() {
		return dataTables;
	}

	public void setDataTables(List<DataTableModel> dataTables) {
		this.dataTables = dataTables;
	}

	public List<AttachmentModel> getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(List<AttachmentModel> attachmentList) {
		this.attachmentList = attachmentList;
	}

	public List<Button> getButtons() {
		return buttons;
	}

	public void setButtons(List<Button> buttons) {
		this.buttons = buttons;
	}
}
