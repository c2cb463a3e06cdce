/*
 * Sends request XML through RequestParserImpl.parse and checks the returned XML with dom4j XPath
 * queries, one test per request type. Requests are built from fragments inside a wrapper with a
 * fixed userid. The expected names, counts and ids are the fixed data the parser answers with
 * under its configuration, so changing that data means changing these numbers. The attachment and
 * SSO tests start their own local HTTP servers.
 */
package com.pritator.wap.proxy.parser.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pritator.wap.thirdparty.util.WirelessConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each request type through RequestParserImpl.parse with the shipped context.xml, as the servlet
 * calls it.
 */
public class RequestParserImplTest {

	private static RequestParserImpl parser;

	@BeforeClass
	public static void createParser() {
		parser = new RequestParserImpl();
	}

	/**
	 * Wraps the fragment in a request with a fixed userid and parses the answer as XML for the
	 * XPath checks.
	 */
	private static Document post(String body) throws Exception {
		return DocumentHelper.parseText(parser.parse("<request><userid>user0001</userid>" + body + "</request>"));
	}

	/**
	 * Builds a wapdata request with pagecount 3 and with detail and flow both false; more adds
	 * extra elements such as a filter.
	 */
	private static Document wapdata(String sysid, String categoryid, String pageno, String more) throws Exception {
		return post("<type>wapdata</type><sysid>" + sysid + "</sysid><categoryid>" + categoryid + "</categoryid><pageno>" + pageno
				+ "</pageno><pagecount>3</pagecount><detail>false</detail><flow>false</flow>" + more);
	}

	private static int count(Document doc, String xpath) {
		return doc.selectNodes(xpath).size();
	}

	@Test
	public void entryNumberCountsTheTodoList() throws Exception {
		Document doc = post("<type>entrynumber</type><sysid>0001</sysid>");
		// Ten entries are expected, the same figure the menu label shows in parentheses.
		assertEquals("10", doc.valueOf("/response/entrynumber"));
		assertEquals("钱七", doc.valueOf("/response/username"));
	}

	@Test
	public void rootMenuDependsOnTheSystem() throws Exception {
		// Category 9999 is the root menu, and what it holds depends on sysid.
		Document menu = wapdata("0001", "9999", "1", "");
		assertEquals(4, count(menu, "/response/list/item"));
		// Menu items carry child category ids formed as parent/child, and each label ends with its
		// entry count in parentheses.
		assertEquals("9999/00001", menu.valueOf("/response/list/item[1]/@categoryid"));
		assertEquals("工程管理待办事宜(10)", menu.valueOf("/response/list/item[1]"));
		Document jingfen = wapdata("0006", "9999", "1", "");
		assertEquals(7, count(jingfen, "/response/list/item"));
		assertEquals("经营分析日报表", jingfen.valueOf("/response/list/item[1]"));
		Document kpi = wapdata("0007", "9999", "1", "");
		assertEquals(10, count(kpi, "/response/list/item"));
		// The KPI menu marks items with a color attribute.
		assertEquals("red", kpi.valueOf("/response/list/item[@entryid='kpi0002']/@color"));
		Document paged = wapdata("0112", "9999", "1", "");
		// For 0112 the root menu is paged: ten pages are reported and five items shown.
		assertEquals("10", paged.valueOf("/response/pagecount"));
		assertEquals(5, count(paged, "/response/list/item"));
		assertEquals(3, count(wapdata("0113", "9999", "1", ""), "/response/list/item"));
	}

	@Test
	public void categoryPagesTakeTheBackEndPageCountWithALevelFilter() throws Exception {
		Document page1 = wapdata("0001", "9999/00001", "1", "");
		// Page 1 reports the pagecount sent in the request, 3, while page 2 with a level filter
		// reports 10. The list carries the parent category 9999.
		assertEquals("3", page1.valueOf("/response/pagecount"));
		assertEquals("9999", page1.valueOf("/response/list/@categoryid"));
		// Items keep the category they were listed under.
		assertEquals(5, count(page1, "/response/list/item[@categoryid='9999/00001']"));
		Document page2 = wapdata("0001", "9999/00001", "2", "<filter><param name=\"level\" value=\"1\"/></filter>");
		assertEquals("10", page2.valueOf("/response/pagecount"));
		assertEquals(3, count(page2, "/response/list/item"));
		assertEquals("项目建议书a", page2.valueOf("/response/list/item[1]"));
		Document noPageNo = post("<type>wapdata</type><sysid>0001</sysid><categoryid>9999/00001</categoryid><pagecount>3</pagecount>");
		// Without pageno the whole answer becomes an error response.
		assertEquals("error", noPageNo.valueOf("/response/type"));
	}

