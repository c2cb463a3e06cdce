/*
 * Builds XML response strings with dom4j from the proxy's model objects. Each string-returning
 * method creates a fresh Document with a <response> root, calls parseBaseDocument to append the
 * shared header elements taken from ResponseModel, adds its own section, and returns
 * document.asXML(). The class has no fields, so calls share no state and need no particular order.
 * parseDocument is the one variant: it parses a caller-supplied XML string, may set wapday and
 * dept attributes on that string's root, and places that root before the header. Several methods
 * pair a raw display value with a *_url attribute that holds its form-encoded UTF-8 copy from
 * URLEncoder.
 */
package com.pritator.wap.proxy.parser.xml;

import com.pritator.util.Converter;
import com.pritator.wap.proxy.model.ActionResult;
import com.pritator.wap.proxy.model.ResponseModel;
import com.pritator.wap.proxy.model.content.AttachmentModel;
import com.pritator.wap.proxy.model.content.CategoryItemModel;
import com.pritator.wap.proxy.model.content.ChartDataModel;
import com.pritator.wap.proxy.model.content.ChartModel;
import com.pritator.wap.proxy.model.content.ContentItemModel;
import com.pritator.wap.proxy.model.content.ContentModel;
import com.pritator.wap.proxy.model.content.DataTableModel;
import com.pritator.wap.proxy.model.content.ListModel;
import com.pritator.wap.proxy.model.content.datatable.TR;
import com.pritator.wap.proxy.model.filter.Button;
import com.pritator.wap.proxy.model.filter.FilterModel;
import com.pritator.wap.proxy.model.filter.QueryItem;
import com.pritator.wap.proxy.model.filter.QueryModel;
import com.pritator.wap.proxy.model.flow.Entity;
import com.pritator.wap.proxy.model.flow.FlowModel;
import com.pritator.wap.proxy.model.flow.OpinionListModel;
import com.pritator.wap.proxy.model.flow.OpinionModel;
import com.pritator.wap.proxy.model.flow.OpinionTask;
import com.pritator.wap.proxy.model.flow.RecipientModel;
import com.pritator.wap.proxy.model.flow.RequestActionModel;
import com.pritator.wap.proxy.model.flow.UserActionModel;
import com.pritator.wap.proxy.model.flow.action.QuickActionItem;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

/**
 * Implements ResponseParser with no instance fields, so one instance can serve any number of
 * calls. Each method builds, fills and serializes its own dom4j Document and keeps nothing
 * afterwards.
 */
public class ResponseParserImpl implements ResponseParser {

	/**
	 * Produces the shared header followed by a single <entrynumber> element that holds number in
	 * decimal. For example, number 42 yields <entrynumber>42</entrynumber> as the last child of
	 * <response>.
	 */
	public String parseEntryNumber(ResponseModel response, int number) {
		Document document = DocumentHelper.createDocument();
		Element responseElement = document.addElement("response");
		// document 基本信息的定义
		this.parseBaseDocument(document, responseElement, response);
		Element numberElement = responseElement.addElement("entrynumber");
		numberElement.addText(Converter.null2Blank(Integer.toString(number)));

		return document.asXML();
	}

	/**
	 * 转换来去查询列表Filter
	 * 
	 * @param response：返回的参数对象
	 * @param filter：转换filter
	 * @return String。
	 */
	public String parseFilter(ResponseModel response, FilterModel filter) {
		Document document = DocumentHelper.createDocument();
		Element responseElement = document.addElement("response");
		// document 基本信息的定义
		this.parseBaseDocument(document, responseElement, response);
		// When filter is null the whole filter section is skipped, and the response carries only
		// the header elements.
		if (filter != null) {
			// The filter element repeats sysid, sysname, user, categoryid and entryid from the
			// response as the children corpId, corpname, userid, categoryid and entryid. These
			// copies are in addition to the same values that parseBaseDocument already wrote in
			// the header.
			Element filterElement = responseElement.addElement("filter");
			Element corpId = filterElement.addElement("corpId");
			corpId.addText(Converter.null2Blank(response.getSysid()));
			Element corpName = filterElement.addElement("corpname");
			corpName.addText(Converter.null2Blank(response.getSysname()));

			Element userid = filterElement.addElement("userid");
			userid.addText(Converter.null2Blank(response.getUser()));

			// 增加你类别id
			Element categoryid = filterElement.addElement("categoryid");
			categoryid.addText(Converter.null2Blank(response.getCategoryid()));
			// 增加实体ID
			Element entryid = filterElement.addElement("entryid");
			entryid.addText(Converter.null2Blank(response.getEntryid()));
			
			// name and type become attributes of the filter element. dom4j serializes attributes
			// on the start tag, so adding them after the child elements does not move them in the
			// output.
			filterElement.addAttribute("name", Converter.null2Blank(filter.getName()));
			filterElement.addAttribute("type", Converter.null2Blank(filter.getType()));
			List<QueryModel> list = filter.getQuery();
			if (list != null) {
				// itemValue is declared outside the loops but is reassigned from item.getValue()
				// for each item before it is used, so no value carries over from one item to the
				// next.
				String itemValue = "";
				for (QueryModel query : list) {
					Element queryElement = filterElement.addElement("query");
					// These attributes take raw getter results. dom4j's addAttribute removes an
					// attribute whose value is null, so a query without, for example, a default
					// value simply gets no default attribute.
					queryElement.addAttribute("type", query.getType());
					queryElement.addAttribute("name", query.getName());
					queryElement.addAttribute("default", query.getDefaultValue());
					queryElement.addAttribute("displayname", query.getDisplayname());
					List<QueryItem> items = query.getQueryItems();
					if (items != null) {
						for (QueryItem item : items) {
							Element itemElement = queryElement.addElement("item");
							itemValue = item.getValue();
							// value_url holds the form-encoded UTF-8 form of the value next to the
							// raw value. For example, "Sales Dept" gives "Sales+Dept" and "a&b"
							// gives "a%26b". The try is needed because encode declares the checked
							// UnsupportedEncodingException; if it were thrown, itemValue would
							// keep the raw value. A null value stays null, so value_url is left
							// out.
							try {
								if (itemValue != null)
									itemValue = URLEncoder.encode(itemValue, "utf-8");
							} catch (Exception e) {
								e.printStackTrace();
							}
							itemElement.addAttribute("value", item.getValue());
							itemElement.addAttribute("value_url", itemValue);
							itemElement.addAttribute("displayvalue", item.getDisplayvalue());
							itemElement.addAttribute("selected", item.getSelected());
						}
					}
				}
			}
			// At most one button is written per filter, and it comes after all query elements.
			if (filter.getButton() != null) {
				Element btnElement = filterElement.addElement("button");
				btnElement.addAttribute("type", filter.getButton().getType());
				btnElement.addAttribute("name", filter.getButton().getName());
				btnElement.addAttribute("value", filter.getButton().getValue());
			}
		}
		return document.asXML();
	}

