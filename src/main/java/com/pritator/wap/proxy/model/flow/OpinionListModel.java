package com.pritator.wap.proxy.model.flow;

import java.util.List;
import java.util.Map;

/**
 * Groups a list of opinion tasks with a raw parameter map.
 */
public class OpinionListModel {

	private List<OpinionTask> tasks;
	/**
	 * Raw Map with no key or value types; entries must be cast when read.
	 */
	private Map parameters;

	public List<OpinionTask> getTasks() {
		return tasks;
	}

	public void setTasks(List<OpinionTask> tasks) {
		this.tasks = tasks;
	}

	public Map getParameters() {
		return parameters;
	}

	public void setParameters(Map parameters) {
		this.parameters = parameters;
	}
}