	@Test
	public void detailGivesChartContentOrKpiPage() throws Exception {
		String detail = "<type>wapdata</type><entryid>article00005</entryid><detail>true</detail><flow>false</flow>";
		// sysid decides the detail form: 0113 gives a chart, 0001 a content block, and 0006, 0093
		// and 0007 a KPI page.
		Document chart = post(detail + "<sysid>0113</sysid>");
		assertEquals("diff_area", chart.valueOf("/response/content/chart/@type"));
		assertEquals(3, count(chart, "/response/content/chart/chartdata/data"));
		Document content = post(detail + "<sysid>0001</sysid>");
		assertEquals("山西移动资金管理系统工程", content.valueOf("/response/content/@title"));
		assertEquals(15, count(content, "/response/content/contentitem"));
		assertEquals("true", content.valueOf("/response/content/contentitem[1]/@important"));
		for (String sysid : new String[] { "0006", "0093", "0007" }) {
			// KPI pages echo the wapday and dept filter parameters as attributes and carry two
			// charts.
			Document kpi = post(detail + "<sysid>" + sysid + "</sysid><filter><param name=\"wapday\" value=\"2008-10-10\"/>"
					+ "<param name=\"dept\" value=\"太原\"/></filter>");
			assertEquals("2008-10-10", kpi.valueOf("/response/page/@wapday"));
			assertEquals("太原", kpi.valueOf("/response/page/@dept"));
			assertEquals(2, count(kpi, "/response/page/chart"));
			assertEquals(sysid, kpi.valueOf("/response/sysid"));
		}
	}

	@Test
	public void flowTraceListsTheSteps() throws Exception {
		Document doc = post("<type>wapdata</type><sysid>0001</sysid><entryid>article00001</entryid><flow>true</flow>");
		assertEquals(2, count(doc, "/response/flowtrack/flow"));
		assertEquals("起草", doc.valueOf("/response/flowtrack/flow[1]/tache"));
		// nextstep joins the step name and the person with a colon.
		assertEquals("部门经理审核:王五", doc.valueOf("/response/flowtrack/flow[1]/nextstep"));
	}

	@Test
	public void actionReportsWhatIsStillMissing() throws Exception {
		String action = "<type>action</type><sysid>0001</sysid><entryid>article00001</entryid>";
		String notion = "<actionnotion fieldname=\"column\">同意</actionnotion>";
		// With no action element, the parser asks for one and explains why in resultnotion.
		Document noAction = post(action);
		assertEquals("needaction", noAction.valueOf("/response/actionresult/result"));
		assertEquals("错误：请返回", noAction.valueOf("/response/actionresult/resultnotion"));
		// The checks run in order. An actiontype alone still lacks an action name, a name with an
		// opinion but no users needs users, and a name without an opinion needs one.
		assertEquals("needaction", post(action + "<action><actiontype>submit</actiontype></action>").valueOf("//actionresult/result"));
		assertEquals("needuser", post(action + "<action><actionname>提交</actionname>" + notion + "</action>").valueOf("//actionresult/result"));
		assertEquals("needopinion", post(action + "<action><actionname>提交</actionname></action>").valueOf("//actionresult/result"));
		// The fieldname attribute is not required; an opinion without it still gets as far as
		// needing users.
		assertEquals("needuser", post(action + "<action><actionname>提交</actionname><actionnotion>同意</actionnotion></action>").valueOf("//actionresult/result"));
		// With an opinion and a selected user the action ends, and actiontouser lists that user's
		// id.
		Document end = post(action + "<action><actionname>提交</actionname>" + notion + "</action>"
				+ "<selectedusers><user id=\"user0002;王五;r1;经理;p1;部门经理\">王五</user></selectedusers><allselectedusers>user0002</allselectedusers>");
		assertEquals("end", end.valueOf("/response/actionresult/result"));
		assertEquals("user0002", end.valueOf("/response/action/actiontouser/user"));
	}