	/**
	 * 转换流程跟踪列表
	 * 
	 * @param response：返回的参数对象
	 * @param flows
	 *            转换的流程列表
	 * @return String。
	 */
	public String parseFLowModel(ResponseModel response, List<FlowModel> flows) {
		Document document = DocumentHelper.createDocument();
		Element responseElement = document.addElement("response");
		// document 基本信息的定义
		this.parseBaseDocument(document, responseElement, response);
		// flowtrack is written only for a non-empty list, so a null list and an empty list both
		// produce header-only output.
		if (null != flows && flows.size() > 0) {
			// <flowtrack>跟踪描述FlowModel信息
			Element flowtrackElement = responseElement.addElement("flowtrack");
			//审批正流程
			for (FlowModel flow : flows) {
				// Each FlowModel yields one flow element. Its children appear in a fixed order:
				// tache, user, status, depart, createddate, receivedate, senddate, submit,
				// nextstep. Each child is written only when that part is non-null, and it carries
				// its describe value as an attribute and its value as element text.
				Element flowElement = flowtrackElement.addElement("flow");
				if (flow.getTache() != null) {
					Element tacheElement = flowElement.addElement("tache");
					tacheElement.addAttribute("describe", Converter.null2Blank(flow.getTache().getDescribe()));
					tacheElement.addText(Converter.null2Blank(flow.getTache().getValue()));
				}
				if (flow.getUser() != null) {
					Element flowUserElement = flowElement.addElement("user");
					// Unlike the other parts, the user describe is passed raw. A null describe
					// therefore leaves user without a describe attribute, because dom4j removes an
					// attribute that is set to null.
					flowUserElement.addAttribute("describe", flow.getUser().getDescribe());
					flowUserElement.addText(Converter.null2Blank(flow.getUser().getValue()));
				}
				if (flow.getStatus() != null) {
					Element statusElement = flowElement.addElement("status");
					statusElement.addAttribute("describe", Converter.null2Blank(flow.getStatus().getDescribe()));
					statusElement.addText(Converter.null2Blank(flow.getStatus().getValue()));
				}
				if (flow.getDepart() != null) {
					Element deptElement = flowElement.addElement("depart");
					deptElement.addAttribute("describe", Converter.null2Blank(flow.getDepart().getDescribe()));
					deptElement.addText(Converter.null2Blank(flow.getDepart().getValue()));
				}
				if (flow.getCreatedDate() != null) {
					Element createdDateElem = flowElement.addElement("createddate");
					createdDateElem.addAttribute("describe", Converter.null2Blank(flow.getCreatedDate().getDescribe()));
					createdDateElem.addText(Converter.null2Blank(flow.getCreatedDate().getValue()));
				}

				if (flow.getReceivedate() != null) {
					Element receiveElement = flowElement.addElement("receivedate");
					receiveElement.addAttribute("describe", Converter.null2Blank(flow.getReceivedate().getDescribe()));
					receiveElement.addText(Converter.null2Blank(flow.getReceivedate().getValue()));
				}

				if (flow.getSenddate() != null) {
					Element sendElement = flowElement.addElement("senddate");
					sendElement.addAttribute("describe", Converter.null2Blank(flow.getSenddate().getDescribe()));
					sendElement.addText(Converter.null2Blank(flow.getSenddate().getValue()));
				}
				if (flow.getSubmit() != null) {
					Element sendElement = flowElement.addElement("submit");
					sendElement.addAttribute("describe", Converter.null2Blank(flow.getSubmit().getDescribe()));
					sendElement.addText(Converter.null2Blank(flow.getSubmit().getValue()));
				}
				if (flow.getNextstep() != null) {
					Element sendElement = flowElement.addElement("nextstep");
					sendElement.addAttribute("describe", Converter.null2Blank(flow.getNextstep().getDescribe()));
					sendElement.addText(Converter.null2Blank(flow.getNextstep().getValue()));
				}
			}

		}

		return document.asXML();
	}

