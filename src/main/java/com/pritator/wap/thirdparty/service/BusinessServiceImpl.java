/*
 * Answers BusinessService requests for to-do lists, business details, opinion histories, next-step
 * handlers, recipient trees, workflow traces and KPI charts. Most methods build these from fixed
 * in-memory values, and userId is never read. Tree-shaped results (getTodoList and the
 * five-argument getRecipients) use slash-separated category ids such as 9999/00001: the caller
 * sends an item's category id back to go down a level, and the list's own category id, taken from
 * Converter, lets it go back up. getCookie delegates to HttpClientLogin, and getAttachment
 * downloads a URL and stores its bytes GZIP-compressed and Base64-encoded. No state is kept
 * between calls.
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
import com.pritator.wap.proxy.model.content.ContentItemModel;
import com.pritator.wap.proxy.model.content.ContentModel;
import com.pritator.wap.proxy.model.content.File;
import com.pritator.wap.proxy.model.content.ListModel;
import com.pritator.wap.proxy.model.filter.RequestFilter;
import com.pritator.wap.proxy.model.flow.Entity;
import com.pritator.wap.proxy.model.flow.FlowElemBean;
import com.pritator.wap.proxy.model.flow.FlowModel;
import com.pritator.wap.proxy.model.flow.OpinionListModel;
import com.pritator.wap.proxy.model.flow.OpinionModel;
import com.pritator.wap.proxy.model.flow.OpinionTask;
import com.pritator.wap.proxy.model.flow.RecipientModel;
import com.pritator.wap.proxy.model.flow.RequestActionModel;
import com.pritator.wap.proxy.model.flow.UserActionModel;
import com.pritator.wap.proxy.model.flow.action.QuickActionItem;
import com.pritator.wap.proxy.model.flow.action.QuickActionModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.iharder.Base64;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Inherits from PMServiceImpl and declares no fields of its own, so each method below works only
 * from its arguments and constants and every call builds fresh objects.
 */
public class BusinessServiceImpl extends PMServiceImpl implements BusinessService {
	
	
	/**
	 * Returns the constant 10 whatever the user or catalog, so every category reports the same
	 * to-do size.
	 */
	public Integer getSizeOfTodoList(String userId, CateLogModel catelog) throws Exception {
		return 10;
	}
	
	/**
	 * Returns 10 pages regardless of countPerPage; getTodoList never checks pageNo against this
	 * count.
	 */
	public Integer getPageCount(String userId,CateLogModel catelog, Integer countPerPage) throws Exception {
		return 10;
	}
	

	
	/**
	 * Builds one level of a category tree. At the root (null catalog, blank value or value 9999)
	 * it returns four category nodes 9999/00001 to 9999/00004, which the caller sends back as the
	 * catalog to open them. Inside any other category it returns entries that carry that category
	 * id and an entry id: five on page 1 and three on any other page.
	 */
	public ListModel getTodoList(String userId, CateLogModel catelog, Integer pageNo) throws Exception {
		ListModel lm = new ListModel();
		
		//如果存在父节点的话，则添加
		if(catelog != null) {
			//当前分支向上移动一个级别
			lm.setCategoryid(Converter.getParentPath(Converter.null2Blank(catelog.getValue())));
		}
		
		List list = new ArrayList();
		

		
		
		// A null catalog also takes the root branch, and the list's category id above is only
		// computed for a non-null catalog. Example: value 9999/00002 goes to the entries branch;
		// value 9999 or an empty value lists the four roots.
		if (catelog != null && (!"".equals(catelog.getValue())) && (!"9999".equals(catelog.getValue()))) {
			// pageNo is an Integer compared with 1, so Java unboxes it and a null pageNo throws
			// NullPointerException here.
			if(pageNo == 1) {
				CategoryItemModel item = new CategoryItemModel();
				item.setText("项目建议书（王五审核同意） ");
				item.setCategoryid(catelog.getValue());
				// Entry ids are not unique per category: article00001 appears under every category
				// and on both pages.
				item.setEntryid("article00001");
				item.setDate("2008-9-20");
				
				CategoryItemModel item1 = new CategoryItemModel();
				item1.setText("项目建议书（赵六审核同意） ");
				item1.setCategoryid(catelog.getValue());
				item1.setEntryid("article00002");
				item1.setDate("2008-4-20");
				
				CategoryItemModel item2 = new CategoryItemModel();
				item2.setText("合同会签结果回复[ORCLE/BEA软件采购合同] ");
				item2.setCategoryid(catelog.getValue());
				item2.setEntryid("article00003");
				item2.setDate("2008-4-20");
				
				CategoryItemModel item3 = new CategoryItemModel();
				item3.setText("全省集中采购合同分摊项目");
				item3.setCategoryid(catelog.getValue());
				item3.setEntryid("article00004");
				item3.setDate("2008-4-20");
				
				CategoryItemModel item4 = new CategoryItemModel();
				item4.setText("山西移动资金管理系统工程");
				item4.setCategoryid(catelog.getValue());
				item4.setEntryid("article00005");
				item4.setDate("2008-4-20");
				
				// Insertion order is the order the entries are returned in.
				list.add(item);
				list.add(item1);
				list.add(item2);
				list.add(item3);
				list.add(item4);
			} else {
				// Pages 2 and up reuse entry ids article00001 to article00003 with different
				// titles.
				CategoryItemModel item = new CategoryItemModel();
				item.setText("项目建议书a");
				item.setCategoryid(catelog.getValue());
				item.setEntryid("article00001");
				item.setDate("2008-9-20");
				
				CategoryItemModel item1 = new CategoryItemModel();
				item1.setText("项目建议书b");
				item1.setCategoryid(catelog.getValue());
				item1.setEntryid("article00002");
				item1.setDate("2008-4-20");
				
				CategoryItemModel item2 = new CategoryItemModel();
				item2.setText("合同会签结果a ");
				item2.setCategoryid(catelog.getValue());
				item2.setEntryid("article00003");
				item2.setDate("2008-4-20");
				
				list.add(item);
				list.add(item1);
				list.add(item2);
			}
		} else {
			//返回分类 
			CategoryItemModel item = new CategoryItemModel();
			// Root items set a category id under 9999 but no entry id; passing for example
			// 9999/00001 back as the catalog value selects the entries branch above. The counts in
			// the titles are literal text, not computed from getSizeOfTodoList.
			item.setText("工程管理待办事宜(10)");
			item.setCategoryid("9999/00001");
			item.setDate("2008-9-20");
			
			CategoryItemModel item1 = new CategoryItemModel();
			item1.setText("工程管理已办事宜(7)");
			item1.setCategoryid("9999/00002");
			item1.setDate("2008-9-20");
			
			CategoryItemModel item2 = new CategoryItemModel();
			item2.setText("工程管理结束事宜(8)");
			item2.setCategoryid("9999/00003");
			item2.setDate("2008-9-20");
			
			CategoryItemModel item3 = new CategoryItemModel();
			item3.setText("工程管理项目通知(1)");
			item3.setCategoryid("9999/00004");
			item3.setDate("2008-9-20");
			
			list.add(item);
			list.add(item1);
			list.add(item2);
			list.add(item3);
		}
		
		// The list is attached after both branches, so one ListModel carries either roots or
		// entries, never both.
		lm.setItems(list);
		
		return lm;
	}