	@Test
	public void selectedUsersTakeShortIdsAndLeaveOutTheDeletedUser() throws Exception {
		String entry = "<type>entrynumber</type><sysid>0001</sysid>";
		// User ids are semicolon-separated fields with the position id fifth. A short id with an
		// empty last field is accepted and echoed whole in allselectedusers.
		Document shortIds = post(entry + "<selectedusers><user id=\"user0002;王五;r1;经理;p1;\">王五</user></selectedusers>"
				+ "<selectedorgs><user id=\"org01\">信息部</user></selectedorgs>");
		assertEquals("user0002;王五;r1;经理;p1;", shortIds.valueOf("/response/allselectedusers"));
		assertEquals("p1", shortIds.valueOf("/response/selectedusers/user/@positionid"));
		// The deleted user drops out of allselectedusers, leaving the other user's full id.
		Document deleted = post(entry + "<selectedusers><user id=\"user0002;王五;r1;经理;p1;部门经理\">王五</user>"
				+ "<user id=\"user0001;钱七;r2;员工;p2;职员\">钱七</user></selectedusers>"
				+ "<allselectedusers>user0002</allselectedusers><deleteduser>user0001</deleteduser>");
		assertEquals("user0002;王五;r1;经理;p1;部门经理", deleted.valueOf("/response/allselectedusers"));
		// When only allselectedusers names the users, the remaining one is rebuilt from its id and
		// name, with the other four fields empty.
		Document deletedFromAll = post(entry + "<allselectedusers>user0001,user0002</allselectedusers><deleteduser>user0001</deleteduser>");
		assertEquals("user0002;王五;;;;", deletedFromAll.valueOf("/response/allselectedusers"));
	}

	@Test
	public void opinionListGroupsOpinionsBySteps() throws Exception {
		Document doc = post("<type>opinionlist</type><sysid>0001</sysid><entryid>article00001</entryid>");
		// Opinions come grouped per task, and each task is named by its step.
		assertEquals(2, count(doc, "/response/opinions/task"));
		assertEquals("部门审批", doc.valueOf("/response/opinions/task[1]/@name"));
		assertEquals("王五", doc.valueOf("/response/opinions/task[1]/opinion[1]/username"));
	}

	@Test
	public void orgDataListsTheDepartmentsAndUsers() throws Exception {
		// orgdata on 9999/org33424 lists that department with its parent 9999 as categoryid. Users
		// appear by entryid, and sub-departments by a category id extended with /0001.
		Document doc = post("<type>orgdata</type><sysid>0001</sysid><categoryid>9999/org33424</categoryid>"
				+ "<action><actiontype>submit</actiontype></action>");
		assertEquals("IT规划建设部", doc.valueOf("/response/actionresult/list/@name"));
		assertEquals("9999", doc.valueOf("/response/actionresult/list/@categoryid"));
		assertEquals("王五", doc.valueOf("/response/actionresult/list/item[@entryid='user0002']"));
		assertEquals("信息部", doc.valueOf("/response/actionresult/list/item[@categoryid='9999/org33424/0001']"));
	}

	@Test
	public void customOpinionOffersAcceptAndReject() throws Exception {
		Document doc = post("<type>customopinion</type><sysid>0001</sysid><entryid>article00001</entryid>");
		// Expects two preset choices, the second with value reject, plus two users for the action.
		assertEquals(2, count(doc, "/response/action/actionitem/quickaction/actionitem/item"));
		assertEquals("reject", doc.valueOf("/response/action/actionitem/quickaction/actionitem/item[2]/@value"));
		assertEquals(2, count(doc, "/response/action/actionuser/user"));
	}

	@Test
	public void taskListGivesBothNextStepsWithTheirChoices() throws Exception {
		Document doc = post("<type>tasklist</type><sysid>0001</sysid><entryid>article00001</entryid>");
		// Expects two next steps, each an actionitem with its own actionuser list; the second step
		// has two preset choices, and its second user is user0002.
		assertEquals(2, count(doc, "/response/actionresult/action/actionitem"));
		assertEquals("总经理审批", doc.valueOf("/response/actionresult/action/actionitem[2]/@name"));
		assertEquals(2, count(doc, "/response/actionresult/action/actionitem[2]/quickaction/actionitem/item"));
		assertEquals("user0002", doc.valueOf("/response/actionresult/action/actionuser[2]/user[2]"));
	}