	/**
	 * 转换基本信息document节点
	 * 
	 * @param document
	 * @param responseElement
	 * @param response
	 *            返回的数据对象
	 */
	public void parseBaseDocument(Document document, Element responseElement, ResponseModel response) {
		// Header children are appended to responseElement in this fixed order; the document
		// parameter itself is not read here. Every caller except parseDocument adds this header as
		// the first content of <response>; parseDocument places its embedded element first.
		Element sysidElement = responseElement.addElement("sysid");
		sysidElement.addText(Converter.null2Blank(response.getSysid()));
		Element corpnameElement = responseElement.addElement("sysname");
		corpnameElement.addText(Converter.null2Blank(response.getSysname()));
		Element userElement = responseElement.addElement("user");
		userElement.addText(Converter.null2Blank(response.getUser()));
		Element entryIdElement = responseElement.addElement("entryid");
		entryIdElement.addText(Converter.null2Blank(response.getEntryid()));
		Element typeElement = responseElement.addElement("type");
		typeElement.addText(Converter.null2Blank(response.getType()));
		Element categoryidElement = responseElement.addElement("categoryid");
		categoryidElement.addText(Converter.null2Blank(response.getCategoryid()));
		Element dateElement = responseElement.addElement("date");
		dateElement.addText(Converter.null2Blank(response.getDate()));
		Element userNameElement = responseElement.addElement("username");
		userNameElement.addText(Converter.null2Blank(response.getUsername()));
		Element logonDateElement = responseElement.addElement("logontime");
		logonDateElement.addText(Converter.null2Blank(response.getLogonDate()));
		Element pageCountElement = responseElement.addElement("pagecount");
		pageCountElement.addText(Converter.null2Blank(response.getPageCount()));
		Element rowsElement = responseElement.addElement("rows");
		rowsElement.addText(Converter.null2Blank(response.getRows()));
		Element columnsElement = responseElement.addElement("columns");
		columnsElement.addText(Converter.null2Blank(response.getColumns()));
		// 当前已经选中的用户
		Element currentSelectedUsersElem = responseElement.addElement("currentselectedusers");
		currentSelectedUsersElem.addText(Converter.null2Blank(response.getCurrentSelectedUsers()));
		// 当前任务
		Element pageCurrMissElement = responseElement.addElement("currentmission");
		pageCurrMissElement.addText(Converter.null2Blank(response.getCurrentmission()));
		// 项目任务
		Element pageMissProElement = responseElement.addElement("projectmissions");
		pageMissProElement.addText(Converter.null2Blank(response.getProjectmissions()));
		// 选中的任务人员
		Element selectedMissionUsersElement = responseElement.addElement("selectedmissionusers");
		String selectedMissionUsers = null;
		// selectedmissionusers is emitted in every case and stays empty when the list is null.
		// Each entity becomes a user element with the name as text and the id as an attribute.
		if (response.getSelectedmissionusers() != null) {
			List<Entity> selMissUserList = response.getSelectedmissionusers();
			for (Entity user : selMissUserList) {
				Element selMissElement = selectedMissionUsersElement.addElement("user");
				selMissElement.setText(Converter.null2Blank(user.getName()));
				selMissElement.addAttribute("id", Converter.null2Blank(user.getId()));
			}
		}

		// 选中人员信息 <selectedusers> 与 <allselectedusers>
		if (null != response.getSelectedUsers() && response.getSelectedUsers().size() > 0) {
			// This branch runs when at least one selected user exists. A non-null deletedUser
			// names an id to drop from both selectedusers and allselectedusers. A null or empty
			// selected list goes to the else-if further down, which works from allSelectedUsers
			// instead.
			List<Entity> userList = response.getSelectedUsers();
			String allUserStr = null;
			Element selectedUsersElement = responseElement.addElement("selectedusers");
			for (Entity en : userList) {
				// With deletedUser set, the matching entity is skipped. The continue keeps the
				// block below from writing any entity a second time. en.getId() must be non-null
				// here because equals is called on it.
				if (response.getDeletedUser() != null) {
					// 跳过要删除的人员
					if (!en.getId().equals(response.getDeletedUser())) {
						Element selectedUserElement = selectedUsersElement.addElement("user");
						selectedUserElement.setText(Converter.null2Blank(en.getName()));
						selectedUserElement.addAttribute("id", Converter.null2Blank(en.getId()));
						selectedUserElement.addAttribute("roleid", Converter.null2Blank(en.getRoleId()));
						selectedUserElement.addAttribute("rolename", Converter.null2Blank(en.getRoleName()));
						selectedUserElement.addAttribute("positionid", Converter.null2Blank(en.getPositionId()));
						selectedUserElement.addAttribute("positionname", Converter.null2Blank(en.getPositionName()));
					}
					continue;
				}
				// This is reached only when deletedUser is null, so every selected entity is
				// written with its name as text and its id, role and position as attributes.
				Element selectedUserElement = selectedUsersElement.addElement("user");
				selectedUserElement.setText(Converter.null2Blank(en.getName()));
				selectedUserElement.addAttribute("id", Converter.null2Blank(en.getId()));
				selectedUserElement.addAttribute("roleid", Converter.null2Blank(en.getRoleId()));
				selectedUserElement.addAttribute("rolename", Converter.null2Blank(en.getRoleName()));
				selectedUserElement.addAttribute("positionid", Converter.null2Blank(en.getPositionId()));
				selectedUserElement.addAttribute("positionname", Converter.null2Blank(en.getPositionName()));
			}

			// 拼接所有选中人员：id;name;roleid;rolename;positionid;positionname，以逗号分隔
			for (Entity u : userList) {
				// Entities without an id are left out of allUserStr. Each entry is
				// id;name;roleid;rolename;positionid;positionname, and entries are joined with
				// commas. For example, users 7/Ann/R/Lead/P/Head and 9/Bo/R2/Aide/P2/Desk give
				// "7;Ann;R;Lead;P;Head,9;Bo;R2;Aide;P2;Desk". The name is appended without
				// Converter.null2Blank, unlike the role and position fields.
				if (u.getId() != null) {
					if (allUserStr == null) {
						allUserStr = u.getId();
					} else {
						allUserStr = allUserStr + "," + u.getId();
					}
					allUserStr = allUserStr + ";" + u.getName() + ";" + Converter.null2Blank(u.getRoleId()) + ";"
							+ Converter.null2Blank(u.getRoleName()) + ";" + Converter.null2Blank(u.getPositionId())
							+ ";" + Converter.null2Blank(u.getPositionName());
				}
			}
			if (allUserStr != null) {
				// The string is split back on commas, and each entry's id is its text before the
				// first semicolon, so no field may contain a comma. In the example with
				// deletedUser "7", the parts are "7;Ann;R;Lead;P;Head" and "9;Bo;R2;Aide;P2;Desk",
				// and only the second is kept. If every entry has the deleted id, users stays null
				// and allUserStr becomes null.
				String[] arrUsers = allUserStr.split(",");
				String users = null;
				if (response.getDeletedUser() != null) {
					String deletedUser = response.getDeletedUser();
					for (String user : arrUsers) {
						if (!user.split(";")[0].equals(deletedUser)) {
							if (users == null) {
								if (user != null) {
									users = user;
								}
							} else if (user != null) {
								users = users + "," + user;
							}
						}
					}
					allUserStr = users;
				} else {
					List<Entity> userAllList = response.getAllSelectedUsers();
					if (userAllList != null) {
						for (Entity en : userAllList) {
							if (en.getId() != null) {
								users = users + "," + en.getId() + ";" + Converter.null2Blank(en.getRoleId()) + ";"
										+ Converter.null2Blank(en.getRoleName()) + ";"
										+ Converter.null2Blank(en.getPositionId()) + ";"
										+ Converter.null2Blank(en.getPositionName());
							}
						}
					}
				}
				// <allselectedusers> is written only when at least one selected user has an id.
				// Its text is allUserStr as built above, less the deleted user.
				Element allUsersElement = responseElement.addElement("allselectedusers");
				allUsersElement.addText(Converter.null2Blank(allUserStr));
			}
		} else if (response.getDeletedUser() != null
				&& (response.getSelectedUsers() == null || response.getSelectedUsers().size() < 1)) {
			// 没有当前选中人员时，从全部选中人员中去掉要删除的人员
			String users = null;
			// This branch is entered when there are no current selected users but a deletedUser is
			// given. selectedusers is written only if allSelectedUsers is non-null.
			// allselectedusers is written in either case, from users, which stays null when no
			// entity qualifies.
			List<Entity> listSelUsers = response.getAllSelectedUsers();
			String deletedUser = response.getDeletedUser();
			if (listSelUsers != null) {
				Element selectedUsersElement = responseElement.addElement("selectedusers");
				for (Entity user : listSelUsers) {
					if (deletedUser != null) {
						// Each kept entity gets a user element and adds its id to users,
						// comma-separated. The check further down then completes that entry with
						// the name, role and position fields.
						if (!user.getId().equals(deletedUser)) {
							Element selectedUserElement = selectedUsersElement.addElement("user");
							selectedUserElement.setText(Converter.null2Blank(user.getName()));
							selectedUserElement.addAttribute("id", Converter.null2Blank(user.getId()));
							selectedUserElement.addAttribute("roleid", Converter.null2Blank(user.getRoleId()));
							selectedUserElement.addAttribute("rolename", Converter.null2Blank(user.getRoleName()));
							selectedUserElement.addAttribute("positionid", Converter.null2Blank(user.getPositionId()));
							selectedUserElement.addAttribute("positionname",
									Converter.null2Blank(user.getPositionName()));
							if (user.getId() != null) {
								if (users == null) {
									users = user.getId();
								} else {
									users = users + "," + user.getId();
								}
							}
						}
					} else {
						Element selectedUserElement = selectedUsersElement.addElement("user");
						selectedUserElement.setText(Converter.null2Blank(user.getName()));
						selectedUserElement.addAttribute("id", Converter.null2Blank(user.getId()));
						selectedUserElement.addAttribute("roleid", Converter.null2Blank(user.getRoleId()));
						selectedUserElement.addAttribute("rolename", Converter.null2Blank(user.getRoleName()));
						selectedUserElement.addAttribute("positionid", Converter.null2Blank(user.getPositionId()));
						selectedUserElement.addAttribute("positionname", Converter.null2Blank(user.getPositionName()));
						if (user.getId() != null) {
							if (users == null) {
								users = user.getId();
							} else {
								users = users + "," + user.getId();
							}
						}
					}
					// The extra fields are appended only for a non-empty id that differs from
					// deletedUser, right after that id was added above. Each entry therefore reads
					// id;name;roleid;rolename;positionid;positionname. For example, entities 7/Ann
					// and 9/Bo with deletedUser "7" leave a single entry that starts "9;Bo;".
					if (user.getId() != null && !user.getId().equals("") && !user.getId().equals(deletedUser)) {
						users = users + ";" + user.getName() + ";" + Converter.null2Blank(user.getRoleId()) + ";"
								+ Converter.null2Blank(user.getRoleName()) + ";"
								+ Converter.null2Blank(user.getPositionId()) + ";"
								+ Converter.null2Blank(user.getPositionName());
					}
				}
			}
			Element allUsersElement = responseElement.addElement("allselectedusers");
			allUsersElement.addText(Converter.null2Blank(users));
		}

		// 页号
		Element pageNoElement = responseElement.addElement("pageno");
		// pageno comes after the selected-user elements, so its position among the header children
		// depends on which of those elements were written.
		pageNoElement.addText(Converter.null2Blank(response.getPageNo()));
		// 请求的行为
		if (response.getAction() != null) {
			// The action section echoes the request. actionname, actiontype and quickaction are
			// written for every action. actionnotion appears only when an opinion is set.
			// actiontouser is written in every case and holds one user element per id string, or
			// none when getUsers() is null.
			Element requestActionElement = responseElement.addElement("action");
			RequestActionModel requestAction = response.getAction();
			Element actionName = requestActionElement.addElement("actionname");
			actionName.setText(Converter.null2Blank(requestAction.getActionName()));
			Element actionType = requestActionElement.addElement("actiontype");
			actionType.setText(Converter.null2Blank(requestAction.getActionType()));
			Element elementQuickAction = requestActionElement.addElement("quickaction");
			elementQuickAction.setText(Converter.null2Blank(requestAction.getQuickAction()));
			if (requestAction.getOpinion() != null) {
				Element elementNotion = requestActionElement.addElement("actionnotion");
				OpinionModel om = requestAction.getOpinion();
				// The opinion value is added as text without Converter.null2Blank, and its field
				// name becomes the fieldname attribute.
				elementNotion.addText(om.getValue());
				elementNotion.addAttribute("fieldname", Converter.null2Blank(om.getFieldName()));
			}
			Element elementActionToUser = requestActionElement.addElement("actiontouser");
			if (requestAction.getUsers() != null) {
				for (String userid : requestAction.getUsers()) {
					Element user = elementActionToUser.addElement("user");
					user.setText(userid);
				}
			}
		}
	}

