/*
 * Each method renders one kind of result into response XML text: a count, a filter, a flow list,
 * opinions, an action result, user actions, a participant list or an attachment. Every method also
 * takes the ResponseModel of the current request, and parseResponse takes that model alone. Only
 * parseDocument declares a checked exception.
 */
package com.pritator.wap.proxy.parser.xml;

import com.pritator.wap.proxy.model.ActionResult;
import com.pritator.wap.proxy.model.ResponseModel;
import com.pritator.wap.proxy.model.content.AttachmentModel;
import com.pritator.wap.proxy.model.content.ListModel;
import com.pritator.wap.proxy.model.filter.FilterModel;
import com.pritator.wap.proxy.model.flow.FlowModel;
import com.pritator.wap.proxy.model.flow.OpinionListModel;
import com.pritator.wap.proxy.model.flow.RequestActionModel;
import com.pritator.wap.proxy.model.flow.UserActionModel;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 把响应对象转换为响应xml
 */
public interface ResponseParser {

	public String parseEntryNumber(ResponseModel response, int number);

	public String parseFilter(ResponseModel response, FilterModel filter);

	public String parseFLowModel(ResponseModel response, List<FlowModel> flows);

	public String parseResponse(ResponseModel response);

	/**
	 * Unlike the others, it starts from an existing xml string and a raw, ordered filter map
	 * rather than a model object, and it may throw on failure.
	 */
	public String parseDocument(String xml, ResponseModel response, LinkedHashMap filterMap) throws Exception;

	public String parseOpinion(ResponseModel response, OpinionListModel opinionList);

	public String parseResult(ResponseModel response, ActionResult actionResult);

	public String parseUserAction(ResponseModel response, List<UserActionModel> userActions);

	public String parseParticipants(ResponseModel response, RequestActionModel requestAction, ListModel list);

	public String parseAttachment(ResponseModel response, AttachmentModel attachment);
}
