/*
 * Runs HtmlParserImpl against pages served by an embedded JDK HttpServer on a loopback port, with
 * one server for the whole class. Each test stores its pages and files in FILES under its own
 * paths before parsing. The handler answers from FILES, records each request URI, and can hold
 * requests behind a latch in GATES. Assertions read the parsed ContentModel's items as a map from
 * title to value.
 */
package com.pritator.wap.proxy.parser.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.pritator.wap.proxy.model.content.AttachmentModel;
import com.pritator.wap.proxy.model.content.ContentItemModel;
import com.pritator.wap.proxy.model.content.ContentModel;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.commons.httpclient.HttpException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HtmlParserImplTest {

	/**
	 * Maps path to body; tests write it before the requests that read it, and it is never cleared,
	 * so paths must differ between tests.
	 */
	private static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();
	/**
	 * Synchronized because handler threads append to it concurrently; holds path plus query, in
	 * the order the requests are answered.
	 */
	private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Maps path to latch; a request to a listed path waits until the latch reaches zero or 5
	 * seconds pass.
	 */
	private static final Map<String, CountDownLatch> GATES = new ConcurrentHashMap<String, CountDownLatch>();
	private static HttpServer server;
	private static String base;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A thread pool lets gated requests wait side by side; on a single handler thread the
		// first gated request would block the second until its 5-second timeout.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			CountDownLatch gate = GATES.get(exchange.getRequestURI().getPath());
			if (gate != null) {
				gate.countDown();
				try {
					// The result of await is ignored, so after the timeout the request is served
					// anyway.
					gate.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
			REQUESTS.add(exchange.getRequestURI().toString());
			byte[] body = FILES.get(exchange.getRequestURI().getPath());
			// Unknown paths get 404 with length -1, which means no body.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private static void page(String path, String body) {
		FILES.put(path, ("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body>"
				+ body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> items(ContentModel content) {
		Map<String, String> items = new HashMap<String, String>();
		for (ContentItemModel item : content.getContentItems()) {
			// Titles are trimmed before use as keys; a repeated title keeps the last value.
			items.put(item.getTitle().trim(), item.getNotice());
		}
		return items;
	}

	@Test
	public void formCellsBecomeLabelValueItems() throws Exception {
		// Covers the cell kinds the parser must read: a tr1 header row and a display:none row that
		// are skipped, a hidden input that is ignored, checkboxes shown as 是 or 否, and a select
		// whose shown value comes from the later script assignment. It also covers text before a
		// br, a textarea and link text.
		page("/m3.jsp", "<table id=\"tab1\">"
				+ "<tr class=\"tr1\"><td>单据标题</td><td>不显示</td></tr>"
				+ "<tr><td>项目名称</td><td><input type=\"hidden\" name=\"id\" value=\"7\"><input name=\"mc\" value=\"工程A\"></td></tr>"
				+ "<tr><td>是否紧急</td><td><input type=\"checkbox\" name=\"jj\" checked></td><td>是否变更</td><td><input type=\"checkbox\" name=\"bg\"></td></tr>"
				+ "<tr><td>级别</td><td><select name=\"jb\"><option value=\"1\">一般</option><option value=\"2\" selected>重要</option></select></td></tr>"
				+ "<tr><td>类型</td><td><select name=\"lx\"><option value=\"a\">新建</option><option value=\"b\">扩建</option></select></td>"
				+ "<td><script>form1.jb.value='2';form1.lx.value='b';</script></td></tr>"
				+ "<tr><td>地址</td><td>太原市<br></td></tr>"
				+ "<tr style=\"display:none\"><td>隐藏行</td><td><input name=\"yc\" value=\"x\"></td></tr>"
				+ "<tr><td>说明</td><td><textarea name=\"sm\">第一期</textarea></td></tr>"
				+ "<tr><td>相关文档</td><td><a href=\"doc.jsp\">设计方案</a></td></tr>"
				+ "</table>");
		ContentModel content = new HtmlParserImpl().parse(null, "3", base + "/m3.jsp");
		Map<String, String> items = items(content);
		assertEquals("3", content.getEntryid());
		assertEquals("工程A", items.get("项目名称"));
		assertEquals("是", items.get("是否紧急"));
		assertEquals("否", items.get("是否变更"));
		assertEquals("重要", items.get("级别"));
		assertEquals("扩建", items.get("类型"));
		assertEquals("第一期", items.get("说明"));
		assertEquals("设计方案", items.get("相关文档"));
		assertEquals("太原市", items.get("地址"));
		// Ten labels appear in the table; dropping the tr1 header and the hidden row leaves eight
		// items, and the script cell adds none.
		assertEquals(8, items.size());
		// With no attachment table the list is null, not empty.
		assertNull(content.getAttachmentList());
	}

	private static String gunzip(AttachmentModel attachment) throws Exception {
		// Attachment files arrive gzip-compressed and then Base64-encoded, so decoding runs in the
		// reverse order.
		byte[] gzipped = Base64.getDecoder().decode(attachment.getFile().getBase64Code());
		return new String(new GZIPInputStream(new ByteArrayInputStream(gzipped)).readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void attachmentTableLinksTheFileGzippedInBase64() throws Exception {
		byte[] file = "季度报告内容".getBytes(StandardCharsets.UTF_8);
		FILES.put("/files/report.txt", file);
		// The attachment table tab_fj sits inside tab1. Its deltra1 row gives the name from the
		// link text, and the description, submitter and date from the cells after their labels.
		page("/attach.jsp", "<table id=\"tab1\">"
				+ "<tr><td>项目名称</td><td><input name=\"mc\" value=\"工程B\"></td></tr>"
				+ "<tr><td><table id=\"tab_fj\">"
				+ "<tr id=\"deltra1\"><td>附件名称：<a href=\"files/report.txt\">report.txt</a></td><td></td>"
				+ "<td>附件说明</td><td>季度报告</td><td>提交人</td><td>张三</td><td>提交日期</td><td>2008-09-20 10:11:12.0</td></tr>"
				+ "</table></td></tr>"
				+ "</table>");
		ContentModel content = new HtmlParserImpl().parse(null, "3", base + "/attach.jsp");
		assertEquals("工程B", items(content).get("项目名称"));
		AttachmentModel attachment = content.getAttachmentList().get(0);
		assertEquals("report.txt", attachment.getName());
		assertEquals("季度报告", attachment.getDescribe());
		assertEquals("张三", attachment.getUser());
		// The trailing '.0' of the submitted timestamp is dropped.
		assertEquals("2008-09-20 10:11:12", attachment.getDate());
		// The link is kept as written in the page, while the file itself is fetched relative to
		// the page, from /files/report.txt.
		assertEquals("files/report.txt", attachment.getLink());
		assertEquals(new String(file, StandardCharsets.UTF_8), gunzip(attachment));
	}

	@Test
	public void concurrentParsesFetchAttachmentsBesideTheirOwnPage() throws Exception {
		// the first page is answered only once the second has been asked for
		CountDownLatch bothAsked = new CountDownLatch(2);
		for (String dir : new String[] { "/a", "/b" }) {
			FILES.put(dir + "/f.txt", dir.getBytes(StandardCharsets.UTF_8));
			page(dir + "/page.jsp", "<table id=\"tab1\"><tr><td><table id=\"tab_fj\"><tr id=\"deltra1\">"
					+ "<td>附件名称：<a href=\"f.txt\">f.txt</a></td><td></td><td>提交日期</td><td>2008-09-20</td></tr></table></td></tr></table>");
			// Both page requests share one latch of count 2, so neither is answered until both are
			// in flight.
			GATES.put(dir + "/page.jsp", bothAsked);
		}
		ExecutorService pool = Executors.newFixedThreadPool(2);
		try {
			Future<ContentModel> a = pool.submit(() -> new HtmlParserImpl().parse(null, "3", base + "/a/page.jsp"));
			Future<ContentModel> b = pool.submit(() -> new HtmlParserImpl().parse(null, "3", base + "/b/page.jsp"));
			// Each page links a plain f.txt. The body '/a' or '/b' shows which directory the file
			// was fetched from, so a parse that resolves against the other page's address fails
			// here.
			assertEquals("/a", gunzip(a.get().getAttachmentList().get(0)));
			assertEquals("/b", gunzip(b.get().getAttachmentList().get(0)));
		} finally {
			pool.shutdown();
		}
	}

	@Test
	public void errorStatusFailsTheParse() {
		// A 404 page must raise HttpException rather than yield empty content.
		assertThrows(HttpException.class, () -> new HtmlParserImpl().parse(null, "3", base + "/missing.jsp"));
	}

	@Test
	public void supplierApplyPageReadsDepartmentAndJoinedCodes() throws Exception {
		// Pages for entry id 94 use tab2. A label cell holding its own input becomes the item
		// 申请部门, and the two code inputs in one cell are joined with a hyphen, so 86 and 0351 give
		// 86-0351.
		page("/m94.jsp", "<table id=\"tab2\"><tr><td><table>"
				+ "<tr><td>供应商名称</td><td><input name=\"gys\" value=\"太原电子\"></td></tr>"
				+ "<tr><td>申请部门名称：<input id=\"dname\" name=\"dname\" value=\"采购部\"></td></tr>"
				+ "<tr><td>地区代码</td><td><input name=\"COUTRY_CODE\" value=\"86\"><input name=\"COUTY_FCODE\" value=\"0351\"></td></tr>"
				+ "<tr><td><table></table></td></tr>"
				+ "</table></td></tr></table>");
		Map<String, String> items = items(new HtmlParserImpl().parse(null, "94", base + "/m94.jsp"));
		assertEquals("太原电子", items.get("供应商名称"));
		assertEquals("采购部", items.get("申请部门"));
		assertEquals("86-0351", items.get("地区代码"));
	}

	@Test
	public void contractModuleFetchesTheStepOnePage() throws Exception {
		page("/app/contract_step1_show.jsp", "<table><tr><td><table>"
				+ "<tr><td>合同名称</td><td><input name=\"htmc\" value=\"设备采购合同\"></td></tr>"
				+ "</table></td></tr></table>");
		// For entry id 17 the parser reads the id parameter of the given URL. It then fetches
		// contract_step1_show.jsp from the same directory, with co_id set to that id and
		// show_flag=C, as the recorded request shows.
		ContentModel content = new HtmlParserImpl().parse(null, "17", base + "/app/wf_con_show.jsp?id=5");
		// Reads the last recorded request, so this relies on no other request arriving after the
		// parse.
		assertEquals("/app/contract_step1_show.jsp?co_id=5&show_flag=C", REQUESTS.get(REQUESTS.size() - 1));
		assertEquals("设备采购合同", items(content).get("合同名称"));
	}
}