	/**
	 * 转化为XML document树节点的信息
	 * 
	 * @param response
	 * @return String。
	 */
	public String parseResponse(ResponseModel response) {
        // The header comes first, then an optional list section from response.getItems(), then an
        // optional content section. The attachment and button lists of the content are placed
        // directly under <response>, after content, not inside it.
        Document document = DocumentHelper.createDocument();
        Element responseElement = document.addElement("response");
		// document 基本信息的定义
		this.parseBaseDocument(document, responseElement, response);
		// list节点数据信息添加
		ListModel list = response.getItems();
		if (list != null) {
			Element listElement = responseElement.addElement("list");
			List<CategoryItemModel> items = list.getItems();
			if (list.getCategoryid() != null) {
				listElement.addAttribute("categoryid", list.getCategoryid());
			}
			// This filter copy differs from the one parseFilter writes. It has no name or type
			// attributes, its items carry a default attribute but no value_url, and the query
			// attributes are added in the order type, name, displayname, default.
			if (list.getFilter() != null) {
				FilterModel filter = list.getFilter();
				Element filterElement = listElement.addElement("filter");
				Element corpId = filterElement.addElement("corpId");
				corpId.addText(Converter.null2Blank(response.getSysid()));
				Element corpName = filterElement.addElement("corpname");
				corpName.addText(Converter.null2Blank(response.getSysname()));
				Element userid = filterElement.addElement("userid");
				userid.addText(Converter.null2Blank(response.getUser()));
				// 增加你类别id
				Element categoryid = filterElement.addElement("categoryid");
				categoryid.addText(Converter.null2Blank(response.getCategoryid()));
				// 增加实体ID
				Element entryid = filterElement.addElement("entryid");
				entryid.addText(Converter.null2Blank(response.getEntryid()));
				List<QueryModel> listQueryModel = filter.getQuery();
				if (listQueryModel != null) {
					for (QueryModel query : listQueryModel) {
						Element queryElement = filterElement.addElement("query");
						queryElement.addAttribute("type", query.getType());
						queryElement.addAttribute("name", query.getName());
						queryElement.addAttribute("displayname", query.getDisplayname());
						queryElement.addAttribute("default", query.getDefaultValue());
						List<QueryItem> queryItems = query.getQueryItems();
						if (queryItems != null) {
							for (QueryItem item : queryItems) {
								Element itemElement = queryElement.addElement("item");
								itemElement.addAttribute("value", item.getValue());
								itemElement.addAttribute("displayvalue", item.getDisplayvalue());
								itemElement.addAttribute("selected", item.getSelected());
								itemElement.addAttribute("default", item.getDefaultValue());
							}
						}
					}
				}
				if (filter.getButton() != null) {
					Element btnElement = filterElement.addElement("button");
					btnElement.addAttribute("type", filter.getButton().getType());
					btnElement.addAttribute("name", filter.getButton().getName());
					btnElement.addAttribute("value", filter.getButton().getValue());
				}
			}
			String categoryId = null;
			// Each list item becomes an item element. Its date, entryid, categoryid and color
			// attributes are written only when non-empty, and the item text is the element
			// content. An item with nothing set yields an empty item element.
			if (items != null && items.size() > 0) {
				for (CategoryItemModel item : items) {
					Element itemElement = listElement.addElement("item");

					if (null != item.getDate() && !"".equals(Converter.null2Blank(item.getDate()))) {
						itemElement.addAttribute("date", item.getDate());
					}
					if (null != item.getEntryid() && !"".equals(item.getEntryid())) {
						itemElement.addAttribute("entryid", item.getEntryid());
					}
					if (null != item.getCategoryid() && !"".equals(item.getCategoryid())) {
						itemElement.addAttribute("categoryid", item.getCategoryid());
					}
					if (!Converter.null2Blank(item.getColor()).equals("")) {
						itemElement.addAttribute("color", item.getColor());
					}
					itemElement.addText(Converter.null2Blank(item.getText()));
				}
			}

		}
		// content节点的数据信息
		ContentModel content = response.getContent();

		if (content != null) {
			// The content attributes entryid, title, dept, wapday and draft are written for every
			// content through Converter.null2Blank, before any child elements are added.
			Element contentElement = responseElement.addElement("content");

			contentElement.addAttribute("entryid", Converter.null2Blank(content.getEntryid()));
			contentElement.addAttribute("title", Converter.null2Blank(content.getTitle()));
			contentElement.addAttribute("dept", Converter.null2Blank(content.getDept()));
			contentElement.addAttribute("wapday", Converter.null2Blank(content.getWapday()));
			contentElement.addAttribute("draft", Converter.null2Blank(content.getDraft()));
			// contentItem
			if (content.getContentItems() != null) {
				List<ContentItemModel> contentItems = content.getContentItems();
				for (ContentItemModel contentItem : contentItems) {
					// Each content item gets an important attribute of "true" or "false" from
					// String.valueOf on the boolean. The title, notice, date, user and department
					// children appear only when their value is non-empty.
					Element contentItemElement = contentElement.addElement("contentitem");

					if (null != contentItem.getTitle() && !"".equals(contentItem.getTitle())) {
						Element contentItemTitle = contentItemElement.addElement("title");
						contentItemTitle.addText(contentItem.getTitle());
					}
					contentItemElement.addAttribute("important", String.valueOf(contentItem.isImportant()));

					if (null != contentItem.getNotice() && !"".equals(contentItem.getNotice())) {
						Element contentItemNotice = contentItemElement.addElement("notice");
						// The notice is wrapped in CDATA, so markup characters in it are written
						// literally instead of as escaped entities. A CDATA section cannot itself
						// contain the sequence ]]>.
						contentItemNotice.addCDATA(contentItem.getNotice());
					}
					if (null != contentItem.getDate() && !"".equals(contentItem.getDate())) {
						Element contentItemDate = contentItemElement.addElement("date");
						contentItemDate.addText(contentItem.getDate());
					}
					if (null != contentItem.getUser() && !"".equals(contentItem.getUser())) {
						Element contentItemUser = contentItemElement.addElement("user");
						contentItemUser.addText(contentItem.getUser());
					}
					if (null != contentItem.getDepartment() && !"".equals(contentItem.getDepartment())) {
						Element contentItemDept = contentItemElement.addElement("department");
						contentItemDept.addText(contentItem.getDepartment());
					}
				}
			}

			// charts
			List<ChartModel> charts = content.getCharts();
			if (charts != null) {
				for (ChartModel chart : charts) {
					// Chart children are added in the order name, file, charttype, linkurl,
					// chartdata, each only when non-null. The chart type goes on the chart element
					// as an attribute. The file element carries name and mime attributes and holds
					// the base64 text.
					Element chartElement = contentElement.addElement("chart");
					if (chart.getName() != null) {
						Element chartName = chartElement.addElement("name");
						chartName.setText(chart.getName());
					}
					if (chart.getType() != null) {
						chartElement.addAttribute("type", chart.getType());
					}
					if (chart.getFile() != null) {
						Element fileElement = chartElement.addElement("file");
						fileElement.addAttribute("name", chart.getFile().getName());
						fileElement.addAttribute("mime", chart.getFile().getMime());
						// base64
						fileElement.addText(chart.getFile().getBase64Code());
					}
					if (chart.getChartType() != null) {
						Element chartName = chartElement.addElement("charttype");
						chartName.setText(chart.getChartType());
					}
					if (chart.getUrl() != null) {
						Element urlElement = chartElement.addElement("linkurl");
						urlElement.setText(chart.getUrl());
					}
					if (chart.getChartdatas() != null) {
						Element chartName = chartElement.addElement("chartdata");
						List<ChartDataModel> chartDataList = chart.getChartdatas();
						for (ChartDataModel chartData : chartDataList) {
							// Data points without a name are dropped. value, group and value_hope
							// are raw getter results, so a null one removes that attribute.
							if (chartData.getName() != null) {
								Element dataElement = chartName.addElement("data");
								dataElement.addAttribute("name", chartData.getName());
								dataElement.addAttribute("value", chartData.getValue());
								dataElement.addAttribute("group", chartData.getGroup());
								dataElement.addAttribute("value_hope", chartData.getHopeValue());
							}
						}
					}

				}
			}

			// datatables
			if (content.getDataTables() != null) {
				List<DataTableModel> dataTables = content.getDataTables();
				for (DataTableModel dataTable : dataTables) {
					// Each table becomes a tablehead with one headitem per string and a tablebody
					// with one tr per row, each holding one td per cell. The head and body are
					// each omitted when null, and a row with no cell list becomes an empty tr.
					Element dataTableElement = contentElement.addElement("datatable");
					if (dataTable.getHead() != null) {
						Element dataTableHead = dataTableElement.addElement("tablehead");
						if (dataTable.getHead().getHeadItems() != null) {
							List<String> headItems = dataTable.getHead().getHeadItems();
							for (String headItem : headItems) {
								Element dataTableHeadItem = dataTableHead.addElement("headitem");
								dataTableHeadItem.addText(headItem);
							}
						}
					}
					if (dataTable.getBody() != null) {
						Element dataTableBody = dataTableElement.addElement("tablebody");
						if (dataTable.getBody().getTRs() != null) {
							List<TR> trList = dataTable.getBody().getTRs();
							for (TR tr : trList) {
								Element trElement = dataTableBody.addElement("tr");
								if (tr.getTDs() != null) {
									List<String> tdList = tr.getTDs();
									for (String td : tdList) {
										Element tdElement = trElement.addElement("td");
										tdElement.addText(td);
									}
								}
							}
						}
					}
				}
			}

			// attachment
			if (content.getAttachmentList() != null) {
				// attachmentlist is added to responseElement, so it is a sibling after content,
				// not a child. Only link goes through Converter.null2Blank; the other attributes
				// are raw and dropped when null.
				Element attachmentListElement = responseElement.addElement("attachmentlist");
				List<AttachmentModel> attachments = content.getAttachmentList();
				for (AttachmentModel attachment : attachments) {
					Element attachmenElement = attachmentListElement.addElement("attachment");
					attachmenElement.addAttribute("name", attachment.getName());
					attachmenElement.addAttribute("type", attachment.getType());
					String url = attachment.getLink();
					attachmenElement.addAttribute("link", Converter.null2Blank(url));
					attachmenElement.addAttribute("date", attachment.getDate());
					attachmenElement.addAttribute("user", attachment.getUser());
					attachmenElement.addAttribute("describe", attachment.getDescribe());
					if (attachment.getFile() != null) {
						Element attachFileElement = attachmenElement.addElement("file");
						attachFileElement.addAttribute("name", attachment.getFile().getName());
						attachFileElement.addText(attachment.getFile().getBase64Code());
					}
				}
			}

			// button
			if (content.getButtons() != null) {
				// The outer button element is also a direct child of <response>. It wraps one
				// button child per Button, each with type, name and value attributes.
				Element buttonElement = responseElement.addElement("button");
				for (Button button : content.getButtons()) {
					Element btnElement = buttonElement.addElement("button");
					btnElement.addAttribute("type", button.getType());
					btnElement.addAttribute("name", button.getName());
					btnElement.addAttribute("value", button.getValue());
				}
			}

		}

		return document.asXML();
	}

