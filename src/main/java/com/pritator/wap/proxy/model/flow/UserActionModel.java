/*
 * Mutable bean for one action a user can take on a flow step: its naming and type strings, an
 * optional QuickActionModel of preset choices, and the RecipientModel list of users the action
 * goes to. Every field starts null and is set and read only through the accessors, with no
 * validation.
 */
package com.pritator.wap.proxy.model.flow;

import com.pritator.wap.proxy.model.flow.action.QuickActionModel;
import java.util.List;

public class UserActionModel {

	private String name;
	private String type;
	private String activity;
	private String notion;
	private String fieldName;
	private QuickActionModel quickAction;
	/**
	 * The list is stored and returned by reference, so a change made through either the caller's
	 * reference or the getter is seen by both.
	 */
	private List<RecipientModel> actionUsers;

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

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getNotion() {
		return notion;
	}

	public void setNotion(String notion) {
		this.notion = notion;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public QuickActionModel getQuickAction() {
		return quickAction;
	}

	public void setQuickAction(QuickActionModel quickAction) {
		this.quickAction = quickAction;
	}

	public List<RecipientModel> getActionUsers() {
		return actionUsers;
	}

	public void setActionUsers(List<RecipientModel> actionUsers) {
		this.actionUsers = actionUsers;
	}
}