	/**
	 * Returns one chart of type diff_area whose data points differ by group and carry a value and
	 * a hope value; entityId is not read.
	 */
	public ContentModel getBusinessInfo(String userId, String entityId) throws Exception {
		//返回的是图形,图形类型 ,图形值
		ContentModel content = new ContentModel();
		
		ChartModel chart = new ChartModel();
		chart.setName("山西省掉话率差距图");
		chart.setType("diff_area");
		
		List chartDataItems = new ArrayList();
		
		ChartDataModel chartDataItem = new ChartDataModel();
		// Every point uses name 0 and the same hope value 1.26, so only group and value vary
		// between points.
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
		chartDataItem3.setHopeValue("1.26");
		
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
		chartDataItem6.setHopeValue("1.26");
		
		
		chartDataItems.add(chartDataItem);
		chartDataItems.add(chartDataItem2);
		chartDataItems.add(chartDataItem3);
		
		chart.setChartdatas(chartDataItems);
		
		//图形列表,可包含多项图形
		List<ChartModel> chartList = new ArrayList<ChartModel>();
		
		// A ContentModel takes a list of charts; this one holds a single chart.
		chartList.add(chart);
		//把图形加入到内容
		content.setCharts(chartList);
		
		content.setCharts(chartList);
		
		return content;
	}
	
