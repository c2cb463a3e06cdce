/*
 * Builds a project to-do menu and its paged item lists from workflow tables by assembling SQL
 * strings and running them through DataSet. getTodoList is the entry point. With no category or a
 * root category it returns five menu items, each labelled with a row count from getSizeOfTodoList.
 * For any other category it picks one of five list builders by the category's last path part.
 * getPageCount and getSizeOfTodoList repeat each list query's FROM and WHERE text, so a change to
 * one query must be copied to its two twins. Every query begins its WHERE with the WS_ID filter
 * from getShowBound(50) and limits rows to staff sharing the user's nst_id, quoted through
 * sqlLiteral.
 */
package com.pritator.wap.thirdparty.project.business.todolist;

import aims.business.core.DataSet;
import aims.util.StringEx;

import com.pritator.util.Converter;
import com.pritator.wap.proxy.model.ResponseModel;
import com.pritator.wap.proxy.model.content.CateLogModel;
import com.pritator.wap.proxy.model.content.CategoryItemModel;
import com.pritator.wap.proxy.model.content.ListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the project-management to-do views. The menu's category values "9999/1" to "9999/5"
 * pick a query by their last part "1" to "5", and the flags "A" to "D" mark the entry type in
 * each item's entry id.
 */
public class TodoListServiceImpl implements TodoListService {

	/**
	 * Category values are compared as strings against the part of catelog.getValue() after its
	 * last "/", so they must match exactly, with no padding.
	 */
	public static String todoList="1";
	public static String toExecutedList="2";
	public static String permissionList="3";
	public static String finishedList="4";
	public static String noticeList="5";
	/**
	 * Each flag becomes the value of the leading "flag" pair in an entry id, for example
	 * "flag,A;task_id,...". Flag C is written by both the permission list and the finished list,
	 * so the flag alone does not tell those two apart; the item's category id does.
	 */
	public static String todoFlag="A";
	public static String toExecutedFlag="B";
	public static String permissionFlag="C";
	public static String noticeFlag="D";
	
