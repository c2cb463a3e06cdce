/*
 * Implements BusinessService with fixed data built in memory rather than looked up. getTodoList
 * returns either a fixed set of seven category items or a page of entry items, chosen by the
 * catalog value and page number. getBusinessInfo returns one chart of six data points. Every other
 * method returns null and uses none of its arguments. The class has no fields, and each call
 * builds new objects, so calls need no order and share no state.
 */
package com.pritator.wap.thirdparty.service;

import com.pritator.util.Converter;
import com.pritator.wap.proxy.model.ActionResult;
import com.pritator.wap.proxy.model.RequestModel;
import com.pritator.wap.proxy.model.content.AttachmentModel;
import com.pritator.wap.proxy.model.content.CateLogModel;
import com.pritator.wap.proxy.model.content.CategoryItemModel;
import com.pritator.wap.proxy.model.content.ChartDataModel;
import com.pritator.wap.proxy.model.content.ChartModel;
import com.pritator.wap.proxy.model.content.ContentModel;
import com.pritator.wap.proxy.model.content.ListModel;
import com.pritator.wap.proxy.model.filter.FilterModel;
import com.pritator.wap.proxy.model.filter.RequestFilter;
import com.pritator.wap.proxy.model.flow.Entity;
import com.pritator.wap.proxy.model.flow.FlowModel;
import com.pritator.wap.proxy.model.flow.OpinionListModel;
import com.pritator.wap.proxy.model.flow.OpinionModel;
import com.pritator.wap.proxy.model.flow.RequestActionModel;
import com.pritator.wap.proxy.model.flow.UserActionModel;
import com.pritator.wap.proxy.model.flow.action.QuickActionModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class JingFenServiceImpl implements BusinessService {

	/**
	 * Returns null for every input, so callers get no count from this class.
	 */
	public Integer getSizeOfTodoList(String userId, CateLogModel catelog) {


		return null;
	}

	/**
	 * Computes no page count and returns null whatever countPerPage is.
	 */
	public Integer getPageCount(String userId, CateLogModel catelog, Integer countPerPage) {

		return null;
	}

	/**
	 * Picks one of three fixed lists. A null, empty or "9999" catalog gives seven category items.
	 * Any other catalog with page 1 gives seven entry items, and any other page gives one entry
	 * item. userId is never read.
	 */
	public ListModel getTodoList(String userId, CateLogModel catelog, Integer pageNo) {

		ListModel lm = new ListModel();
		// The category id is set only when a catalog is given. The value is passed through
		// Converter.null2Blank before Converter.getParentPath.
		if (catelog != null) {
			lm.setCategoryid(Converter.getParentPath(Converter.null2Blank(catelog.getValue())));
		}
		lm.getFilter();

		FilterModel filter = new FilterModel();

		List list = new ArrayList();
		// catelog == null is tested first so that getValue() is not called on null.
		// "".equals(null) is false, so a catalog whose value is null falls through to the else
		// branch.
		if (catelog == null || "".equals(catelog.getValue()) || "9999".equals(catelog.getValue())) {
			// Root items carry child category ids "9999/00001" to "9999/00007" and no entry id,
			// unlike the items built in the else branch.
			CategoryItemModel item = new CategoryItemModel();
			item.setText("经营分析日报表");
			item.setCategoryid("9999/00001");
			item.setDate("2008-9-20");

			CategoryItemModel item1 = new CategoryItemModel();
			item1.setText("资费跟踪");
			item1.setCategoryid("9999/00002");
			item1.setDate("2008-9-20");

			CategoryItemModel item2 = new CategoryItemModel();
			item2.setText("新业务营销活动");
			item2.setCategoryid("9999/00003");
			item2.setDate("2008-9-20");

			CategoryItemModel item3 = new CategoryItemModel();
			item3.setText("客户类日指标");
			item3.setCategoryid("9999/00004");
			item3.setDate("2008-9-20");

			CategoryItemModel item4 = new CategoryItemModel();
			item4.setText("客户类月指标");
			item4.setCategoryid("9999/00005");
			item4.setDate("2008-9-20");

			CategoryItemModel item5 = new CategoryItemModel();
			item5.setText("收入类日指标");
			item5.setCategoryid("9999/00006");
			item5.setDate("2008-9-20");

			CategoryItemModel item6 = new CategoryItemModel();
			item6.setText("收入类月指标");
			item6.setCategoryid("9999/00007");
			item6.setDate("2008-9-20");
			// The order of these adds is the display order of the returned items.
			list.add(item);
			list.add(item1);
			list.add(item2);
			list.add(item3);
			list.add(item4);
			list.add(item5);
			list.add(item6);

		} else {
			// pageNo is read only in this branch, so the root listing works with any pageNo.
			// Unboxing here needs a non-null pageNo.
			if (pageNo.intValue() == 1) {
				CategoryItemModel item = new CategoryItemModel();
				item.setText("全省掉话率差距图");
				// Each entry item takes the requested catalog value as its category id, so the
				// items sit under whatever catalog was asked for.
				item.setCategoryid(catelog.getValue());
				item.setEntryid("article00001");
				item.setDate("2008-9-20");

				CategoryItemModel item1 = new CategoryItemModel();
				item1.setText("全省分郊县分摊后收入");
				item1.setCategoryid(catelog.getValue());
				item1.setEntryid("article00002");
				item1.setDate("2008-4-20");

				CategoryItemModel item2 = new CategoryItemModel();
				item2.setText("全省分地区分摊后收入");
				item2.setCategoryid(catelog.getValue());
				item2.setEntryid("article00002");
				item2.setDate("2008-4-20");

				CategoryItemModel item3 = new CategoryItemModel();
				item3.setText("全省每日预测收入");
				item3.setCategoryid(catelog.getValue());
				item3.setEntryid("article00002");
				item3.setDate("2008-4-20");

				CategoryItemModel item4 = new CategoryItemModel();
				item4.setText("全省每日预测收入与计费时长");
				item4.setCategoryid(catelog.getValue());
				item4.setEntryid("article00002");
				item4.setDate("2008-4-20");

				CategoryItemModel item5 = new CategoryItemModel();
				item5.setText("全省每日应收收入");
				item5.setCategoryid(catelog.getValue());
				item5.setEntryid("article00002");
				item5.setDate("2008-4-20");

				CategoryItemModel item6 = new CategoryItemModel();
				item6.setText("个人客户到达数日指标");
				item6.setCategoryid(catelog.getValue());
				item6.setEntryid("article00002");
				item6.setDate("2008-4-20");

				list.add(item);
				list.add(item1);
				list.add(item2);
				list.add(item3);
				list.add(item4);
				list.add(item5);
				list.add(item6);
			} else {
				CategoryItemModel item = new CategoryItemModel();
				item.setText("运城新业务发展监控");
				item.setCategoryid(catelog.getValue());
				item.setEntryid("article00001");
				item.setDate("2008-9-20");
				list.add(item);

			}
		}

		// The raw list holds only CategoryItemModel objects in both branches.
		lm.setItems(list);

		return lm;
	}

	/**
	 * Ignores userId and entityId and returns a content model holding one chart of type
	 * "diff_area" with six points. Each point pairs a value with a hopeValue, both as strings. For
	 * example, group "9" has value 1.29 against hopeValue 1.26.
	 */
	public ContentModel getBusinessInfo(String userId, String entityId) {

		ContentModel content = new ContentModel();

		ChartModel chart = new ChartModel();
		chart.setName("山西省掉话率差距图");
		chart.setType("diff_area");

		List chartDataItems = new ArrayList();
		ChartDataModel chartDataItem = new ChartDataModel();
		// All six points share the name "0" and differ only by group, from "8" to "13".
		chartDataItem.setName("0");
		chartDataItem.setGroup("8");
		chartDataItem.setValue("1.17");
		chartDataItem.setHopeValue("1.26");

		ChartDataModel chartDataItem2 = new ChartDataModel();
		chartDataItem2.setName("0");
		chartDataItem2.setGroup("9");
		chartDataItem2.setValue("1.29");
		chartDataItem2.setHopeValue("1.26");

		ChartDataModel chartDataItem3 = new ChartDataModel();
		chartDataItem3.setName("0");
		chartDataItem3.setGroup("10");
		chartDataItem3.setValue("1.01");
		chartDataItem3.setHopeValue("1.0");

		ChartDataModel chartDataItem4 = new ChartDataModel();
		chartDataItem4.setName("0");
		chartDataItem4.setGroup("11");
		chartDataItem4.setValue("1.01");
		chartDataItem4.setHopeValue("1.26");

		ChartDataModel chartDataItem5 = new ChartDataModel();
		chartDataItem5.setName("0");
		chartDataItem5.setGroup("12");
		chartDataItem5.setValue("1.56");
		chartDataItem5.setHopeValue("1.26");

		ChartDataModel chartDataItem6 = new ChartDataModel();
		chartDataItem6.setName("0");
		chartDataItem6.setGroup("13");
		chartDataItem6.setValue("1.56");
		chartDataItem6.setHopeValue("1.0");

		// Points are added in ascending group order, from 8 to 13, and this order is kept in the
		// chart.
		chartDataItems.add(chartDataItem);
		chartDataItems.add(chartDataItem2);
		chartDataItems.add(chartDataItem3);
		chartDataItems.add(chartDataItem4);
		chartDataItems.add(chartDataItem5);
		chartDataItems.add(chartDataItem6);

		chart.setChartdatas(chartDataItems);


		List<ChartModel> chartList = new ArrayList<ChartModel>();
		chartList.add(chart);

		content.setCharts(chartList);
		content.setCharts(chartList);
		return content;

	}

	/**
	 * From here to the end of the class, each method returns null without reading its arguments.
	 */
	public ContentModel getBusinessDetailInfo(String userId, String businessId) {
		return null;
	}

	public ActionResult saveBusinessInfo(String userId, RequestModel requestModel) {
		return null;
	}

	public List<OpinionModel> getOpinionInfo(String userId, String entityId) {
		return null;
	}

	/**
	 * The filter map is not read, so its contents have no effect on the result.
	 */
	public OpinionListModel getOpinionList(String userId, String entityId, LinkedHashMap filter) {

		return null;
	}

	public ActionResult writeOpinion(String userId, String entryId, LinkedHashMap filter) {
		return null;
	}

	public List<UserActionModel> getCustOpinions(String userid, String entityId) {
		return null;
	}

	public QuickActionModel getQuickOpinions(String userId, String entityId) {

		return null;
	}

	public ActionResult nextTasksList(String userId, String entryId) {
		return null;
	}

	public ActionResult getRecipients(String userId, String entityId, String categoryId, String advice, LinkedHashMap filter) {

		return null;
	}

	/**
	 * Declares throws Exception, but nothing in the body can throw.
	 */
	public List<Entity> dealWithSelectedUsers(List<Entity> selectedUsers, String currentUsers, String type, LinkedHashMap filter) throws Exception {
		return null;
	}

	/**
	 * Overloads getRecipients without the advice argument and returns a ListModel instead of an
	 * ActionResult. Both overloads return null.
	 */
	public ListModel getRecipients(String userId, String entityId, String categoryId, LinkedHashMap filter) throws Exception {
		return null;

	}

	/**
	 * None of the request filter, action model or filters map is read. No workflow state changes.
	 */
	public ActionResult commitWorkflow(String userId, String entityId, RequestFilter filter,
			RequestActionModel action, LinkedHashMap filters) {
		return null;
	}

	public List<FlowModel> getWorkflowTrace(String userId, String entityId, FlowModel workflowModel) {

		return null;
	}

	public String getEntityName(String id) {
		return null;
	}

	public ActionResult workflowCallback(String userId, String entityId) {
		return null;
	}

	/**
	 * Returns null instead of a KPI string for every filter.
	 */
	public String getKPIData(String userId, String entityId, LinkedHashMap filter) throws Exception {
		return null;

	}

	/**
	 * Declares IOException but performs no I/O.
	 */
	public String getCookie() throws IOException {
		return null;
	}

	public AttachmentModel getAttachment(String userId, String entryId, String attachmentId, String url) throws Exception {
		return null;
	}
	/**
	 * Has the same parameter lists as PMService.getMissions and getContractSignature. As in
	 * PMServiceImpl, both return null.
	 */
	public FilterModel getMissions(String userId, String entryId, String type) throws Exception
	{
		return null;
	}
	public ListModel getContractSignature(String userid, String entityId, String categoryId) throws Exception
	{
		return null;
	}

}
