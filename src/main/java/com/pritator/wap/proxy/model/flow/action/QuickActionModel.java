/*
 * Groups preset choices under a name and type. The quickActionItem list holds the QuickActionItem
 * entries and may stay null, and the needNotion flag defaults to false; the list is kept by
 * reference.
 */
package com.pritator.wap.proxy.model.flow.action;

import java.util.List;

public class QuickActionModel {

	private String name;
	private String type;
	private boolean needNotion;
	private List<QuickActionItem> quickActionItem;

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

	public boolean isNeedNotion() {
		return needNotion;
	}

	public void setNeedNotion(boolean needNotion) {
		this.needNotion = needNotion;
	}

	public List<QuickActionItem> getQuickActionItem() {
		return quickActionItem;
	}

	public void setQuickActionItem(List<QuickActionItem> quickActionItem) {
		this.quickActionItem = quickActionItem;
	}
}