	/**
	 * 转换基本信息
	 * 
	 * @param xml：要嵌入的XML
	 * @param response：数据对象
	 * @param filterMap：要设置的属性
	 * @return String。
	 */
	public String parseDocument(String xml, ResponseModel response, LinkedHashMap filterMap) throws Exception {
		// The caller's xml string is parsed into a separate document, and its root is then moved
		// under <response>. The header from parseBaseDocument is appended after that root, so the
		// embedded element comes first in the output.
		Document document = DocumentHelper.createDocument();
		Element responseElement = document.addElement("response");
		SAXReader saxReader = new SAXReader();
		// 禁止解析外部实体
		saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// read throws a DocumentException for malformed or empty xml. The method's throws
		// Exception clause passes it to the caller, and no string is returned.
		Document documentKPI = saxReader.read(new InputSource(new StringReader(xml)));
		Element mms = documentKPI.getRootElement();
		if (mms == null) {
			if (filterMap != null) { // filterMap 用于传入新属性数值
				Element contentElement = responseElement.addElement("content");
				// Only the keys wapday and dept are acted on; other entries are read and ignored.
				// Keys and values are cast to String, so a map holding other types fails with
				// ClassCastException. Entries are visited in the LinkedHashMap's insertion order.
				Iterator itFilter = filterMap.entrySet().iterator();
				while (itFilter.hasNext()) {
					Map.Entry entry = (Map.Entry) itFilter.next();
					String key = (String) entry.getKey();
					String value = (String) entry.getValue();
					if (key.equals("wapday")) {
						contentElement.addAttribute("wapday", Converter.null2Blank(value));
					} else if (key.equals("dept")) {
						contentElement.addAttribute("dept", Converter.null2Blank(value));
					}
				}
			}

		} else {
			if (filterMap != null) { // 更新mms值
				// With a parsed root, the same two keys set the wapday and dept attributes on that
				// root and replace any existing value. For example, an entry dept=Finance leaves
				// the root with dept="Finance".
				Iterator itFilter = filterMap.entrySet().iterator();
				while (itFilter.hasNext()) {
					Map.Entry entry = (Map.Entry) itFilter.next();
					String key = (String) entry.getKey();
					String value = (String) entry.getValue();
					if (key.equals("wapday")) {
						mms.addAttribute("wapday", Converter.null2Blank(value));
					} else if (key.equals("dept")) {
						mms.addAttribute("dept", Converter.null2Blank(value));
					}
				}
			}
		}

		// The parsed root is attached under <response> before parseBaseDocument runs, which is why
		// the header elements follow it.
		responseElement.add(mms);
		this.parseBaseDocument(document, responseElement, response);
		return document.asXML();

	}