	/**
	 * Takes the bare category constant, such as "3", not the full "9999/3" path that the other
	 * methods parse. Each branch wraps in COUNT the same FROM and WHERE text as the matching list
	 * builder, so the menu number matches the rows that list pages through. A null or empty
	 * category returns 0 without touching the database.
	 */
	private int getSizeOfTodoList(String userId,String catelog) throws Exception
	{
		int size = 0;
		
		if(catelog == null || catelog.equals("")){
			return 0;
		}
		DataSet ds =new DataSet();
		String sql ="";
		// The bound filter is spliced directly after WHERE, so it has to be a complete condition;
		// every query puts it first and ANDs its own conditions behind it.
		String show =this.getShowBound(50);
		String catelogvaule = catelog;
		if(catelogvaule.equals(todoList))
		{
			// Oracle's (+) outer-joins wf_tem_nod, so a queue row with no matching template node
			// is still counted. The inner subquery finds the user's nst_id, and the outer one
			// widens the match to every staff id with that nst_id.
			sql = new StringBuffer()
			.append("select COUNT(A.TASK_ID) SIZE from workflow_queue A,wf_tem_nod b,staff c where ")

			.append(show).append(" and A.MODAL_ID=B.WT_ID(+) AND A.NODE_ID=B.WN_ID(+) AND A.isvalid='Y' ")
			.append("AND A.draft_id=c.st_id  AND A.IS_PROMPT='N' and a.st_id in (")
			.append("select st_id from staff where nst_id=(select nst_id from staff where st_id=")
			.append(sqlLiteral(userId)).append(")").append(")").toString();
		}
		else if(catelogvaule.equals(toExecutedList))
		{			
			// Matches on CREATE_ID rather than ST_ID, so this counts tasks created by any staff id
			// sharing the user's nst_id, limited to ADVICE_ID 40.
			sql = new StringBuffer()
			.append("SELECT COUNT(A.TASK_ID) SIZE FROM WORKFLOW_QUEUE A,STAFF B WHERE ")
			.append(show).append(" AND A.ADVICE_ID=40 AND A.ISVALID='Y' AND A.DRAFT_ID=B.ST_ID AND A.CREATE_ID in (")
			.append("select st_id from staff where nst_id=(select nst_id from staff where st_id=")
			.append(sqlLiteral(userId)).append(")").append(")").toString();
		}
		else if(catelogvaule.equals(permissionList))
		{
			sql = new StringBuffer()
			.append("SELECT COUNT(A.TASK_ID) SIZE FROM WORKFLOW_QUEUE A,STAFF B WHERE ")

			.append(show).append(" AND A.PRE_TASK IS NOT NULL AND A.FINISH_DATE IS NOT NULL AND ")
			.append("A.ISVALID='N' AND A.DRAFT_ID=B.ST_ID AND A.ST_ID in (")
			.append("select st_id from staff where nst_id=(select nst_id from staff where st_id=")
			.append(sqlLiteral(userId)).append("))").toString();
		}
		else if(catelogvaule.equals(finishedList))
		{			
			// Uses the same conditions as the permission count but reads from
			// WORKFLOW_QUEUE_FINISH instead of WORKFLOW_QUEUE.
			sql = new StringBuffer()
			.append("SELECT COUNT(A.TASK_ID) SIZE FROM WORKFLOW_QUEUE_FINISH A,STAFF B WHERE ")
			.append(show).append(" AND A.PRE_TASK IS NOT NULL AND A.FINISH_DATE IS NOT NULL AND ")
			.append("A.ISVALID='N' AND A.DRAFT_ID=B.ST_ID AND A.ST_ID in (")
			.append("select st_id from staff where nst_id=(select nst_id from staff where st_id=")
			.append(sqlLiteral(userId)).append("))").toString();
		}
		else if(catelogvaule.equals(noticeList))
		{
			// Joins staff twice, c by creator and d by drafter, and keeps only rows with IS_PROMPT
			// 'Y', the opposite of the to-do count.
			sql = new StringBuffer()
			.append("select COUNT(A.TASK_ID) SIZE from workflow_queue A,wf_tem_nod b,staff c,staff d where ")
			.append(show).append(" AND A.MODAL_ID=B.WT_ID(+) AND A.NODE_ID=B.WN_ID(+) AND A.isvalid='Y' ")
			.append("AND A.create_id=c.st_id AND A.DRAFT_ID=D.ST_ID AND A.IS_PROMPT='Y'  and a.st_id in (")
			.append("select st_id from staff where nst_id=(select nst_id from staff where st_id=")
			.append(sqlLiteral(userId)).append(")")
			.append(")").toString(); 
		}
		// A COUNT query gives one row, and its SIZE column is read by the alias set in the SQL; if
		// no row comes back, the size stays 0.
		ds =ds.getSqlResult(sql);
		if(ds.next()){
			size = ds.getInt("SIZE");
		}
		return size;
	}

	
	/**
	 * The part of the value after the last "/" selects the query. With no "/", lastIndexOf gives
	 * -1, so the whole value is used: "9999/4" gives "4", and "4" also gives "4". catelog and its
	 * value must be non-null here. The list builders always fetch 10 rows a page, so the page
	 * count agrees with what getTodoList returns only when countPerPage is 10.
	 */
	public Integer getPageCount(String userId, CateLogModel catelog, Integer countPerPage)
			throws Exception {
		String catelogvaule = catelog.getValue().substring(catelog.getValue().lastIndexOf("/")+1);
		DataSet ds =new DataSet();
		String sql ="";
		Long pageCount = Long.valueOf(0);
		
		String show =this.getShowBound(50);
		if(catelogvaule.equals(todoList))
		{
			// Selects only TASK_ID, aliased SIZE, with the same joins, filters and ORDER BY as the
			// matching list builder; no column of the result is read, only the paging totals.
			sql = new StringBuffer()
			.append("select A.TASK_ID SIZE from workflow_queue A,wf_tem_nod b,staff c where ")
			.append(show).append(" and A.MODAL_ID=B.WT_ID(+) AND A.NODE_ID=B.WN_ID(+) AND A.isvalid='Y' ")
			.append("AND A.draft_id=c.st_id  AND A.IS_PROMPT='N' and a.st_id in (")
			.append("select st_id from staff where nst_id=(select nst_id from staff where st_id=")
			.append(sqlLiteral(userId)).append(")").append(")").toString();
		}
		else if(catelogvaule.equals(toExecutedList))
		{			
			sql = new StringBuffer()
			.append("SELECT A.TASK_ID SIZE FROM WORKFLOW_QUEUE A,STAFF B WHERE ")
			.append(show).append(" AND A.ADVICE_ID=40 AND A.ISVALID='Y' AND A.DRAFT_ID=B.ST_ID AND A.CREATE_ID in (")
			.append("select st_id from staff where nst_id=(select nst_id from staff where st_id=")
			.append(sqlLiteral(userId)).append(")").append(") order by A.FINISH_DATE DESC").toString();
		}
		else if(catelogvaule.equals(permissionList))
		{
			sql = new StringBuffer()
			.append("SELECT A.TASK_ID SIZE FROM WORKFLOW_QUEUE A,STAFF B WHERE ")

			.append(show).append(" AND A.PRE_TASK IS NOT NULL AND A.FINISH_DATE IS NOT NULL AND ")
			.append("A.ISVALID='N' AND A.DRAFT_ID=B.ST_ID AND A.ST_ID in (")
			.append("select st_id from staff where nst_id=(select nst_id from staff where st_id=")
			.append(sqlLiteral(userId)).append("))").append(" order by A.FINISH_DATE DESC").toString();
		}
		else if(catelogvaule.equals(finishedList))
		{			
			sql = new StringBuffer()
			.append("SELECT A.TASK_ID SIZE FROM WORKFLOW_QUEUE_FINISH A,STAFF B WHERE ")
			.append(show).append(" AND A.PRE_TASK IS NOT NULL AND A.FINISH_DATE IS NOT NULL AND ")
			.append("A.ISVALID='N' AND A.DRAFT_ID=B.ST_ID AND A.ST_ID in (")
			.append("select st_id from staff where nst_id=(select nst_id from staff where st_id=")
			.append(sqlLiteral(userId)).append("))").append(" order by A.FINISH_DATE DESC").toString();
		}
		else if(catelogvaule.equals(noticeList))
		{
			sql = new StringBuffer()
			.append("select A.TASK_ID SIZE from workflow_queue A,wf_tem_nod b,staff c,staff d where ")
			.append(show).append(" AND A.MODAL_ID=B.WT_ID(+) AND A.NODE_ID=B.WN_ID(+) AND A.isvalid='Y' ")
			.append("AND A.create_id=c.st_id AND A.DRAFT_ID=D.ST_ID AND A.IS_PROMPT='Y'  and a.st_id in (")
			.append("select st_id from staff where nst_id=(select nst_id from staff where st_id=")
			.append(sqlLiteral(userId)).append(")")
			.append(") order by A.CREATE_DATE DESC").toString(); 
		}
		// Fetching page 1 with the caller's page size lets DataSet work out the total number of
		// pages for this query; the rows of that page are not used.
		ds =ds.getNextPage(sql,1, countPerPage);
		pageCount = new Long(ds.getTotalPage());		
		// The total passes through Long and its decimal string to become an Integer, so it must
		// fit in an int.
		return new Integer(pageCount.toString());
	}

	
	/**
	 * A null category, an empty value or "9999" gives the top-level menu. Any other value, by the
	 * part after its last "/", is matched against the five category constants. An unmatched
	 * value gives an empty item list.
	 */
	public ListModel getTodoList(String userId, CateLogModel catelog, Integer pageNo)
			throws Exception {

		ListModel lm = new ListModel();
		List list = new ArrayList();
		if(catelog!=null){
			// The list's category id is the parent path of the requested value, as computed by
			// Converter; null2Blank keeps a null value from reaching it.
			lm.setCategoryid(Converter.getParentPath(Converter.null2Blank(catelog.getValue())));
		}
		// At the top level each label is a fixed caption followed by the live count in
		// parentheses, such as "(3)". Each item links to "9999/" plus its constant. Building this
		// menu runs five count queries, and getShowBound runs its own lookup before each one.
		if(catelog==null||"".equals(catelog.getValue())||"9999".equals(catelog.getValue()))
		{
			CategoryItemModel item=new CategoryItemModel();		
			item.setText("工程管理待办事宜" + "(" +getSizeOfTodoList(userId,todoList) + ")");		
			item.setCategoryid("9999/" + todoList);
			CategoryItemModel item1=new CategoryItemModel();
			item1.setText("工程管理待办事宜[问题未回复]" + "(" +getSizeOfTodoList(userId,toExecutedList) + ")");
			item1.setCategoryid("9999/" + toExecutedList);
			CategoryItemModel item2=new CategoryItemModel();
			item2.setText("工程管理已办事宜[正在审批中]" + "(" +getSizeOfTodoList(userId,permissionList) + ")");
			item2.setCategoryid("9999/" + permissionList);
			CategoryItemModel item3=new CategoryItemModel();
			item3.setText("工程管理已办事宜[全部结束]" + "(" +getSizeOfTodoList(userId,finishedList) + ")");
			item3.setCategoryid("9999/" + finishedList);
			CategoryItemModel item4=new CategoryItemModel();
			item4.setText("工程管理项目通知" + "(" +getSizeOfTodoList(userId,noticeList) + ")");
			item4.setCategoryid("9999/" +noticeList);
			
			// The order of adding fixes the menu order, categories 1 through 5.
			list.add(item);	
			list.add(item1);
			list.add(item2);	
			list.add(item3);
			list.add(item4);
			
		}
		else
		{
			// This branch is reached only with a non-null catelog whose value is neither empty nor
			// "9999"; the value itself must also be non-null, or substring throws.
			String catelogvaule = catelog.getValue().substring(catelog.getValue().lastIndexOf("/")+1);
			if(catelogvaule.equals(todoList))
			{			
				list = getQueryTaskList(userId,catelog,pageNo);	
			}
			else if(catelogvaule.equals(toExecutedList))
			{			
				list = getWaitList(userId,catelog,pageNo);
			}
			else if(catelogvaule.equals(permissionList))
			{
				list = getFinishedTaskList(userId,catelog,pageNo);
			}
			else if(catelogvaule.equals(finishedList))
			{			
				list = getFinishedTaskList_NEW(userId,catelog,pageNo);
			}
			else if(catelogvaule.equals(noticeList))
			{
				list = getWorkFlowInform(userId,catelog,pageNo); 
			}
		}
		lm.setItems(list);
		return lm;
	}

