/*
 * Bean for a selected user or organisation: id and name, plus role and position ids and names.
 * RequestModel, ResponseModel and ListModel all hold their selected users as lists of it.
 */
package com.pritator.wap.proxy.model.flow;

public class Entity {

	private String id;
	private String name;
	private String roleId;
	private String roleName;
	private String positionId;
	private String positionName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
}