	//获取业务详细信息,用户id,业务id.
	public ContentModel getBusinessDetailInfo(String userId, String businessId) throws Exception {
		// Builds a detail view for businessId: the id is echoed as the entry id, and a title plus
		// fifteen titled notice items form the body.
		ContentModel content = new ContentModel();
		
		content.setEntryid(businessId);
		
		content.setTitle("山西移动资金管理系统工程");
		
		ContentItemModel item1 = new ContentItemModel();
		//定义一个固定的字段名
		item1.setTitle("应用信息名称");
		item1.setNotice("山西移动资金管理系统工程");
		item1.setDate("2008-9-20");
		item1.setUser("钱七");
		// Only the first item carries a date, a user and the important flag; the others set just
		// title and notice.
		item1.setImportant(true);
		
		ContentItemModel item2 = new ContentItemModel();
		item2.setTitle("单项工程");
		item2.setNotice("山西移动资全管理系统工程初步验收一省公司");
		
		ContentItemModel item3 = new ContentItemModel();
		item3.setTitle("验收部门人员");
		item3.setNotice("孙八、周九、钱七、吴十、杨一");
		
		ContentItemModel item4 = new ContentItemModel();
		item4.setTitle("验收部门机构");
		item4.setNotice("省本部财务部,省本部计费业务中心,省本部IT规划建设中心");
		
		ContentItemModel item5 = new ContentItemModel();
		item5.setTitle("验收开始时间");
		item5.setNotice("2007—07—23");
		
		ContentItemModel item6 = new ContentItemModel();
		item6.setTitle("验收结束时间");
		item6.setNotice("2007-08-30");
		
		ContentItemModel item7 = new ContentItemModel();
		item7.setTitle("建设单位自评分");
		item7.setNotice("90");
		
		ContentItemModel item8 = new ContentItemModel();
		item8.setTitle("初步决算金额");
		item8.setNotice("6256624．69");
		
		ContentItemModel item9 = new ContentItemModel();
		item9.setTitle("资产评估报告书是否提交");
		item9.setNotice("Y");
		
		ContentItemModel item10 = new ContentItemModel();
		item10.setTitle("阶段性验收报告是否提交");
		item10.setNotice("Y");
		
		ContentItemModel item11 = new ContentItemModel();
		item11.setTitle("初验范围");
		item11.setNotice("工程验收应包括山西移动资金管理系统所有合同的内容。");
		
		ContentItemModel item12 = new ContentItemModel();
		item12.setTitle("建议依据");
		// This notice holds four lines joined with newline characters.
		item12.setNotice("资金管理系统建设银行重要客户接入系统采购合同\n" +
						"山西移动资金管理安全日志审计系统采购合同\n" +
						"山西移动通信有限责任公司资金管理系统工程-工合同\n" +
						"山西移动资金管理系统工程设计合同");
		
		ContentItemModel item13 = new ContentItemModel();
		item13.setTitle("质量检查情况");
		item13.setNotice("工程质量良好");
		
		ContentItemModel item14 = new ContentItemModel();
		item14.setTitle("工程档案资料");
		item14.setNotice("本次工程档案包括可研报告及批复、设备供货合同、装箱单、工程形成的各类文件、工程竣工资料、工程初步决算报告等内容");
		
		ContentItemModel item15 = new ContentItemModel();
		item15.setTitle("初步验收财务报告检查情况");
		item15.setNotice("本次工程总投资为6264570.32元(批复金额)，实际完成投资6264570．32元。");
		
		// List order, item1 through item15, is the order the items are returned in.
		List list = new ArrayList();
		list.add(item1);
		list.add(item2);
		list.add(item3);
		list.add(item4);
		list.add(item5);
		list.add(item6);
		list.add(item7);
		list.add(item8);
		list.add(item9);
		list.add(item10);
		list.add(item11);
		list.add(item12);
		list.add(item13);
		list.add(item14);
		list.add(item15);
		
		content.setContentItems(list);
		
		List<AttachmentModel> attachments = new ArrayList<AttachmentModel>();
		
		AttachmentModel attachment1 = new AttachmentModel();
		attachment1.setName("附件名称");
		attachment1.setLink("http://10.20.fdfdfdf");
		
		
		content.setAttachmentList(attachments);
		
		
		return content;
	}

	/**
	 * Returns null rather than an ActionResult; callers must handle a null result.
	 */
	public ActionResult saveBusinessInfo(String userId, RequestModel requestModel) throws Exception {
		return null;
	}

	//获取意见列表
	public List<OpinionModel> getOpinionInfo(String userId, String entityId) throws Exception {
		// Returns null, not an empty list.
		return null;
	}

	/**
	 * Builds an approval history of two OpinionTask steps, each holding its own list of
	 * ContentItemModel opinions with notice, date and user; entityId and filter are not read.
	 */
	public OpinionListModel getOpinionList(String userId, String entityId, LinkedHashMap filter) throws Exception {
		//返回本次意见的意见内容列表.可以将意见值的内容发出
		OpinionListModel opinionList = new OpinionListModel();
		
		List tasks = new ArrayList();
		//每个任务处理环节带有一组意见，多个环节的情况可能是多步审批
		List listOpinion = new ArrayList();
		
		// The task's sent date is stored separately from each opinion's own date.
		OpinionTask task1 = new OpinionTask();
		task1.setName("部门审批");
		task1.setSendedDate("2008-9-8 11:10:00");
		
		ContentItemModel opinionItem = new ContentItemModel();
		opinionItem.setNotice("同意，请照办。");
		opinionItem.setDate("2008-9-8 11:10:00");
		opinionItem.setUser("王五");
		
		ContentItemModel opinionItem1 = new ContentItemModel();
		opinionItem1.setNotice("不同意。");
		opinionItem1.setDate("2008-9-10 11:10:00");
		opinionItem1.setUser("钱七");
		
		listOpinion.add(opinionItem);
		listOpinion.add(opinionItem1);
		
		task1.setOpinions(listOpinion);
		
	
		//过一个环节(经理)
		List listOpinion1 = new ArrayList();
		
		OpinionTask task2 = new OpinionTask();
		task2.setName("经理审批");
		task2.setSendedDate("2008-9-18 11:10:00");
		
		ContentItemModel opinionItem2 = new ContentItemModel();
		opinionItem2.setNotice("同意，请照办。");
		opinionItem2.setDate("2008-9-8 11:10:00");
		opinionItem2.setUser("钱七");
		
		ContentItemModel opinionItem3 = new ContentItemModel();
		opinionItem3.setNotice("不同意。");
		opinionItem3.setDate("2008-9-10 11:10:00");
		opinionItem3.setUser("钱七");
		
		listOpinion1.add(opinionItem);
		listOpinion1.add(opinionItem1);
		
		task2.setOpinions(listOpinion1);
		
		// Tasks are added only after both are built; their order here is the order returned.
		tasks.add(task1);
		tasks.add(task2);
		
		opinionList.setTasks(tasks);
		
		return opinionList;
	}
	