	/**
	 * 转换查询意见返回的XML
	 * 
	 * @param response：数据对象
	 * @param opinionList
	 * @return String。
	 */
	public String parseOpinion(ResponseModel response, OpinionListModel opinionList) {
		Document document = DocumentHelper.createDocument();
		Element responseElement = document.addElement("response");
		// document 基本信息的定义
		this.parseBaseDocument(document, responseElement, response);
		// opinions is written whenever opinionList is non-null, even with no tasks. Each task has
		// name and sendeddate attributes and one opinion child per item. Every opinion holds
		// notice, date, username and department children.
		if (opinionList != null) {
			Element opinionRootElem = responseElement.addElement("opinions");
			List<OpinionTask> opinions = opinionList.getTasks();
			if (opinions != null) {
				for (OpinionTask task : opinions) {
					Element taskElem = opinionRootElem.addElement("task");
					taskElem.addAttribute("name", Converter.null2Blank(task.getName()));
					taskElem.addAttribute("sendeddate", Converter.null2Blank(task.getSendedDate()));
					if (task.getOpinions() != null) {
						List<ContentItemModel> opinionItems = task.getOpinions();
						for (ContentItemModel opinionItem : opinionItems) {
							Element itemElement = taskElem.addElement("opinion");
							Element itemNotice = itemElement.addElement("notice");
							itemNotice.addText(Converter.null2Blank(opinionItem.getNotice()));
							Element itemDate = itemElement.addElement("date");
							itemDate.addText(Converter.null2Blank(opinionItem.getDate()));
							Element itemUsername = itemElement.addElement("username");
							itemUsername.addText(Converter.null2Blank(opinionItem.getUser()));
							Element departElement = itemElement.addElement("department");
							departElement.addText(Converter.null2Blank(opinionItem.getDepartment()));
						}
					}
				}
			}

			// Each parameter entry becomes its own element directly under <response>, after
			// opinions, with the key as the element name and the value as text. Keys must be legal
			// XML names, and both key and value must be Strings or the casts throw
			// ClassCastException.
			Map paramMap = opinionList.getParameters();
			if (paramMap != null) {
				Set set = paramMap.entrySet();
				Iterator it = set.iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					Object key = entry.getKey();
					Object value = entry.getValue();
					Element elemKey = responseElement.addElement((String) entry.getKey());
					elemKey.setText((String) value);
				}
			}
		}