	/**
	 * Pages the to-do queue 10 rows at a time through DataSet.getNextPage, where pageNo is the
	 * page the caller asked for. The query has no ORDER BY, so row order within and across pages
	 * is left to the database.
	 */
	private List getQueryTaskList(String userId, CateLogModel catelog,
			Integer pageNo) throws Exception {
		DataSet ds =new DataSet();
		ResponseModel responseModel=new ResponseModel();
		String sql ="";
		String show =this.getShowBound(50);
		sql = new StringBuffer()
		.append("select A.TASK_ID,A.WS_ID,A.WS_ID_XH,A.TASK_NAME,A.ST_ID,C.NAME,A.MISSION_FLAG,A.ADVICE_ID,A.CREATE_ID,TO_CHAR(A.CREATE_DATE,'YYYY-MM-DD HH24:MI:SS') CREATE_DATE,A.MODAL_ID,A.NODE_ID from workflow_queue A,wf_tem_nod b,staff c where ")
		.append(show).append(" and A.MODAL_ID=B.WT_ID(+) AND A.NODE_ID=B.WN_ID(+) AND A.isvalid='Y' ")
		.append("AND A.draft_id=c.st_id  AND A.IS_PROMPT='N' and a.st_id in (")
		.append("select st_id from staff where nst_id=(select nst_id from staff where st_id=")
		.append(sqlLiteral(userId)).append(")").append(")").toString();
		ds =ds.getNextPage(sql,pageNo, 10);
		CategoryItemModel item=null;
		List list =new ArrayList();
		while(ds.next())
		{
			item=new CategoryItemModel();
			// Each row becomes an item whose text is the task name and whose category id is the
			// requested path, so opening an item stays in the same category.
			item.setText(ds.getString("TASK_NAME"));
			item.setCategoryid(catelog.getValue());
			String parameters="flag"+","+todoFlag;
			// The entry id is a list of name,value pairs joined by ";". For example, task 12 of ws
			// 7 gives "flag,A;task_id,12;ws_id,7;wt_id,...;wsxh,...;st_id,<userId>", with MODAL_ID
			// sent under the name wt_id. Values go in as read, with no escaping.
			parameters+=";"+"task_id"+","+ds.getString("TASK_ID")+";"+"ws_id"+","+ds.getString("WS_ID")+";"+"wt_id"+","+ds.getString("MODAL_ID")+";"+"wsxh"+","+ds.getString("WS_ID_XH")+";"+"st_id"+","+userId;
			item.setEntryid(parameters);
			list.add(item);
		}
		
		return list;
		
	}