	/**
	 * Reads neither entryId nor filter and stores nothing; it only returns a fixed result text and
	 * result note.
	 */
	public ActionResult writeOpinion(String userId,String entryId,LinkedHashMap filter) throws Exception {
		//写入意见后返回操作结果
		ActionResult result = new ActionResult();
		result.setResult("意见处理完成");
		result.setResultnotion("处理完成，请进行下一步操作");
		
		return result;
	}

	/**
	 * Returns a list holding one UserActionModel that pairs a sign-type quick action with accept
	 * and reject choices and two user recipients.
	 */
	public List<UserActionModel> getCustOpinions(String userid,String entityId) throws Exception {
		List userActions = new ArrayList();
		UserActionModel action = new UserActionModel();
		
		QuickActionModel quickAction = new QuickActionModel();
		quickAction.setNeedNotion(false);
		quickAction.setType("sign");
		quickAction.setName("意见签署");
		QuickActionItem  quickActionItem = new QuickActionItem();
		// Each QuickActionItem pairs a value (accept or reject) with the text displayed for it.
		quickActionItem.setValue("accept");
		quickActionItem.setDisplayValue("同意");
		
		QuickActionItem  quickActionItem1 = new QuickActionItem();
		quickActionItem1.setValue("reject");
		quickActionItem1.setDisplayValue("不同意");
		
		List quickAcionList = new ArrayList();
		quickAcionList.add(quickActionItem);
		quickAcionList.add(quickActionItem1);
		
		quickAction.setQuickActionItem(quickAcionList);
		
		action.setQuickAction(quickAction);
		action.setFieldName("column");
		
		// These recipients use ids u10010 and u10011, which getEntityName does not recognise, so
		// it maps them to its fallback name.
		RecipientModel recipient = new RecipientModel();
		recipient.setType("user");
		recipient.setDescribe("参与者描述或备注");
		recipient.setName("张三");
		recipient.setId("u10010");
		
		RecipientModel recipient1 = new RecipientModel();
		recipient1.setType("user");
		recipient1.setDescribe("参与者描述或备注");
		recipient1.setName("李四");
		recipient1.setId("u10011");
		
		List actionUsers = new ArrayList();
		actionUsers.add(recipient);
		actionUsers.add(recipient1);
		
		action.setActionUsers(actionUsers);
		userActions.add(action);
		
		return userActions;
	}

	/**
	 * Returns the same accept/reject sign action that getCustOpinions embeds, built fresh on each
	 * call, so a caller can change it without affecting other results.
	 */
	public QuickActionModel getQuickOpinions(String userId, String entityId) throws Exception {
		QuickActionModel quickAction = new QuickActionModel();
		quickAction.setNeedNotion(false);
		quickAction.setType("sign");
		quickAction.setName("意见签署");
		QuickActionItem  quickActionItem = new QuickActionItem();
		quickActionItem.setValue("accept");
		quickActionItem.setDisplayValue("同意");
		
		QuickActionItem  quickActionItem1 = new QuickActionItem();
		quickActionItem1.setValue("reject");
		quickActionItem1.setDisplayValue("不同意");
		
		List quickAcionList = new ArrayList();
		quickAcionList.add(quickActionItem);
		quickAcionList.add(quickActionItem1);
		
		quickAction.setQuickActionItem(quickAcionList);
		
		return quickAction;
	}
	
