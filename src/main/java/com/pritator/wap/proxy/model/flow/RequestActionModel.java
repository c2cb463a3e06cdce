/*
 * Bean for an action carried in a request: action type and name, a quick action string, an opinion
 * and the users it targets.
 */
package com.pritator.wap.proxy.model.flow;

import java.util.List;

public class RequestActionModel {

	private String actionType;
	private String actionName;
	private String quickAction;
	/**
	 * Opinion text paired with the name of the field it is written to.
	 */
	private OpinionModel opinion;
	/**
	 * Users are plain id strings here, unlike the Entity lists held elsewhere in the request.
	 */
	private List<String> users;

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getQuickAction() {
		return quickAction;
	}

	public void setQuickAction(String quickAction) {
		this.quickAction = quickAction;
	}

	public OpinionModel getOpinion() {
		return opinion;
	}

	public void setOpinion(OpinionModel opinion) {
		this.opinion = opinion;
	}

	public List<String> getUsers() {
		return users;
	}

	public void setUsers(List<String> users) {
		this.users = users;
	}
}