	/**
	 * Lists the same ADVICE_ID 40 tasks that getSizeOfTodoList counts for category 2, newest
	 * FINISH_DATE first, 10 per page, tagged with flag B.
	 */
	private List getWaitList(String userId, CateLogModel catelog, Integer pageNo) 
			throws Exception {
		
		DataSet ds =new DataSet();
		String sql ="";
		String show =this.getShowBound(50);
		sql = new StringBuffer()
		.append("SELECT A.TASK_ID,A.WS_ID,A.WS_ID_XH,A.TASK_NAME,A.CREATE_ID,A.ST_ID,A.ADVICE_ID,TO_CHAR(A.CREATE_DATE,'YYYY-MM-DD HH24:MI:SS') CREATE_DATE,A.MODAL_ID,A.NODE_ID,B.NAME FROM WORKFLOW_QUEUE A,STAFF B WHERE ")
		.append(show).append(" AND A.ADVICE_ID=40 AND A.ISVALID='Y' AND A.DRAFT_ID=B.ST_ID AND A.CREATE_ID in (")
		.append("select st_id from staff where nst_id=(select nst_id from staff where st_id=")
		.append(sqlLiteral(userId)).append(")").append(") order by A.FINISH_DATE DESC").toString();
		ds =ds.getNextPage(sql,pageNo,10);
		CategoryItemModel item=null;		
		List list =new ArrayList();
		while(ds.next())
		{
			item=new CategoryItemModel();
			item.setText(ds.getString("TASK_NAME"));
			item.setCategoryid(catelog.getValue());
			String parameters = "flag"+","+toExecutedFlag;
			parameters+=";"+"task_id"+","+ds.getString("TASK_ID")+";"+"ws_id"+","+ds.getString("WS_ID")+";"+"wt_id"+","+ds.getString("MODAL_ID")+";"+"wsxh"+","+ds.getString("WS_ID_XH")+";"+"st_id"+","+userId;
			item.setEntryid(parameters);
			list.add(item);
			
		}
		return list;	
		
	}