	//获取下一步处理人,在某一环节处理之后
	public ActionResult nextTasksList(String userId,String entryId) throws Exception {
		// Returns two next-step task actions, department-manager approval then general-manager
		// approval, each with its own quick action and two recipients, wrapped in the
		// ActionResult's user actions.
		ActionResult ac = new ActionResult();
		
		List<UserActionModel> userActions = new ArrayList<UserActionModel>();
		//下一环节
		UserActionModel action = new UserActionModel();
		
		action.setName("部门经理审批");
		action.setType("task");
		
		//快速意见选项
		QuickActionModel quickAction = new QuickActionModel();
		quickAction.setNeedNotion(false);	//意见输入
		quickAction.setType("sign");
		quickAction.setName("意见签署");
		QuickActionItem  quickActionItem = new QuickActionItem();
		quickActionItem.setValue("accept");
		quickActionItem.setDisplayValue("同意");
		
		QuickActionItem  quickActionItem1 = new QuickActionItem();
		quickActionItem1.setValue("reject");
		quickActionItem1.setDisplayValue("不同意");
		
		List quickAcionList = new ArrayList();
		quickAcionList.add(quickActionItem);
		quickAcionList.add(quickActionItem1);
		
		quickAction.setQuickActionItem(quickAcionList);
		
		action.setQuickAction(quickAction);
		action.setFieldName("column");
		
		RecipientModel recipient = new RecipientModel();
		recipient.setType("user");
		recipient.setDescribe("当前处理人");
		recipient.setName("钱七");
		// Recipients of the first action use the u100xx id form, while the second action uses
		// user0001 and user0002, the ids that getEntityName and getRecipients know.
		recipient.setId("u10010");
		

	
		RecipientModel recipient1 = new RecipientModel();
		recipient1.setType("user");
		recipient1.setDescribe("当前处理人");
		recipient1.setName("王五");
		recipient1.setId("u10011");
		
		List actionUsers = new ArrayList();
		actionUsers.add(recipient);
		actionUsers.add(recipient1);
		
		//设置执行人
		action.setActionUsers(actionUsers);
		
		UserActionModel action1 = new UserActionModel();
		
		action1.setName("总经理审批");
		action1.setType("task");
		
		//快速意见选项
		QuickActionModel quickAction1 = new QuickActionModel();
		quickAction1.setNeedNotion(false);	//意见输入
		quickAction1.setType("sign");
		// The second quick action is named quick, though its type is also sign.
		quickAction1.setName("quick");
		QuickActionItem  quickActionItem2 = new QuickActionItem();
		quickActionItem2.setValue("accept");
		quickActionItem2.setDisplayValue("同意");
		
		QuickActionItem  quickActionItem3 = new QuickActionItem();
		quickActionItem3.setValue("reject");
		quickActionItem3.setDisplayValue("不同意");
		
		List quickAcionList1 = new ArrayList();
		quickAcionList1.add(quickActionItem);
		quickAcionList1.add(quickActionItem1);
		
		quickAction1.setQuickActionItem(quickAcionList1);
		
		action1.setQuickAction(quickAction1);
		action1.setFieldName("column");
		
		RecipientModel recipient2 = new RecipientModel();
		recipient2.setType("user");
		recipient2.setDescribe("参与者描述或备注");
		recipient2.setName("钱七");
		recipient2.setId("user0001");
		

	
		RecipientModel recipient3 = new RecipientModel();
		recipient3.setType("user");
		recipient3.setDescribe("参与者描述或备注");
		recipient3.setName("王五");
		recipient3.setId("user0002");
		
		List actionUsers1 = new ArrayList();
		actionUsers1.add(recipient2);
		actionUsers1.add(recipient3);
		
		//设置执行人
		action1.setActionUsers(actionUsers1);
		
		// userActions keeps the department step ahead of the general-manager step.
		userActions.add(action);		
		userActions.add(action1);		
		ac.setUserActions(userActions);
		return ac;
	}
	
