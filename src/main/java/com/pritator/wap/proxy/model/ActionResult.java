/*
 * Bean for the outcome of one action: a name, result and resultnotion strings and a type, plus an
 * optional list model, flow steps, user actions and a parameter map. Fields are only stored and
 * returned, and each getter hands back the same reference its setter received, with nothing
 * copied.
 */
package com.pritator.wap.proxy.model;

import com.pritator.wap.proxy.model.content.ListModel;
import com.pritator.wap.proxy.model.flow.FlowModel;
import com.pritator.wap.proxy.model.flow.UserActionModel;
import java.util.List;
import java.util.Map;

public class ActionResult {

	private String name;
	private String result;
	private String resultnotion;
	private String type;
	private ListModel listModel;
	private List<FlowModel> flowList;
	private List<UserActionModel> userActions;
	/**
	 * Raw Map with no key or value types, so readers must cast entries themselves; it stays null
	 * until set.
	 */
	private Map parameters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResultnotion() {
		return resultnotion;
	}

	public void setResultnotion(String resultnotion) {
		this.resultnotion = resultnotion;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ListModel getListModel() {
		return listModel;
	}

	public void setListModel(ListModel listModel) {
		this.listModel = listModel;
	}

	public List<FlowModel> getFlowList() {
		return flowList;
	}

	public void setFlowList(List<FlowModel> flowList) {
		this.flowList = flowList;
	}

	public List<UserActionModel> getUserActions() {
		return userActions;
	}

	public void setUserActions(List<UserActionModel> userActions) {
		this.userActions = userActions;
	}

	public Map getParameters() {
		return parameters;
	}

	public void setParameters(Map parameters) {
		this.parameters = parameters;
	}
}