	/**
	 * Lists finished, now-invalid queue rows that have a previous task and belong to staff sharing
	 * the user's nst_id, newest finish first, tagged with flag C.
	 */
	private List getFinishedTaskList(String userId, CateLogModel catelog,
			Integer pageNo) throws Exception {
		
		DataSet ds =new DataSet();
		String sql ="";
		String show =this.getShowBound(50);
		sql = new StringBuffer()
		.append("SELECT A.TASK_ID,A.WS_ID,A.WS_ID_XH,A.TASK_NAME,A.MODAL_ID,A.MISSION_FLAG,A.CREATE_ID,A.ADVICE_ID,TO_CHAR(A.CREATE_DATE,'YYYY-MM-DD HH24:MI:SS') CREATE_DATE,A.NODE_ID,B.NAME FROM WORKFLOW_QUEUE A,STAFF B WHERE ")

		.append(show).append(" AND A.PRE_TASK IS NOT NULL AND A.FINISH_DATE IS NOT NULL AND ")
		.append("A.ISVALID='N' AND A.DRAFT_ID=B.ST_ID AND A.ST_ID in (")
		.append("select st_id from staff where nst_id=(select nst_id from staff where st_id=")
		.append(sqlLiteral(userId)).append("))").append(" order by A.FINISH_DATE DESC").toString();
		ds =ds.getNextPage(sql,pageNo, 10);
		
		CategoryItemModel item=null;
		List list =new ArrayList();
		while(ds.next())
		{
			item=new CategoryItemModel();
			item.setText(ds.getString("TASK_NAME"));
			item.setCategoryid(catelog.getValue());
			String parameters ="flag"+","+ permissionFlag;
			parameters+=";"+"task_id"+","+ds.getString("TASK_ID")+";"+"ws_id"+","+ds.getString("WS_ID")+";"+"wt_id"+","+ds.getString("MODAL_ID")+";"+"wsxh"+","+ds.getString("WS_ID_XH")+";"+"st_id"+","+userId;
			item.setEntryid(parameters);
			list.add(item);
			
		}
		return list;
		
	}