	/**
	 * Browses an organisation tree by category id. A null or blank categoryId is treated as the
	 * root 9999, which lists two departments and one user. Department ids 9999/org2323 and
	 * 9999/org33424 list their users and sub-departments, and the sub-department ids list one user
	 * each. The list's category id comes from Converter.getParentDept on the original id, before
	 * the blank-to-9999 substitution, and the list is returned wrapped in an ActionResult; advice
	 * and filter are not read.
	 */
	public ActionResult getRecipients(String userId, String entityId,String categoryId,String advice,LinkedHashMap filter) throws Exception {
		ListModel lm = new ListModel();
		
		// currentDept is what the branches below compare, so an unknown id such as 9999/x returns
		// an empty item list with no name set.
		String currentDept = categoryId;
		
		//移动到上一级单位
		lm.setCategoryid(Converter.getParentDept(Converter.null2Blank(categoryId)));
		
		List list = new ArrayList();
		
		//如果ID空则为移动分公司
		if(Converter.null2Blank(categoryId).equals("")) {
			// Both variables are replaced so that the root case runs through the 9999 branch
			// below.
			currentDept = "9999";
			categoryId = "9999";
		}
		
		//设置当前节点的输出内容
		if(Converter.null2Blank(categoryId).equals("")) {
			CategoryItemModel item = new CategoryItemModel();
			lm.setName("山西移动通信公司");
			item.setText("中国移动通信山西移动通信公司");
			item.setCategoryid("9999");
			list.add(item);
		} else {
			// Items with a category id are departments to open; items with only an entry id are
			// users, such as user0001 at the root.
			if(currentDept.equals("9999")) {
				CategoryItemModel item = new CategoryItemModel();
				lm.setName("中国移动通信山西移动通信公司");
				item.setText("财务部");
				item.setCategoryid("9999/org2323");
				
				CategoryItemModel item1 = new CategoryItemModel();
				item1.setText("IT规划建设部");
				item1.setCategoryid("9999/org33424");
				
				list.add(item);
				list.add(item1);
				
				CategoryItemModel itemUser1 = new CategoryItemModel();
				itemUser1.setText("钱七");
				itemUser1.setEntryid("user0001");
				list.add(itemUser1);
			}
			
			// These are independent ifs, not else-ifs, but at most one matches because the ids
			// differ.
			if(currentDept.equals("9999/org33424")) {
				lm.setName("IT规划建设部");
				CategoryItemModel item11 = new CategoryItemModel();
				item11.setText("信息部");
				item11.setCategoryid("9999/org33424/0001");
				
				CategoryItemModel item12 = new CategoryItemModel();
				item12.setText("计划部");
				item12.setCategoryid("9999/org33424/0002");
				
				// In this department the user is added before the two sub-departments, whereas at
				// the root the user comes last.
				CategoryItemModel itemUser1 = new CategoryItemModel();
				itemUser1.setText("王五");
				itemUser1.setEntryid("user0002");
				list.add(itemUser1);
				
				list.add(item11);
				list.add(item12);
			}
			
			// Leaf departments add only a user entry, so opening them shows no further categories.
			if(currentDept.equals("9999/org2323")) {
				lm.setName("财务部");
				CategoryItemModel itemUser1 = new CategoryItemModel();
				itemUser1.setText("朱二");
				itemUser1.setEntryid("user0003");
				list.add(itemUser1);
			}
			
			if(currentDept.equals("9999/org33424/0001")) {
				lm.setName("信息部");
				CategoryItemModel itemUser1 = new CategoryItemModel();
				itemUser1.setText("许三");
				itemUser1.setEntryid("user0004");
				list.add(itemUser1);
			}
			
			if(currentDept.equals("9999/org33424/0002")) {
				lm.setName("计划部");
				CategoryItemModel itemUser1 = new CategoryItemModel();
				itemUser1.setText("何四");
				itemUser1.setEntryid("user0005");
				list.add(itemUser1);
			}
		}

		lm.setItems(list);

		ActionResult result = new ActionResult();
		result.setListModel(lm);
		return result;
	}

	/**
	 * Returns null without reading the selected users.
	 */
	public List<Entity> dealWithSelectedUsers(List<Entity> selectedUsers,String currentUsers,String type,LinkedHashMap filter) throws Exception {
		return null;
	}
	

	
	//获取参与者或组，作为处理用户
	public ListModel getRecipients(String userId, String entityId,String categoryId,LinkedHashMap filter) throws Exception {
		ListModel lm = new ListModel();
		
		//移动到上一级单位
		lm.setCategoryid(Converter.getParentDept(Converter.null2Blank(categoryId)));
		
		List list = new ArrayList();
		
		//节点名称
		CategoryItemModel item = new CategoryItemModel();
		// The header item has neither an entry id nor a category id, only text that matches the
		// list name.
		lm.setName("指标概览(08-10-10)");
		item.setText("指标概览(08-10-10)");
		CategoryItemModel item1 = new CategoryItemModel();
		item1.setText("全省指标");
		item1.setEntryid("kpi0001");
		item1.setCategoryid("9999/0001");
		
		CategoryItemModel item2 = new CategoryItemModel();
		item2.setText("掉话率(%)");
		item2.setEntryid("kpi0002");
		item2.setCategoryid("9999/0001");
		// Colors are plain names (red, blue, yellow) set on the item as given.
		item2.setColor("red");
		
		CategoryItemModel item3 = new CategoryItemModel();
		item3.setText("网络接通率(%)");
		item3.setEntryid("kpi0003");
		item3.setColor("blue");
		item3.setCategoryid("9999/0001");
		
		CategoryItemModel item4 = new CategoryItemModel();
		item4.setText("运营收入(万元)");
		item4.setEntryid("kpi0004");
		item4.setColor("yellow");
		item4.setCategoryid("9999/0001");
		
		CategoryItemModel item5 = new CategoryItemModel();
		// This item has a category id and no entry id, unlike the KPI entries around it.
		item5.setText("太原指标");
		item5.setCategoryid("9999/0005");
		
		CategoryItemModel item6 = new CategoryItemModel();
		item6.setText("运营收入(万元)");
		item6.setEntryid("kpi0006");
		item6.setColor("yellow");
		item6.setCategoryid("9999/0002");
		
		CategoryItemModel item7 = new CategoryItemModel();
		item7.setText("掉话率(%)");
		item7.setEntryid("kpi0007");
		item7.setColor("red");
		item7.setCategoryid("9999/0002");
		
		CategoryItemModel item8 = new CategoryItemModel();
		item8.setText("网络接通率(%)");
		item8.setEntryid("kpi0008");
		item8.setColor("blue");
		item8.setCategoryid("9999/0002");
		
		list.add(item);
		list.add(item1);
		list.add(item2);
		list.add(item3);
		list.add(item4);
		list.add(item5);	
		list.add(item6);
		list.add(item7);
		list.add(item8);
		
		CategoryItemModel itemUser1 = new CategoryItemModel();
		itemUser1.setText("钱七");
		itemUser1.setEntryid("user0001");
		list.add(itemUser1);
		
		lm.setItems(list);
		
		return lm;
	}

