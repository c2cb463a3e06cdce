/*
 * Contract for the back end behind the proxy: to-do counts and pages per catalog, document content
 * and details, reading and writing opinions, next tasks and recipients, committing, tracing and
 * calling back workflows, KPI data, a session cookie and attachments. It extends PMService, so
 * implementers also carry the mission constants that RequestServiceImpl classifies results by.
 * Every method declares a checked exception, so callers must handle back-end failures.
 */
package com.pritator.wap.thirdparty.service;

import com.pritator.wap.proxy.model.ActionResult;
import com.pritator.wap.proxy.model.content.AttachmentModel;
import com.pritator.wap.proxy.model.content.CateLogModel;
import com.pritator.wap.proxy.model.content.ContentModel;
import com.pritator.wap.proxy.model.content.ListModel;
import com.pritator.wap.proxy.model.filter.RequestFilter;
import com.pritator.wap.proxy.model.flow.Entity;
import com.pritator.wap.proxy.model.flow.FlowModel;
import com.pritator.wap.proxy.model.flow.OpinionListModel;
import com.pritator.wap.proxy.model.flow.RequestActionModel;
import com.pritator.wap.proxy.model.flow.UserActionModel;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 后台业务服务：待办、内容、意见、参与人、流程与附件
 */
public interface BusinessService extends PMService {

	public Integer getSizeOfTodoList(String userId, CateLogModel catelog) throws Exception;

	/**
	 * getPageCount receives the page size explicitly, while getTodoList takes only a page number.
	 */
	public Integer getPageCount(String userId, CateLogModel catelog, Integer countPerPage) throws Exception;

	public ListModel getTodoList(String userId, CateLogModel catelog, Integer pageNo) throws Exception;

	public ContentModel getBusinessInfo(String userId, String entityId) throws Exception;

	public ContentModel getBusinessDetailInfo(String userId, String businessId) throws Exception;

	public OpinionListModel getOpinionList(String userId, String entityId, LinkedHashMap filter) throws Exception;

	public ActionResult writeOpinion(String userId, String entryId, LinkedHashMap filter) throws Exception;

	public List<UserActionModel> getCustOpinions(String userid, String entityId) throws Exception;

	public ActionResult nextTasksList(String userId, String entryId) throws Exception;

	/**
	 * Overloaded with the later getRecipients: this form also takes an advice string and returns
	 * an ActionResult, while the other returns a ListModel.
	 */
	public ActionResult getRecipients(String userId, String entityId, String categoryId, String advice, LinkedHashMap filter) throws Exception;

	public List<Entity> dealWithSelectedUsers(List<Entity> selectedUsers, String currentUsers, String type, LinkedHashMap filter) throws Exception;

	public ListModel getRecipients(String userId, String entityId, String categoryId, LinkedHashMap filter) throws Exception;

	public ActionResult commitWorkflow(String userId, String entityId, RequestFilter filter, RequestActionModel action, LinkedHashMap filters) throws Exception;

	public List<FlowModel> getWorkflowTrace(String userId, String entityId, FlowModel workflowModel) throws Exception;

	public String getEntityName(String id) throws Exception;

	public ActionResult workflowCallback(String userId, String entityId) throws Exception;

	public String getKPIData(String userId, String entityId, LinkedHashMap filter) throws Exception;

	/**
	 * Unlike the rest, it declares only IOException.
	 */
	public String getCookie() throws IOException;

	/**
	 * Takes an explicit url alongside the entry and attachment ids.
	 */
	public AttachmentModel getAttachment(String userId, String entryId, String attachmentId, String url) throws Exception;
}