	/**
	 * Uses the same query and item layout as getFinishedTaskList but reads from
	 * WORKFLOW_QUEUE_FINISH. It also writes flag C, so a consumer can tell the two lists apart
	 * only by the category id.
	 */
	private List getFinishedTaskList_NEW(String userId, CateLogModel catelog,
			Integer pageNo) throws Exception {
		
		DataSet ds =new DataSet();
		String sql ="";
		String show =this.getShowBound(50);
		
		sql = new StringBuffer()
		.append("SELECT A.TASK_ID,A.WS_ID,A.WS_ID_XH,A.TASK_NAME,A.MODAL_ID,A.MISSION_FLAG,A.CREATE_ID,A.ADVICE_ID,TO_CHAR(A.CREATE_DATE,'YYYY-MM-DD HH24:MI:SS') CREATE_DATE,A.NODE_ID,B.NAME FROM WORKFLOW_QUEUE_FINISH A,STAFF B WHERE ")
		.append(show).append(" AND A.PRE_TASK IS NOT NULL AND A.FINISH_DATE IS NOT NULL AND ")		
		.append("A.ISVALID='N' AND A.DRAFT_ID=B.ST_ID AND A.ST_ID in (")
		.append("select st_id from staff where nst_id=(select nst_id from staff where st_id=")
		.append(sqlLiteral(userId)).append("))").append(" order by A.FINISH_DATE DESC").toString();
		ds =ds.getNextPage(sql,pageNo, 10);
		
		CategoryItemModel item=null;
		List list =new ArrayList();
		while(ds.next())
		{
			item=new CategoryItemModel();
			item.setText(ds.getString("TASK_NAME"));
			item.setCategoryid(catelog.getValue());
			String parameters ="flag" +","+ permissionFlag;
			parameters+=";"+"task_id"+","+ds.getString("TASK_ID")+";"+"ws_id"+","+ds.getString("WS_ID")+";"+"wt_id"+","+ds.getString("MODAL_ID")+";"+"wsxh"+","+ds.getString("WS_ID_XH")+";"+"st_id"+","+userId;
			item.setEntryid(parameters);
			list.add(item);
			
		}
		return list;
		
	}
	
	/**
	 * Lists notice rows (IS_PROMPT 'Y') newest CREATE_DATE first, 10 per page, tagged with flag D.
	 * The creator and drafter names are selected, but only TASK_NAME and the id columns reach the
	 * item.
	 */
	private List getWorkFlowInform(String userId, CateLogModel catelog,
			Integer pageNo) throws Exception {

		DataSet ds =new DataSet();
		String sql ="";
		String show =this.getShowBound(50);
		sql = new StringBuffer()
		.append("select A.TASK_ID,A.WS_ID,A.WS_ID_XH,A.TASK_NAME,A.ST_ID,C.NAME,A.ADVICE_ID,D.NAME DRAFT_NAME,A.CREATE_ID,TO_CHAR(A.CREATE_DATE,'YYYY-MM-DD HH24:MI:SS') CREATE_DATE,A.MODAL_ID,A.NODE_ID from workflow_queue A,wf_tem_nod b,staff c,staff d where ")
		.append(show).append(" AND A.MODAL_ID=B.WT_ID(+) AND A.NODE_ID=B.WN_ID(+) AND A.isvalid='Y' ")
		.append("AND A.create_id=c.st_id AND A.DRAFT_ID=D.ST_ID AND A.IS_PROMPT='Y'  and a.st_id in (")
		.append("select st_id from staff where nst_id=(select nst_id from staff where st_id=")
		.append(sqlLiteral(userId)).append(")")
		.append(") order by A.CREATE_DATE DESC").toString();
		ds =ds.getNextPage(sql,pageNo, 10);
		CategoryItemModel item=null;		
		List list =new ArrayList();
		while(ds.next())
		{
			item=new CategoryItemModel();
			item.setText(ds.getString("TASK_NAME"));
			item.setCategoryid(catelog.getValue());
			String parameters="flag"+","+noticeFlag;
			parameters+=";"+"task_id"+","+ds.getString("TASK_ID")+";"+"ws_id"+","+ds.getString("WS_ID")+";"+"wt_id"+","+ds.getString("MODAL_ID")+";"+"wsxh"+","+ds.getString("WS_ID_XH")+";"+"st_id"+","+userId;
			item.setEntryid(parameters);
			list.add(item);
			
		}
		return list;
	}

	