		return document.asXML();
	}

	/**
	 * 转换出参数
	 * 
	 * @param response：参数
	 * @param actionResult
	 *            ：action 解析
	 * @return String。
	 */
	public String parseResult(ResponseModel response, ActionResult actionResult) {
		Document document = DocumentHelper.createDocument();
		Element responseElement = document.addElement("response");
		// document 基本信息的定义
		this.parseBaseDocument(document, responseElement, response);
		// All result content sits inside actionresult except the parameter elements at the end,
		// which go directly under <response>. When actionResult is null, nothing is added beyond
		// the header.
		if (actionResult != null) {
			// 动作行为的返回结果
			Element actionResultElement = responseElement.addElement("actionresult");
			// 返回结果名称
			Element nameElement = actionResultElement.addElement("name");
			nameElement.addText(Converter.null2Blank(actionResult.getName()));
			// 返回结果值
			Element resultElement = actionResultElement.addElement("result");
			String result = actionResult.getResult();
			try {
				if (result != null) {
					result = URLEncoder.encode(result, "utf-8");
					Element resultElement_url = actionResultElement.addElement("result_url");
					resultElement_url.addText(Converter.null2Blank(result));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			resultElement.addText(Converter.null2Blank(actionResult.getResult()));
			// 返回结果描述
			Element resultNotionElement = actionResultElement.addElement("resultnotion");
			resultNotionElement.addText(Converter.null2Blank(actionResult.getResultnotion()));
			Element resultTypeElem = actionResultElement.addElement("type");
			resultTypeElem.addText(Converter.null2Blank(actionResult.getType()));
			// ListModel 参与人模型
			if (actionResult.getListModel() != null) {
				ListModel list = actionResult.getListModel();
				if (list != null) {
					Element listElement = actionResultElement.addElement("list");
					List<CategoryItemModel> items = list.getItems();
					// multiselect is "true" or "false" from list.getMulti(). categoryid and its
					// encoded copy categoryid_url are added together, and only when categoryid is
					// set.
					listElement.addAttribute("multiselect", list.getMulti() ? "true" : "false");
					if (list.getCategoryid() != null) {
						String getCategoryid = list.getCategoryid();
						try {
							if (getCategoryid != null) {
								getCategoryid = URLEncoder.encode(getCategoryid, "utf-8");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						listElement.addAttribute("categoryid", list.getCategoryid());
						listElement.addAttribute("categoryid_url", getCategoryid);
					}
					if (list.getName() != null) {
						listElement.addAttribute("name", list.getName());
					}
					if (items != null && !items.isEmpty()) {
						for (CategoryItemModel item : items) {
							// Each *_url attribute here pairs a raw value with its form-encoded
							// UTF-8 copy. For example, a rolename of "Chief Editor" gets
							// rolename_url "Chief+Editor". entryname_url, rolename_url and
							// positionname_url start as an empty string, so they would stay empty
							// if encoding threw, whereas categoryid_url would keep the raw id.
							Element itemElement = listElement.addElement("item");
							if (null != item.getEntryid() && !"".equals(item.getEntryid())) {
								itemElement.addAttribute("entryid", item.getEntryid());
							}
							if (null != item.getEntryname() && !"".equals(item.getEntryname())) {
								String entryname = "";
								try {
									entryname = (URLEncoder.encode(item.getEntryname(), "utf-8"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								itemElement.addAttribute("entryname", item.getEntryname());
								itemElement.addAttribute("entryname_url", entryname);
							}
							if (null != item.getCategoryid() && !"".equals(item.getCategoryid())) {
								String getCategoryid = item.getCategoryid();
								try {
									getCategoryid = URLEncoder.encode(getCategoryid, "utf-8");
								} catch (Exception e) {
									e.printStackTrace();
								}
								itemElement.addAttribute("categoryid", item.getCategoryid());
								itemElement.addAttribute("categoryid_url", getCategoryid);
							}
							// 角色名称
							if (item.getRoleId() != null) {
								itemElement.addAttribute("roleid", item.getRoleId());
							}
							if (item.getRoleName() != null) {
								String roleName = "";
								try {
									roleName = URLEncoder.encode(item.getRoleName(), "utf-8");
								} catch (Exception e) {
									e.printStackTrace();
								}
								itemElement.addAttribute("rolename", item.getRoleName());
								itemElement.addAttribute("rolename_url", roleName);
							}
							if (item.getPositionId() != null) {
								itemElement.addAttribute("positionid", item.getPositionId());
							}
							if (item.getPositionName() != null) {
								String positionName = "";
								try {
									positionName = (URLEncoder.encode(item.getPositionName(), "utf-8"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								itemElement.addAttribute("positionname", item.getPositionName());
								itemElement.addAttribute("positionname_url", positionName);
							}
							itemElement.addText(Converter.null2Blank(item.getText()));
						}
					}

					List<Entity> selectedUsers = list.getSelectedUsers();
					List<Entity> selectedOrgs = list.getSelectedOrgs();

					// In selectedusers, each user element holds the raw name as text and again as
					// the name attribute, with name_url, rolename_url and positionname_url as
					// encoded copies. A null name, role name or position name stays null, so both
					// the raw and the encoded attribute for it are left out.
					if (selectedUsers != null) {
						Element selectedUsersElem = listElement.addElement("selectedusers");
						String name = "";
						String roleName = "";
						String positionName = "";
						for (Entity user : selectedUsers) {
							Element userElem = selectedUsersElem.addElement("user");
							name = user.getName();
							userElem.addText(name);
							roleName = user.getRoleName();
							positionName = user.getPositionName();
							try {
								if (name != null) {
									name = URLEncoder.encode(name, "utf-8");
								}
								if (roleName != null) {
									roleName = URLEncoder.encode(roleName, "utf-8");
								}
								if (positionName != null) {
									positionName = (URLEncoder.encode(positionName, "utf-8"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							userElem.addAttribute("id", user.getId());
							userElem.addAttribute("name", user.getName());
							userElem.addAttribute("name_url", name);
							userElem.addAttribute("roleid", user.getRoleId());
							userElem.addAttribute("rolename", user.getRoleName());
							userElem.addAttribute("rolename_url", roleName);
							userElem.addAttribute("positionid", user.getPositionId());
							userElem.addAttribute("positionname", user.getPositionName());
							userElem.addAttribute("positionname_url", positionName);
						}

					}
					// selectedorgs reuses the element name user for each organisation. It carries
					// only raw attributes, with no *_url copies.
					if (selectedOrgs != null) {
						Element selectedUsersElem = listElement.addElement("selectedorgs");
						for (Entity user : selectedOrgs) {
							Element userElem = selectedUsersElem.addElement("user");
							userElem.addAttribute("id", user.getId());
							userElem.addAttribute("name", user.getName());
							userElem.addAttribute("roleid", user.getRoleId());
							userElem.addAttribute("rolename", user.getRoleName());
							userElem.addAttribute("positionid", user.getPositionId());
							userElem.addAttribute("positionname", user.getPositionName());
						}

					}

				}

			}
			List<FlowModel> flows = actionResult.getFlowList();
			// <flowtrack>投递数据描述的FlowModel信息
			if (null != flows && flows.size() > 0) {
				// This flow block writes the same structure as parseFLowModel, here nested under
				// actionresult instead of directly under <response>.
				Element flowtrackElement = actionResultElement.addElement("flowtrack");
				//审批正流程
				for (FlowModel flow : flows) {
					Element flowElement = flowtrackElement.addElement("flow");
					if (flow.getTache() != null) {
						Element tacheElement = flowElement.addElement("tache");
						tacheElement.addAttribute("describe", Converter.null2Blank(flow.getTache().getDescribe()));
						tacheElement.addText(Converter.null2Blank(flow.getTache().getValue()));
					}
					if (flow.getUser() != null) {
						Element flowUserElement = flowElement.addElement("user");
						flowUserElement.addAttribute("describe", flow.getUser().getDescribe());
						flowUserElement.addText(Converter.null2Blank(flow.getUser().getValue()));
					}
					if (flow.getStatus() != null) {
						Element statusElement = flowElement.addElement("status");
						statusElement.addAttribute("describe", Converter.null2Blank(flow.getStatus().getDescribe()));
						statusElement.addText(Converter.null2Blank(flow.getStatus().getValue()));
					}
					if (flow.getDepart() != null) {
						Element deptElement = flowElement.addElement("depart");
						deptElement.addAttribute("describe", Converter.null2Blank(flow.getDepart().getDescribe()));
						deptElement.addText(Converter.null2Blank(flow.getDepart().getValue()));
					}
					if (flow.getCreatedDate() != null) {
						Element createdDateElem = flowElement.addElement("createddate");
						createdDateElem.addAttribute("describe",Converter.null2Blank(flow.getCreatedDate().getDescribe()));
						createdDateElem.addText(Converter.null2Blank(flow.getCreatedDate().getValue()));
					}

					if (flow.getReceivedate() != null) {
						Element receiveElement = flowElement.addElement("receivedate");
						receiveElement.addAttribute("describe", Converter.null2Blank(flow.getReceivedate().getDescribe()));
						receiveElement.addText(Converter.null2Blank(flow.getReceivedate().getValue()));
					}

					if (flow.getSenddate() != null) {
						Element sendElement = flowElement.addElement("senddate");
						sendElement.addAttribute("describe", Converter.null2Blank(flow.getSenddate().getDescribe()));
						sendElement.addText(Converter.null2Blank(flow.getSenddate().getValue()));
					}
					if (flow.getSubmit() != null) {
						Element sendElement = flowElement.addElement("submit");
						sendElement.addAttribute("describe", Converter.null2Blank(flow.getSubmit().getDescribe()));
						sendElement.addText(Converter.null2Blank(flow.getSubmit().getValue()));
					}
					if (flow.getNextstep() != null) {
						Element sendElement = flowElement.addElement("nextstep");
						sendElement.addAttribute("describe", Converter.null2Blank(flow.getNextstep().getDescribe()));
						sendElement.addText(Converter.null2Blank(flow.getNextstep().getValue()));
					}
				}

			}
			if (actionResult.getUserActions() != null) { // 根据用户权限的行为的根节点
				List<UserActionModel> userActions = actionResult.getUserActions();
				if (userActions != null) {
					// Each non-null user action becomes an actionitem with name, name_url, type
					// and activity attributes. Null entries in the list are skipped.
					Element actionELement = actionResultElement.addElement("action");
					String name = "";
					for (UserActionModel useraction : userActions) {
						if (useraction != null) {
							Element actionItemElement = actionELement.addElement("actionitem");
							name = useraction.getName();
							try {
								if (name != null) {
									name = URLEncoder.encode(name, "utf-8");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							actionItemElement.addAttribute("name", useraction.getName());
							actionItemElement.addAttribute("name_url", name);
							actionItemElement.addAttribute("type", useraction.getType());
							actionItemElement.addAttribute("activity", useraction.getActivity());
							// 开关流行为
							if (useraction.getQuickAction() != null) {
								// 根据用户权限的行为的根节点
								Element quickActionElement = actionItemElement.addElement("quickaction");
								// 根据用户权限的行为
								Element quickActionItemElement = quickActionElement
										.addElement("actionitem");
								// 开关流类型
								quickActionItemElement.addAttribute("type",
										Converter.null2Blank(useraction.getQuickAction().getType()));
								// 开关流状态名称
								quickActionItemElement.addAttribute("name",
										Converter.null2Blank(useraction.getQuickAction().getName()));
								// A quick action is written as a quickaction element wrapping a
								// single actionitem that has type and name attributes. That
								// actionitem holds one item per QuickActionItem, each with value
								// and displayname attributes.
								if (useraction.getQuickAction().getQuickActionItem() != null) {
									List<QuickActionItem> listQuickActions = useraction.getQuickAction()
											.getQuickActionItem();
									for (QuickActionItem quickAction : listQuickActions) {
										// 开关流item
										Element itemElement = quickActionItemElement.addElement("item");
										itemElement.addAttribute("value", quickAction.getValue());
										itemElement.addAttribute("displayname", quickAction.getDisplayValue());
									}
								}
							}
							// 动作行为
							if (useraction.getNotion() != null) {
								// Here actionnotion is placed inside the actionitem, with
								// fieldname added only when set. parseUserAction instead puts it
								// on the enclosing action element.
								Element fieldNameElement = actionItemElement
										.addElement("actionnotion");
								fieldNameElement.setText(useraction.getNotion());
								// 动作fieldName
								if (useraction.getFieldName() != null) {
									fieldNameElement.addAttribute("fieldname", useraction.getFieldName());
								}
							}
							// 动作行为操作人员
							if (useraction.getActionUsers() != null) {
								// actionuser is appended to the enclosing action element, so it
								// follows its actionitem as a sibling. Each recipient adds a user
								// element whose text is the recipient id.
								Element actionUserElement = actionELement.addElement("actionuser");
								List<RecipientModel> list = useraction.getActionUsers();
								for (RecipientModel user : list) {
									Element recipientElement = actionUserElement.addElement("user");
									recipientElement.setText(user.getId());
								}
							}
						}
					}
				}
			}
			//参数值
			Map paramMap = actionResult.getParameters();
			// Parameter entries become elements directly under <response>, after actionresult.
			// They follow the same String-cast and element-name rules as in parseOpinion.
			if (paramMap != null) {
				Set set = paramMap.entrySet();
				Iterator it = set.iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					Object key = entry.getKey();
					Object value = entry.getValue();
					Element elemKey = responseElement.addElement((String) entry.getKey());
					elemKey.setText((String) value);
				}
			}
		}

		return document.asXML();
	}

	/**
	 * 转换用户的权限行为节点
	 * 
	 * @param response：参数
	 * @param userActions：行为解析
	 * @return String。
	 */
	public String parseUserAction(ResponseModel response, List<UserActionModel> userActions) {
		Document document = DocumentHelper.createDocument();
		Element responseElement = document.addElement("response");
		// document 基本信息的定义
		this.parseBaseDocument(document, responseElement, response);
		// The output matches the action part of parseResult, except that no name_url is written
		// and actionnotion and actionuser are both children of the action element, placed after
		// their actionitem. Null entries in userActions are skipped.
		if (userActions != null) {
			Element actionELement = responseElement.addElement("action"); // 用户权限行为的根节点
			for (UserActionModel useraction : userActions) {
				if (useraction != null) {
					// 用户权限的行为根节点
					Element actionItemElement = actionELement.addElement("actionitem");
					actionItemElement.addAttribute("name", useraction.getName());
					actionItemElement.addAttribute("type", useraction.getType());
					actionItemElement.addAttribute("activity", useraction.getActivity());
					// 开关流
					if (useraction.getQuickAction() != null) {
						Element quickActionElement = actionItemElement.addElement("quickaction");
						Element quickActionItemElement = quickActionElement.addElement("actionitem");
						// 开关流item类型
						quickActionItemElement.addAttribute("type",
								Converter.null2Blank(useraction.getQuickAction().getType()));
						// 开关流状态名称
						quickActionItemElement.addAttribute("name",
								Converter.null2Blank(useraction.getQuickAction().getName()));
						if (useraction.getQuickAction().getQuickActionItem() != null) {
							List<QuickActionItem> listQuickActions = useraction.getQuickAction().getQuickActionItem();
							for (QuickActionItem quickAction : listQuickActions) {
								// 开关流状态值
								Element itemElement = quickActionItemElement.addElement("item");
								itemElement.addAttribute("value", quickAction.getValue());
								itemElement.addAttribute("displayname", quickAction.getDisplayValue());
							}
						}
					}
					// 根据用户权限的动作行为
					if (useraction.getNotion() != null) {
						Element fieldNameElement = actionELement.addElement("actionnotion");
						fieldNameElement.setText(useraction.getNotion());
						// 根据用户权限的动作行为fieldname
						if (useraction.getFieldName() != null) {
							fieldNameElement.addAttribute("fieldname", useraction.getFieldName());
						}
					}
					// 根据用户权限的用户行为
					if (useraction.getActionUsers() != null) {
						Element actionUserElement = actionELement.addElement("actionuser");
						List<RecipientModel> list = useraction.getActionUsers();
						for (RecipientModel user : list) {
							// action user id
							Element recipientElement = actionUserElement.addElement("user");
							recipientElement.setText(user.getId());
						}
					}
				}
			}
		}

		return document.asXML();
	}

	public String parseParticipants(ResponseModel response, RequestActionModel requestAction, ListModel list) {
		Document document = DocumentHelper.createDocument();
		Element responseElement = document.addElement("response");
		// document 基本信息的定义
		this.parseBaseDocument(document, responseElement, response);
		// When requestAction is set, only its action name is echoed, inside an action element that
		// comes after the header.
		if (requestAction != null) {
			Element requestActionElement = responseElement.addElement("action");

			Element ranElement = requestActionElement.addElement("actionname");
			ranElement.addText(Converter.null2Blank(requestAction.getActionName()));
		}
		if (list != null) {
			Element listElement = responseElement.addElement("list");
			// items is iterated without a null check, so a non-null list must have a non-null
			// items list or the loop throws NullPointerException. An empty items list simply adds
			// no item elements.
			List<CategoryItemModel> items = list.getItems();
			List<Entity> selectedUsers = list.getSelectedUsers();
			List<Entity> selectedOrgs = list.getSelectedOrgs();

			// Unlike parseResult, no *_url attributes are written here, and the item text is added
			// without Converter.null2Blank.
			listElement.addAttribute("multiselect", list.getMulti() ? "true" : "false");

			if (list.getCategoryid() != null) {
				listElement.addAttribute("categoryid", list.getCategoryid());
			}

			if (list.getName() != null) {
				listElement.addAttribute("name", list.getName());
			}
			for (CategoryItemModel item : items) {
				Element itemElement = listElement.addElement("item");

				if (null != item.getEntryid() && !"".equals(item.getEntryid())) {
					itemElement.addAttribute("entryid", item.getEntryid());
				}
				if (null != item.getCategoryid() && !"".equals(item.getCategoryid())) {
					itemElement.addAttribute("categoryid", item.getCategoryid());
				}
				if (item.getRoleId() != null) {
					itemElement.addAttribute("roleid", item.getRoleId());
				}
				if (item.getRoleName() != null) {
					itemElement.addAttribute("rolename", item.getRoleName());
				}
				if (item.getPositionId() != null) {
					itemElement.addAttribute("positionid", item.getPositionId());
				}
				if (item.getPositionName() != null) {
					itemElement.addAttribute("positionname", item.getPositionName());
				}
				itemElement.addText(item.getText());
			}
			// selectedusers and selectedorgs follow the parseResult layout, both using user
			// elements with raw id, name, role and position attributes.
			if (selectedUsers != null) {
				Element selectedUsersElem = listElement.addElement("selectedusers");
				for (Entity user : selectedUsers) {
					Element userElem = selectedUsersElem.addElement("user");
					userElem.addAttribute("id", user.getId());
					userElem.addAttribute("name", user.getName());
					userElem.addAttribute("roleid", user.getRoleId());
					userElem.addAttribute("rolename", user.getRoleName());
					userElem.addAttribute("positionid", user.getPositionId());
					userElem.addAttribute("positionname", user.getPositionName());
				}
			}
			if (selectedOrgs != null) {
				Element selectedUsersElem = listElement.addElement("selectedorgs");
				for (Entity user : selectedOrgs) {
					Element userElem = selectedUsersElem.addElement("user");
					userElem.addAttribute("id", user.getId());
					userElem.addAttribute("name", user.getName());
					userElem.addAttribute("roleid", user.getRoleId());
					userElem.addAttribute("rolename", user.getRoleName());
					userElem.addAttribute("positionid", user.getPositionId());
					userElem.addAttribute("positionname", user.getPositionName());
				}
			}
		}

		return document.asXML();
	}
	
	/* 任务模型
	 * @see com.pritator.wap.proxy.parser.xml.ResponseParser#parserMissions(com.pritator.wap.proxy.model.ResponseModel, java.util.List)
	 */
	public String parserMissions(ResponseModel response,List<ListModel> missions){
		Document document = DocumentHelper.createDocument();
		Element responseElement = document.addElement("response");
		this.parseBaseDocument(document, responseElement, response);
		if(missions != null){
			Element needMissionElem = responseElement.addElement("needmission");
			for(ListModel listModel:missions){
				
			}
		}
		return document.asXML();
	}

	public String parseAttachment(ResponseModel response, AttachmentModel attachment) {
		// attachment is dereferenced without a null check, so the caller must pass one. The single
		// attachment element sits directly under <response>, and its link is written raw, whereas
		// parseResponse passes link through Converter.null2Blank.
		Document document = DocumentHelper.createDocument();
		Element responseElement = document.addElement("response");
		// document 基本信息的定义
		this.parseBaseDocument(document, responseElement, response);
		// add attachments
		Element attachmenElement = responseElement.addElement("attachment");
		attachmenElement.addAttribute("name", attachment.getName());
		attachmenElement.addAttribute("type", attachment.getType());
		String url = attachment.getLink();
		attachmenElement.addAttribute("link", url);
		attachmenElement.addAttribute("date", attachment.getDate());
		attachmenElement.addAttribute("user", attachment.getUser());
		attachmenElement.addAttribute("describe", attachment.getDescribe());
		// The file child, when present, holds the file name as an attribute and the base64 content
		// as text, the same layout parseResponse uses inside attachmentlist.
		if (attachment.getFile() != null) {
			Element attachFileElement = attachmenElement.addElement("file");
			attachFileElement.addAttribute("name", attachment.getFile().getName());
			attachFileElement.addText(attachment.getFile().getBase64Code());
		}
		return document.asXML();
	}

	public Element parseContent(ContentModel content) {
		return null;
	}

}