	/**
	 * Checks a submission and reports what is missing through the result text: needaction when the
	 * action or its action name is null, needopinion when the opinion or its value is null,
	 * needuser when the user list is null or empty, and end otherwise. The opinion check runs
	 * after the user check and overwrites it, so an action lacking both users and an opinion
	 * yields needopinion.
	 */
	public ActionResult commitWorkflow(String userId,String entityId,RequestFilter filter,RequestActionModel action,LinkedHashMap filters) throws Exception {
		ActionResult result = new ActionResult();
		result.setResult("end");
		
		//需要输入用户和意见。
		if(action != null) {
			if(action.getActionName() != null) {
				//如果用户列表为空
				if(null == action.getUsers()) {
					// Null and empty user lists are tested separately so size() is never called on
					// null.
					result.setResult("needuser");
				} else if(action.getUsers().size() == 0) {
					result.setResult("needuser");
				}
				
				// Example: users [u1] with an opinion whose value is null gives needopinion; users
				// [] with an opinion valued accept gives needuser.
				if(null == action.getOpinion()) {
					result.setResult("needopinion");
				} else if(action.getOpinion().getValue() == null) {
					result.setResult("needopinion");
				}
			} else {
				result.setResult("needaction");
			}
		} else {
			result.setResult("needaction");
			result.setResultnotion("错误：请返回");
		}
		
		return result;
	}
	
	
	
	
	/**
	 * Returns a two-step trace, drafting then department-manager review, as FlowModels whose
	 * fields are FlowElemBeans pairing a label (describe) with a value; entityId and workflowModel
	 * are not read.
	 */
	public List<FlowModel> getWorkflowTrace(String userId,String entityId,FlowModel workflowModel) throws Exception {
		//环节1
		FlowModel flow1 = new FlowModel();
		FlowElemBean elemTache = new FlowElemBean();
		elemTache.setDescribe("处理环节");
		elemTache.setValue("起草");
		flow1.setTache(elemTache);
		
		FlowElemBean elemUser = new FlowElemBean();
		elemUser.setDescribe("处理人");
		elemUser.setValue("钱七");
		flow1.setUser(elemUser);
		
		FlowElemBean elemState = new FlowElemBean();
		elemState.setDescribe("状态");
		elemState.setValue("完成");
		flow1.setStatus(elemState);
		
		FlowElemBean elemDept = new FlowElemBean();
		elemDept.setDescribe("部门");
		elemDept.setValue("山西IT规划建设中心");
		flow1.setDepart(elemDept);
		
		FlowElemBean receivedate = new FlowElemBean();
		receivedate.setDescribe("到达时间");
		receivedate.setValue("2008-01-20 23:23");
		flow1.setReceivedate(receivedate);
		
		FlowElemBean senddate = new FlowElemBean();
		senddate.setDescribe("发出时间");
		senddate.setValue("2008-01-20 23:23");
		flow1.setSenddate(senddate);

		FlowElemBean submit = new FlowElemBean();
		submit.setDescribe("提交路径");
		// The submit path value is an empty string, not null.
		submit.setValue("");
		flow1.setSubmit(submit);
		
		FlowElemBean nextstep = new FlowElemBean();
		nextstep.setDescribe("后续处理环节");
		nextstep.setValue("部门经理审核:王五");
		flow1.setNextstep(nextstep);
		
		//环节2
		FlowModel flow2 = new FlowModel();
		FlowElemBean elemTache2 = new FlowElemBean();
		elemTache2.setDescribe("处理环节");
		elemTache2.setValue("部门经理审核");
		flow2.setTache(elemTache2);
		
		FlowElemBean elemUser2 = new FlowElemBean();
		elemUser2.setDescribe("处理人");
		elemUser2.setValue("王五");
		flow2.setUser(elemUser2);
		
		FlowElemBean elemState2 = new FlowElemBean();
		elemState2.setDescribe("状态");
		elemState2.setValue("完成");
		flow2.setStatus(elemState2);
		
		FlowElemBean elemDept2 = new FlowElemBean();
		elemDept2.setDescribe("部门");
		elemDept2.setValue("山西IT规划建设中心");
		flow2.setDepart(elemDept2);
		
		FlowElemBean receivedate2 = new FlowElemBean();
		receivedate2.setDescribe("到达时间");
		receivedate2.setValue("2008-01-20 23:23");
		flow2.setReceivedate(receivedate2);
		
		FlowElemBean senddate2 = new FlowElemBean();
		senddate2.setDescribe("发出时间");
		senddate2.setValue("2008-01-20 23:23");
		flow2.setSenddate(senddate2);

		FlowElemBean submit2 = new FlowElemBean();
		submit2.setDescribe("提交路径");
		submit2.setValue("");
		flow2.setSubmit(submit2);
		
		FlowElemBean nextstep2 = new FlowElemBean();
		nextstep2.setDescribe("后续处理环节");
		nextstep2.setValue("部门经理审核");
		flow2.setNextstep(nextstep2);		
		
		// List order is step order, flow1 before flow2.
		List list2 = new ArrayList();
		list2.add(flow1);
		list2.add(flow2);
		
		return list2;
	}
	