	/**
	 * Turns a value into an SQL string literal by wrapping it in single quotes and doubling any
	 * quote inside, so it's becomes 'it''s'. Null becomes the bare keyword NULL; because
	 * "st_id=NULL" is never true in SQL, a null user finds no tasks.
	 */
	private static String sqlLiteral(String value)
	{
		if(value == null)
		{
			return "NULL";
		}
		return "'" + value.replace("'", "''") + "'";
	}

	/**
	 * 该方法按照节点显示权限表里查询到的bound确定显示范围.
	 * @param key 节点权限表的关键字标识
	 * @return String 
	 * @throws Exception 
	 */
	private String getShowBound(int key) throws Exception
	{
		// A negative key skips the lookup and yields an empty filter.
		if(key<0)
		{
			return "";
		}
		String rtn ="";
		String fromto ="";
		String in ="";
		DataSet ds =new DataSet();		
		// Reads the bound text for the given key; the int is appended directly, so it needs no
		// quoting. If no row exists, the method returns an empty string.
		ds =ds.getSqlResult(new StringBuffer().append("select bound from wf_show_bound where wsb_id=").append(key).toString());
		if(ds.next())
		{
			String bound =ds.getString("BOUND");
			String[] parts =StringEx.SplitStr(bound, ",");
			for(int i=0;i<parts.length;i++)
			{
				// A part whose "-" comes after its first character is treated as a range. A part
				// with no "-", or with a leading one such as "-3", goes into the IN list as it
				// stands. Parts are copied into the SQL unchanged.
				if(parts[i].indexOf("-")>0)
				{
					String[] sl =StringEx.splitString(parts[i], "-");
					// Each range adds " A.WS_ID BETWEEN x AND y OR ", and sl must hold at least
					// two pieces for sl[1] to exist.
					fromto =new StringBuffer().append(fromto).append(" A.WS_ID BETWEEN ").append(sl[0]).append(" AND ").append(sl[1]).append(" OR ").toString();
				}
				else
				{
					in =new StringBuffer().append(in).append(parts[i]).append(",").toString();
				}
			}
			if(!fromto.equals(""))
			{
				// Cutting three characters drops "OR " and leaves the trailing space, so "1-5"
				// yields " A.WS_ID BETWEEN 1 AND 5 ".
				fromto =fromto.substring(0, fromto.length()-3);
			}
			if(!in.equals(""))
			{
				in =in.substring(0, in.length()-1);
			}
			// Worked cases: "8,10" gives " A.WS_ID IN (8,10) ", "1-5" gives "( A.WS_ID BETWEEN 1
			// AND 5 )", and "1-5,8,10" gives "( A.WS_ID BETWEEN 1 AND 5  OR A.WS_ID IN (8,10))".
			// The outer parentheses keep these ORs from binding to the ANDs that follow in each
			// query.
			if(fromto.equals(""))
			{
				rtn =new StringBuffer().append(" A.WS_ID IN (").append(in).append(") ").toString();
			}
			if(in.equals(""))
			{
				rtn =new StringBuffer().append("(").append(fromto).append(")").toString();
			}
			if(!fromto.equals("")&&!in.equals(""))
			{
				rtn =new StringBuffer().append("(").append(fromto).append(" OR A.WS_ID IN (").append(in).append("))").toString();	
			}
		}
		return rtn;
	}

}