	@Test
	public void writeOpinionReportsCompletion() throws Exception {
		Document doc = post("<type>writeopinion</type><sysid>0001</sysid><entryid>article00001</entryid>"
				+ "<filter><param name=\"opinion\" value=\"同意\"/></filter>");
		// The result element holds a completion message rather than a code.
		assertEquals("意见处理完成", doc.valueOf("/response/actionresult/result"));
	}

	@Test
	public void nullAnswersGiveTheHeaderAlone() throws Exception {
		// For these three types the answer has no body elements; the response is the header alone,
		// echoing the type and the currentmission filter parameter.
		for (String type : new String[] { "callback", "needmission", "needmission2" }) {
			Document doc = post("<type>" + type + "</type><sysid>0001</sysid><entryid>article00001</entryid>"
					+ "<filter><param name=\"currentmission\" value=\"100\"/></filter>");
			assertEquals(type, doc.valueOf("/response/type"));
			assertEquals("100", doc.valueOf("/response/currentmission"));
			assertEquals(0, count(doc, "/response/actionresult|/response/filter|/response/list"));
		}
	}

	@Test
	public void attachmentIsFetchedFromItsAddress() throws Exception {
		byte[] file = "附件内容".getBytes(StandardCharsets.UTF_8);
		// The attachment is served by a local server on a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/file.txt", exchange -> {
			exchange.sendResponseHeaders(200, file.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(file);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.txt";
			// attachmentname arrives URL-encoded and comes back decoded as the name attribute;
			// attachmenturl is fetched and echoed as link.
			Document doc = post("<type>attachment</type><sysid>0001</sysid><entryid>article00001</entryid><filter>"
					+ "<param name=\"attachmenturl\" value=\"" + url + "\"/>"
					+ "<param name=\"attachmentname\" value=\"%E6%8A%A5%E5%91%8A.txt\"/></filter>");
			assertEquals("报告.txt", doc.valueOf("/response/attachment/@name"));
			assertEquals(url, doc.valueOf("/response/attachment/@link"));
			// The file body comes back gzip-compressed and Base64-encoded.
			byte[] gzipped = Base64.getDecoder().decode(doc.valueOf("/response/attachment/file"));
			assertEquals("附件内容", new String(new GZIPInputStream(new ByteArrayInputStream(gzipped)).readAllBytes(), StandardCharsets.UTF_8));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void monitorAnswersItsStatus() {
		// monitor answers with a fixed status string, not an XML document, so it is compared as
		// text.
		assertEquals("sucess", parser.parse("<request><type>monitor</type></request>"));
	}

	@Test
	public void cookieComesFromTheSsoLogin() throws Exception {
		URI login = URI.create(WirelessConfig.getString("sso.loginUrl"));
		// Holds the expected form body, username before password, in a one-element array so the
		// handler lambda sees the change made later in the test.
		String[] expected = { "username=" + WirelessConfig.getString("sso.username") + "&password=" + WirelessConfig.getString("sso.password") };
		// The server binds the port of the configured login URL, so that URL must point at this
		// machine on a free port.
		HttpServer sso = HttpServer.create(new InetSocketAddress("127.0.0.1", login.getPort()), 0);
		sso.createContext(login.getPath(), exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (form.equals(expected[0])) {
				// Two cookies are set, and the parser must join them in order with '; '.
				exchange.getResponseHeaders().add("Set-Cookie", "SSOID=abc123; Path=/");
				exchange.getResponseHeaders().add("Set-Cookie", "ROLE=wap; Path=/");
				exchange.sendResponseHeaders(200, -1);
			} else {
				exchange.sendResponseHeaders(401, -1);
			}
			exchange.close();
		});
		sso.start();
		try {
			assertEquals("SSOID=abc123; ROLE=wap", parser.getCookie());
			// Any other form body gets 401, and the test expects getCookie to return null rather
			// than throw.
			expected[0] = "refused";
			assertNull(parser.getCookie());
		} finally {
			sso.stop(0);
		}
	}

	@Test
	public void malformedRequestGetsNoAnswer() {
		// A request that is not well-formed XML gets null.
		assertNull(parser.parse("<request><type>entrynumber</type>"));
	}
}
