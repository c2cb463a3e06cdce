/*
 * Tests the project to-do menu and its five lists against database rows that are rebuilt before
 * each test. setUp empties five tables, then inserts staff in groups, one show-bound row that
 * limits which WS_ID values appear, and tasks spread over the five categories. Every expected
 * count and order below follows from those rows. A null category with page 0 yields the menu,
 * values of the form 9999/n pick list n, and pages hold ten items.
 */
package com.pritator.wap.thirdparty.project.business.todolist;

import static org.junit.Assert.assertEquals;

import com.pritator.wap.proxy.model.content.CateLogModel;
import com.pritator.wap.proxy.model.content.CategoryItemModel;
import com.pritator.wap.proxy.model.content.ListModel;
import com.pritator.wap.thirdparty.util.TestDb;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class TodoListServiceImplTest {

	private final TodoListServiceImpl service = new TodoListServiceImpl();

	@Before
	public void setUp() throws Exception {
		// Clearing first keeps rows from an earlier test from changing counts.
		for (String table : new String[] { "WORKFLOW_QUEUE", "WORKFLOW_QUEUE_FINISH", "WF_TEM_NOD", "STAFF", "WF_SHOW_BOUND" }) {
			TestDb.update("DELETE FROM " + table);
		}
		// The first two logins share group N1, which the menu counts for u1. The last login holds
		// a quote, doubled here as SQL requires, so the service's own quoting can be tested.
		TestDb.update("INSERT INTO STAFF VALUES ('u1', '张三', 'N1'), ('u2', '李四', 'N1'), ('u3', '王五', 'N2'), ('o''k', '赵六', 'N3')");
		TestDb.update("INSERT INTO WF_TEM_NOD VALUES (1, 1)");
		// The bound has a range and a single id. Task 14 at WS_ID 250 falls outside it and task 13
		// belongs to another group, so the to-do count stays at twelve.
		bound("100-200,305");
		// 待办: twelve for the u1/u2 group, one for another group, one outside the bound
		for (int i = 1; i <= 12; i++) {
			// Tasks 1 to 12 get WS_ID 101 to 112 and alternate owners, with odd ids going to u1.
			// The menu therefore counts all twelve for the group, not the six that u1 owns.
			task("WORKFLOW_QUEUE", i, 100 + i, "待办" + i, i % 2 == 0 ? "u2" : "u1", "u3", null, "Y", "N", null, day(i), null);
		}
		task("WORKFLOW_QUEUE", 13, 150, "别组待办", "u3", "u3", null, "Y", "N", null, day(1), null);
		task("WORKFLOW_QUEUE", 14, 250, "范围外待办", "u1", "u3", null, "Y", "N", null, day(1), null);
		// 问题未回复: created by the group, advice 40
		task("WORKFLOW_QUEUE", 21, 305, "未回复旧", "u3", "u1", 40, "Y", "X", null, day(1), day(2));
		task("WORKFLOW_QUEUE", 22, 305, "未回复新", "u3", "u2", 40, "Y", "X", null, day(1), day(5));
		// 正在审批中 and 全部结束
		task("WORKFLOW_QUEUE", 31, 120, "审批中", "u1", "u3", null, "N", "X", 30, day(1), day(3));
		task("WORKFLOW_QUEUE_FINISH", 41, 120, "已结束", "u2", "u3", null, "N", "X", 40, day(1), day(4));
		// 项目通知
		task("WORKFLOW_QUEUE", 51, 130, "通知旧", "u1", "u3", null, "Y", "Y", null, day(1), null);
		task("WORKFLOW_QUEUE", 52, 131, "通知新", "u2", "u3", null, "Y", "Y", null, day(6), null);
		task("WORKFLOW_QUEUE", 53, 132, "o'k的通知", "o'k", "u3", null, "Y", "Y", null, day(6), null);
	}

	private static Timestamp day(int day) {
		// Builds a timestamp at a fixed hour on the given day of the month; only the relative
		// order of these values matters to the tests.
		return Timestamp.valueOf(String.format("2008-09-%02d 10:00:00", day));
	}

	private static void bound(String bound) throws Exception {
		// Deleting before inserting makes each call replace the single bound row. The bound text
		// is bound as a parameter.
		TestDb.update("DELETE FROM WF_SHOW_BOUND");
		TestDb.update("INSERT INTO WF_SHOW_BOUND VALUES (50, ?)", bound);
	}

	private static void task(String table, int taskId, int wsId, String name, String stId, String createId, Integer adviceId,
			String isValid, String isPrompt, Integer preTask, Timestamp created, Timestamp finished) throws Exception {
		// The table name is concatenated because a JDBC parameter cannot stand for one. WS_ID_XH,
		// DRAFT_ID, MODAL_ID and NODE_ID are fixed for every task.
		TestDb.update("INSERT INTO " + table + " (TASK_ID, WS_ID, WS_ID_XH, TASK_NAME, ST_ID, DRAFT_ID, CREATE_ID, ADVICE_ID,"
				+ " MODAL_ID, NODE_ID, ISVALID, IS_PROMPT, PRE_TASK, CREATE_DATE, FINISH_DATE) VALUES (?, ?, 1, ?, ?, 'u3', ?, ?, 1, 1, ?, ?, ?, ?, ?)",
				taskId, wsId, name, stId, createId, adviceId, isValid, isPrompt, preTask, created, finished);
	}

	/**
	 * Returns only the item texts of one page of a category, in the service's order, so whole
	 * lists can be compared in one assertion.
	 */
	private List<String> texts(String userId, String category, int pageNo) throws Exception {
		CateLogModel catelog = new CateLogModel();
		catelog.setValue(category);
		List<String> texts = new ArrayList<String>();
		for (CategoryItemModel item : service.getTodoList(userId, catelog, pageNo).getItems()) {
			texts.add(item.getText());
		}
		return texts;
	}

	@Test
	public void menuCountsTheTasksOfTheUsersGroup() throws Exception {
		// u1 sees group totals. Menu items 1 to 5 carry category ids 9999/1 to 9999/5 and their
		// counts in brackets.
		ListModel menu = service.getTodoList("u1", null, 0);
		List<CategoryItemModel> items = menu.getItems();
		assertEquals("工程管理待办事宜(12)", items.get(0).getText());
		assertEquals("9999/1", items.get(0).getCategoryid());
		assertEquals("工程管理待办事宜[问题未回复](2)", items.get(1).getText());
		assertEquals("工程管理已办事宜[正在审批中](1)", items.get(2).getText());
		assertEquals("工程管理已办事宜[全部结束](1)", items.get(3).getText());
		assertEquals("工程管理项目通知(2)", items.get(4).getText());
		assertEquals("9999/5", items.get(4).getCategoryid());
	}

	@Test
	public void todoListFromTheMenuPagesByTen() throws Exception {
		CateLogModel catelog = new CateLogModel();
		catelog.setValue("9999/1");
		ListModel page1 = service.getTodoList("u1", catelog, 1);
		assertEquals("9999", page1.getCategoryid());
		assertEquals(10, page1.getItems().size());
		CategoryItemModel first = page1.getItems().get(0);
		assertEquals("9999/1", first.getCategoryid());
		// The entry id is a series of name,value pairs joined by semicolons. Flag A marks the
		// to-do list, and task 1 comes first on the page.
		assertEquals("flag,A;task_id,1;ws_id,101;wt_id,1;wsxh,1;st_id,u1", first.getEntryid());
		// Twelve rows at ten per page leave two on page 2, and getPageCount with page size 10
		// reports two pages.
		assertEquals(2, service.getTodoList("u1", catelog, 2).getItems().size());
		assertEquals(Integer.valueOf(2), service.getPageCount("u1", catelog, 10));
	}

	@Test
	public void otherListsCarryTheirFlagAndNewestFirst() throws Exception {
		assertEquals(List.of("未回复新", "未回复旧"), texts("u1", "9999/2", 1));
		assertEquals(List.of("审批中"), texts("u1", "9999/3", 1));
		assertEquals(List.of("已结束"), texts("u1", "9999/4", 1));
		assertEquals(List.of("通知新", "通知旧"), texts("u1", "9999/5", 1));
		// Expected flags for categories 2 to 5 in order; both approval lists share C.
		String[] flags = { "B", "C", "C", "D" };
		for (int i = 0; i < flags.length; i++) {
			CateLogModel catelog = new CateLogModel();
			catelog.setValue("9999/" + (i + 2));
			String entryId = service.getTodoList("u1", catelog, 1).getItems().get(0).getEntryid();
			assertEquals("flag," + flags[i], entryId.split(";")[0]);
		}
		// Two notices fit on one page of ten.
		assertEquals(Integer.valueOf(1), service.getPageCount("u1", catelogOf("9999/5"), 10));
	}

	private static CateLogModel catelogOf(String value) {
		CateLogModel catelog = new CateLogModel();
		catelog.setValue(value);
		return catelog;
	}

	@Test
	public void showBoundTakesRangesSingleIdsOrBoth() throws Exception {
		// 100-110 still covers at least ten to-dos, which fill page 1. It leaves out 305, which
		// empties the unanswered list.
		bound("100-110");
		assertEquals(10, texts("u1", "9999/1", 1).size());
		assertEquals(List.of(), texts("u1", "9999/2", 1));
		// With single ids only, 305 brings back both unanswered questions and 130 keeps only the
		// older notice. No to-do has either WS_ID, so the to-do list is empty.
		bound("305,130");
		assertEquals(List.of(), texts("u1", "9999/1", 1));
		assertEquals(2, texts("u1", "9999/2", 1).size());
		assertEquals(List.of("通知旧"), texts("u1", "9999/5", 1));
		// A range plus one id: both to-dos at 101 and 102 come back, so each end of the range
		// counts. 131 keeps only the newer notice.
		bound("101-102,131");
		assertEquals(List.of("待办1", "待办2"), texts("u1", "9999/1", 1));
		assertEquals(List.of("通知新"), texts("u1", "9999/5", 1));
	}

	@Test
	public void userIdWithAQuoteIsQuoted() throws Exception {
		// The quoted login sees only its own notice and a count of one, so the quote neither
		// breaks the query nor widens it.
		assertEquals(List.of("o'k的通知"), texts("o'k", "9999/5", 1));
		assertEquals("工程管理项目通知(1)", service.getTodoList("o'k", null, 0).getItems().get(4).getText());
	}
}