	//通过ID获取名称
	public String getEntityName(String id) throws Exception {
		// Maps the five ids that getRecipients returns (user0001 to user0005) to display names and
		// anything else to a fallback name; id must be non-null because equals is called on it.
		String name = null; 
		if(id.equals("user0001")) {
			name = "钱七";
		} else if(id.equals("user0002")) {
			name = "王五";
		} else if(id.equals("user0003")) {
			name = "朱二";
		} else if(id.equals("user0004")) {
			name = "许三";
		} else if(id.equals("user0005")) {
			name = "何四";
		} else {
			// Unknown ids, including the u100xx ids from getCustOpinions and nextTasksList, end up
			// here.
			name = "管理员";
		}
		
		return name;
	}
	
	//回调处理
	public ActionResult workflowCallback(String userId,String entityId) throws Exception {
		// Returns null.
		return null;
	}

	/**
	 * Builds XML with dom4j instead of model objects: a page root holding two chart elements, each
	 * with five dataitem elements carrying name, group, value and value_hope attributes, and
	 * returns the document serialised with asXML.
	 */
	public String getKPIData(String userId, String entityId,LinkedHashMap filter) throws Exception {
		Document document = DocumentHelper.createDocument();
		Element ePage = document.addElement("page");
		
		//设置多个标签
		for(int i = 0;i < 2;i++) {
			//添加图
			Element eChart = ePage.addElement("chart");
			eChart.addAttribute("type", "diff_area");
			// The loop index is appended as text, so the two titles end in 0 and 1.
			eChart.addAttribute("title","资本开支占收入比重差距图" + i);
			
			//添加dataitem
			Element eData = eChart.addElement("dataitem");
			eData.addAttribute("name", "资本开支占收入比重" + i);
			// Concatenation appends i as a digit, not a sum: group is 90 for i = 0 and 91 for i =
			// 1, and value_hope is 27.73000 then 27.73001.
			eData.addAttribute("group","9" + i);
			eData.addAttribute("value", "25.0000");
			eData.addAttribute("value_hope", "27.7300" + i);
			
			eData = eChart.addElement("dataitem");
			eData.addAttribute("name", "资本开支占收入比重" + i);
			eData.addAttribute("group","8" + i);
			// Same rule: value becomes 34.00000 or 34.00001, both still parseable as numbers near
			// 34.
			eData.addAttribute("value", "34.0000" + i);
			eData.addAttribute("value_hope", "27.7300");
			
			eData = eChart.addElement("dataitem");
			// The last three dataitems keep fixed names and groups 7, 6 and 5, so both charts
			// share them.
			eData.addAttribute("name", "资本开支占收入比重");
			eData.addAttribute("group","7");
			eData.addAttribute("value", "26.0000" + i);
			eData.addAttribute("value_hope", "27.7300" + i);
			
			eData = eChart.addElement("dataitem");
			eData.addAttribute("name", "资本开支占收入比重");
			eData.addAttribute("group","6");
			eData.addAttribute("value", "18.0000");
			eData.addAttribute("value_hope", "27.7300");		
			
			eData = eChart.addElement("dataitem");
			eData.addAttribute("name", "资本开支占收入比重");
			eData.addAttribute("group","5");
			eData.addAttribute("value", "35.0000");
			eData.addAttribute("value_hope", "27.7300");
		}
		
		
		return document.asXML();
	}
	

	/**
	 * Delegates to HttpClientLogin.getSSOCookie and lets its IOException propagate.
	 */
	public String getCookie() throws IOException {
		return HttpClientLogin.getSSOCookie();
	}

	/**
	 * Downloads the resource at url into memory, GZIP-compresses and Base64-encodes it in one step
	 * through Base64.encodeBytes with the GZIP option, and stores the text on a File model;
	 * userId, entryId and attachmentId are not read.
	 */
	public AttachmentModel getAttachment(String userId, String entryId,String attachmentId, String url) throws Exception {
		AttachmentModel attachment = new AttachmentModel();
		// The link is set before the download, but the attachment is returned only if the download
		// succeeds; a failure propagates as an exception.
		attachment.setLink(url);
		File file = new File();
		// Try-with-resources closes the stream even when reading or encoding fails. readAllBytes
		// loads the whole body at once, so memory grows with the attachment's size, and a
		// malformed url throws MalformedURLException before any stream opens.
		try (InputStream in = new URL(url).openStream()) {
			file.setBase64Code(Base64.encodeBytes(in.readAllBytes(), Base64.GZIP));
		}
		attachment.setFile(file);
		return attachment;
	}



	
}
