/*
 * Runs the mail features against an in-process GreenMail server serving SMTP and POP3 on the
 * configured ports. User rows in ORGMODEL_USER map each login to an address, a Base64 password and
 * an org path. The server starts once for the class; before each test the mailboxes are purged,
 * the accounts recreated and the user rows rewritten. Tests cover user lookup, the mail menu and
 * paged inbox, the compose form, sending and its error notes, reading a message, closing POP3
 * connections, and console output.
 */
package com.pritator.wap.thirdparty.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.pritator.wap.proxy.model.ActionResult;
import com.pritator.wap.proxy.model.content.CateLogModel;
import com.pritator.wap.proxy.model.content.CategoryItemModel;
import com.pritator.wap.proxy.model.content.ContentModel;
import com.pritator.wap.proxy.model.filter.FilterModel;
import com.pritator.wap.proxy.model.filter.ParamBean;
import com.pritator.wap.proxy.model.filter.RequestFilter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;
import java.util.List;

import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MailTest {

	/**
	 * The ports come from the same configuration the mail code reads, so client and server meet on
	 * the loopback address.
	 */
	private static final ServerSetup SMTP = new ServerSetup(Integer.parseInt(WirelessConfig.getString("mail.smtp.port")), "127.0.0.1", "smtp");
	private static final ServerSetup POP3 = new ServerSetup(Integer.parseInt(WirelessConfig.getString("mail.pop3.port")), "127.0.0.1", "pop3");
	/**
	 * Reading the page size from configuration keeps the paging test valid for whatever size is
	 * set.
	 */
	private static final int PAGE_SIZE = Integer.parseInt(WirelessConfig.getString("mail.pageSize"));
	private static GreenMail greenMail;

	@BeforeClass
	public static void startMailServer() {
		greenMail = new GreenMail(new ServerSetup[] { SMTP, POP3 });
		greenMail.start();
	}

	@AfterClass
	public static void stopMailServer() {
		greenMail.stop();
	}

	@Before
	public void setUp() throws Exception {
		// Purging and recreating before each test makes message numbers start at 1 and keeps
		// counts exact.
		greenMail.purgeEmailFromAllMailboxes();
		// The first account's login differs from its address, while the second uses the address as
		// its login.
		greenMail.setUser("mailuser@mail.example", "mailuser", "PASSWORD");
		greenMail.setUser("user@mail.example", "PASSWORD");
		greenMail.setUser("alice@mail.example", "alicepw");
		greenMail.setUser("bob@mail.example", "bobpw");
		// The fifth column is an org path. The lookup test expects regServer 1 for a user under
		// the first path shape and 2 for a user under 9999/0005.
		TestDb.update("DELETE FROM ORGMODEL_USER");
		user("alice", "爱丽丝", "alice@mail.example", "alicepw", "9999/0001/0003");
		user("bob", "鲍勃", "bob@mail.example", "bobpw", "9999/0005/0001");
		// One user has no address and no password, for the missing-address note. Another login
		// holds a quote, to test quoting in the lookup.
		user("nomail", "无邮箱", null, null, "9999/0001");
		user("o'hara", "奥哈拉", "ohara@mail.example", "oharapw", "9999/0001");
	}

	private static void user(String login, String name, String email, String password, String path) throws Exception {
		// Passwords are stored Base64-encoded as UTF-8; a null password stays null.
		String encoded = password == null ? null : Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
		TestDb.update("INSERT INTO ORGMODEL_USER VALUES (?, ?, ?, ?, ?)", login, name, email, encoded, path);
	}

	/**
	 * Message n gets subject 主题n and body 正文n, counted from 1, so tests can predict text from
	 * position.
	 */
	private static void mailTo(String to, int count) {
		for (int i = 1; i <= count; i++) {
			GreenMailUtil.sendTextEmail(to, "sender@mail.example", "主题" + i, "正文" + i, SMTP);
		}
	}

	private static CateLogModel catelog(String value) {
		CateLogModel catelog = new CateLogModel();
		catelog.setValue(value);
		return catelog;
	}

	/**
	 * Arguments are read in pairs, name then value, so callers pass an even count.
	 */
	private static RequestFilter filter(String... nameValues) {
		List<ParamBean> params = new ArrayList<ParamBean>();
		for (int i = 0; i < nameValues.length; i += 2) {
			ParamBean param = new ParamBean();
			param.setName(nameValues[i]);
			param.setValue(nameValues[i + 1]);
			params.add(param);
		}
		RequestFilter filter = new RequestFilter();
		filter.setFilter(params);
		return filter;
	}

	/**
	 * Swaps in a UTF-8 buffer for System.out while run executes. The finally block restores the
	 * original stream even if run throws.
	 */
	private static String printed(Runnable run) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			run.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}

	@Test
	public void userIsFoundByLoginNameWithItsMailHost() {
		// The table holds name, email, the stored Base64 password and regServer. An unknown login
		// gives an empty table rather than null.
		Hashtable alice = FrameworkUtil.getUserByLoginName("alice");
		assertEquals("爱丽丝", alice.get("name"));
		assertEquals("alice@mail.example", alice.get("email"));
		assertEquals(Base64.getEncoder().encodeToString("alicepw".getBytes()), alice.get("password"));
		assertEquals("1", alice.get("regServer"));
		assertEquals("2", FrameworkUtil.getUserByLoginName("bob").get("regServer"));
		assertTrue(FrameworkUtil.getUserByLoginName("nobody").isEmpty());
		assertEquals("奥哈拉", FrameworkUtil.getUserByLoginName("o'hara").get("name"));
	}

	@Test
	public void menuShowsTheInboxCount() throws Exception {
		mailTo("alice@mail.example", 3);
		// A null catelog and the bare root 9999 both yield the menu: compose first, then the inbox
		// with its message count.
		for (CateLogModel catelog : new CateLogModel[] { null, catelog("9999") }) {
			List<CategoryItemModel> items = new PageUtil().getTodoList("alice", catelog, 1).getItems();
			assertEquals("写邮件", items.get(0).getText());
			assertEquals("9999/1", items.get(0).getCategoryid());
			assertEquals("收件箱(3)", items.get(1).getText());
			assertEquals("9999/2", items.get(1).getCategoryid());
		}
	}

	@Test
	public void inboxIsPagedByThePageSize() throws Exception {
		// Two more mails than a page holds: page 1 is full, page 2 has two, and entry ids are POP3
		// message numbers from 1. getPageCount is passed 99 as the page size yet still returns 2,
		// which matches the configured size.
		mailTo("alice@mail.example", PAGE_SIZE + 2);
		PageUtil pageUtil = new PageUtil();
		List<CategoryItemModel> page1 = pageUtil.getTodoList("alice", catelog("9999/2"), 1).getItems();
		assertEquals(PAGE_SIZE, page1.size());
		assertEquals("主题1", page1.get(0).getText());
		assertEquals("1", page1.get(0).getEntryid());
		assertEquals("9999/2", page1.get(0).getCategoryid());
		List<CategoryItemModel> page2 = pageUtil.getTodoList("alice", catelog("9999/2"), 2).getItems();
		assertEquals(2, page2.size());
		assertEquals("主题" + (PAGE_SIZE + 2), page2.get(1).getText());
		assertEquals(String.valueOf(PAGE_SIZE + 2), page2.get(1).getEntryid());
		assertEquals(Integer.valueOf(2), pageUtil.getPageCount("alice", catelog("9999/2"), 99));
	}

	@Test
	public void writeMailFormTakesTheGivenRecipient() throws Exception {
		// With no recipient the form has five fields: recipient first, without a default, and a
		// textarea last. A given recipient becomes that field's default.
		FilterModel empty = new PageUtil().getMissions("alice", null, null);
		assertEquals(5, empty.getQuery().size());
		assertEquals("recipient", empty.getQuery().get(0).getName());
		assertNull(empty.getQuery().get(0).getDefaultValue());
		assertEquals("textarea", empty.getQuery().get(4).getType());
		FilterModel given = new PageUtil().getMissions("alice", "bob@mail.example", null);
		assertEquals("bob@mail.example", given.getQuery().get(0).getDefaultValue());
	}

	@Test
	public void sentMailReachesEachRecipientAndTheSecondHost() throws Exception {
		// Recipients are split on semicolons. Two in To, one in Cc and one in Bcc make four
		// deliveries, and the Bcc header is not kept.
		ActionResult result = new MailUtil().sendMail("alice", null, filter("recipient", "bob@mail.example;carol@mail.example",
				"cc", "dave@mail.example", "bcc", "erin@mail.example", "title", "周报", "content", "本周完成"), null);
		// A null result code means success; the failures below set error.
		assertNull(result.getResult());
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(4, received.length);
		assertEquals("dave@mail.example", received[0].getRecipients(Message.RecipientType.CC)[0].toString());
		assertNull(received[0].getRecipients(Message.RecipientType.BCC));
		assertEquals("周报", received[0].getSubject());
		// The From address is the sending login's own address from ORGMODEL_USER.
		assertEquals("alice@mail.example", received[0].getFrom()[0].toString());
		assertEquals("本周完成", received[0].getContent());
		assertEquals(2, received[0].getRecipients(Message.RecipientType.TO).length);
		// bob's inbox is read from the second host after the send
		assertEquals("收件箱(1)", new PageUtil().getTodoList("bob", null, 1).getItems().get(1).getText());
	}

	@Test
	public void sendMailReportsWhatIsMissing() {
		MailUtil mailUtil = new MailUtil();
		RequestFilter filter = filter("recipient", "bob@mail.example");
		// The login is checked first (absent, unknown, no address), then the recipient. A missing
		// filter and an undeliverable address both return result error, each with its own note.
		assertEquals("登陆用户信息丢失！", mailUtil.sendMail(null, null, filter, null).getResultnotion());
		assertEquals("登录用户没有对应用户信息！", mailUtil.sendMail("nobody", null, filter, null).getResultnotion());
		assertEquals("登录用户没有对应邮件地址！", mailUtil.sendMail("nomail", null, filter, null).getResultnotion());
		assertEquals("收件人为空！", mailUtil.sendMail("alice", null, filter("title", "t"), null).getResultnotion());
		ActionResult noFilter = mailUtil.sendMail("alice", null, null, null);
		assertEquals("error", noFilter.getResult());
		assertEquals("邮件信息丢失！", noFilter.getResultnotion());
		ActionResult failed = mailUtil.sendMail("alice", null, filter("recipient", "bob@"), null);
		assertEquals("error", failed.getResult());
		assertEquals("邮件发送失败！", failed.getResultnotion());
		// None of the failing calls may deliver anything.
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@Test
	public void mailInfoHasSubjectSenderPlainTextAndAttachmentNames() throws Exception {
		// The HTML message goes straight into the mailbox and so becomes message 1. The attachment
		// mail sent next becomes message 2.
		MimeMessage html = new MimeMessage(GreenMailUtil.getSession(SMTP));
		html.setFrom("sender@mail.example");
		html.setSubject("通知");
		html.setContent("<p>明天<b>开会</b></p>", "text/html;charset=UTF-8");
		greenMail.setUser("alice@mail.example", "alicepw").deliver(html);
		GreenMailUtil.sendAttachmentEmail("alice@mail.example", "sender@mail.example", "附件邮件", "见附件",
				"内容".getBytes(StandardCharsets.UTF_8), "text/plain", "report.txt", "报告", SMTP);
		MailUtil mailUtil = new MailUtil();
		// Content items run subject, sender, body. The HTML body is reduced to its text, which may
		// carry surrounding whitespace, hence the trim.
		ContentModel first = mailUtil.getMailInfo("alice", "1");
		assertEquals("通知", first.getContentItems().get(0).getNotice());
		assertEquals("sender@mail.example", first.getContentItems().get(1).getNotice());
		assertEquals("正文:", first.getContentItems().get(2).getTitle());
		assertEquals("明天开会", first.getContentItems().get(2).getNotice().trim());
		assertTrue(first.getAttachmentList().isEmpty());
		ContentModel second = mailUtil.getMailInfo("alice", "2");
		assertEquals("附件邮件", second.getContentItems().get(0).getNotice());
		assertEquals("见附件", second.getContentItems().get(2).getNotice());
		assertEquals("report.txt", second.getAttachmentList().get(0).getName());
	}

	private static long openPop3Connections() throws Exception {
		// Each line of /proc/net/tcp gives addresses as hex IP:port. Field 2 is the remote address
		// and state 01 is ESTABLISHED, so this counts client connections to the POP3 port over
		// IPv4 and IPv6. It needs Linux.
		String port = String.format(":%04X", POP3.getPort());
		long open = 0;
		for (String table : new String[] { "/proc/net/tcp", "/proc/net/tcp6" }) {
			for (String line : Files.readAllLines(Paths.get(table))) {
				String[] fields = line.trim().split("\\s+");
				if (fields[2].endsWith(port) && fields[3].equals("01")) open++;
			}
		}
		return open;
	}

	@Test
	public void inboxClosesItsConnectionsAndReportsAWrongPassword() throws Exception {
		mailTo("alice@mail.example", 1);
		// A baseline is taken first so that unrelated connections don't matter. After the menu,
		// inbox and message reads the count must be back where it was.
		long open = openPop3Connections();
		PageUtil pageUtil = new PageUtil();
		pageUtil.getTodoList("alice", null, 1);
		pageUtil.getTodoList("alice", catelog("9999/2"), 1);
		new MailUtil().getMailInfo("alice", "1");
		assertEquals(open, openPop3Connections());
		// This login's address has a mailbox, but its stored password does not match it, so the
		// inbox read must throw AuthenticationFailedException rather than show an empty box.
		user("dave", "戴夫", "alice@mail.example", "wrongpw", "9999/0001");
		assertThrows(AuthenticationFailedException.class, () -> pageUtil.getTodoList("dave", null, 1));
	}

	@Test
	public void receiveMailPrintsTheNamedInbox() throws Exception {
		// receiveMail takes no login, so the test mails the account whose login is its address and
		// looks for the printed subject and body lines.
		mailTo("user@mail.example", 1);
		String out = printed(() -> {
			try {
				new MailUtil().receiveMail();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertTrue(out, out.contains("邮件标题:主题1"));
		assertTrue(out, out.contains("邮件正文:正文1"));
	}

	@Test
	public void demoChecksEmailAddresses() {
		String out = printed(() -> demo.main(new String[0]));
		// Output is split on any line break. Four address checks are expected, and only the first
		// is true.
		assertEquals(List.of("true", "false", "false", "false"), List.of(out.trim().split("\\R")));
	}
}
