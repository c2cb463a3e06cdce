/*
 * Sends, lists and reads mail for a logged-in user. The user's address, encrypted password and
 * server group come from FrameworkUtil.getUserByLoginName. Sending goes over SMTP with fixed
 * credentials from WirelessConfig. Reading goes over POP3: getFolder opens the user's INBOX
 * read-only on host1 or host2, picked by the regServer flag, and each caller must pass that folder
 * to closeFolder afterwards, which also closes the store. getMailInfo reads entityId as a folder
 * message number, the same numbers PageUtil.getINBOX stores as entry ids.
 */
package com.pritator.wap.thirdparty.util;

import com.pritator.wap.proxy.model.ActionResult;
import com.pritator.wap.proxy.model.content.AttachmentModel;
import com.pritator.wap.proxy.model.content.ContentItemModel;
import com.pritator.wap.proxy.model.content.ContentModel;
import com.pritator.wap.proxy.model.filter.ParamBean;
import com.pritator.wap.proxy.model.filter.RequestFilter;
import com.pritator.wap.proxy.model.flow.RequestActionModel;
import com.eway.framework.basecomponent.services.security.encrypt.PasswordEncryptService;
import com.eway.framework.basecomponent.services.security.encrypt.PasswordEncryptServiceImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MailUtil {
	
	/**
	 * 发邮件
	 * @param userId
	 * @param entityId
	 * @param filter
	 * @param action
	 * @return
	 */
	public ActionResult sendMail(String userId,String entityId,RequestFilter filter,RequestActionModel action){
		// The result is only filled in on failure, with "error" and a reason. On success it is
		// returned as constructed.
		ActionResult result = new ActionResult();
		if(!FrameworkUtil.convertToNull(userId).equals("")){
			Hashtable hash = FrameworkUtil.getUserByLoginName(userId);
			String email = "";
			String regServer = "";
			if(null==hash||hash.isEmpty()){
				result.setResult("error");
				result.setResultnotion("登录用户没有对应用户信息！");
				return result;
			}else{
				// A non-empty table always holds non-null email, password and regServer values, so
				// toString is not called on null here.
				email = FrameworkUtil.convertToNull(hash.get("email").toString());
				if(email.equals("")){
					result.setResult("error");
					result.setResultnotion("登录用户没有对应邮件地址！");
					return result;
				}
				regServer = FrameworkUtil.convertToNull(hash.get("regServer").toString());
			}
			// The filter carries the fields that PageUtil.getMissions builds: recipient, cc, bcc,
			// title and content.
			if(filter!=null&&filter.getFilter()!=null&&!filter.getFilter().isEmpty()){
				Properties props = new Properties();
				// The SMTP host comes from the mail.pop3.host1 or host2 keys, picked by the same
				// flag getFolder uses, so sending and reading go to the same server group.
				if(regServer.equals("1"))
					props.setProperty("mail.smtp.host", WirelessConfig.getString("mail.pop3.host1"));
				else props.setProperty("mail.smtp.host", WirelessConfig.getString("mail.pop3.host2"));
				props.put("mail.smtp.port", WirelessConfig.getString("mail.smtp.port"));
				props.put("mail.smtp.auth", WirelessConfig.getString("mail.smtp.auth"));
				List params = filter.getFilter();
				String recipient = "";
				String cc = "";
				String bcc = "";
				String title = "";
				String content = "";
				// Names not listed here are ignored. If a name repeats, its last value wins.
				for (Iterator iterator = params.iterator(); iterator.hasNext();) {
					ParamBean bean = (ParamBean) iterator.next();
					if(bean.getName().equals("recipient"))recipient = bean.getValue();
					else if(bean.getName().equals("cc"))cc = bean.getValue();
					else if(bean.getName().equals("bcc"))bcc = bean.getValue();
					else if(bean.getName().equals("title"))title = bean.getValue();
					else if(bean.getName().equals("content"))content = bean.getValue();
				}
				if(FrameworkUtil.convertToNull(recipient).equals("")){
					result.setResult("error");
					result.setResultnotion("收件人为空！");
					return result;
				}
				// The authenticator logs in with mail.auth.user and mail.auth.password from the
				// config, not the user's stored password. The user's own address is used only as
				// the From address.
				Authenticator auth= new myAuthenticator();
				Session session;
				try {
					session = Session.getInstance(props, auth);
					Message msg=new MimeMessage(session); 
					msg.setFrom(new InternetAddress(email)); 
					String recipients[]=recipient.split(";");
					InternetAddress iaArr[]=new InternetAddress[recipients.length];
		           for(int i=0;i<recipients.length;i++)
		                 iaArr[i]=new InternetAddress(recipients[i]);
		           msg.setRecipients(Message.RecipientType.TO, iaArr);//收件人	
		           // InternetAddress.parse expects a comma-separated list, so semicolons are
		           // turned into commas first.
		           if(!FrameworkUtil.convertToNull(cc).equals(""))
		        	   msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc.replace(';', ',')));//抄送
		           if(!FrameworkUtil.convertToNull(bcc).equals(""))
		        	   msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc.replace(';', ',')));//密送
		           msg.setSubject(title); 
		           msg.setSentDate(new Date());
		           msg.setText(content);
		           Transport.send(msg);//发邮件
		
				} catch (Exception e) {
					e.printStackTrace();
					result.setResult("error");
					result.setResultnotion("邮件发送失败！");
				}
			}else{
				result.setResult("error");
				result.setResultnotion("邮件信息丢失！");
				
			}
		}else{
			result.setResult("error");
			result.setResultnotion("登陆用户信息丢失！");
		}
		return result;
	}
	
	
	
	/**
	 * Logs in to one fixed mailbox (mail.receive.user) on host1 and prints each message's subject,
	 * content and number to standard output. For a part with a file name, it prints only the name
	 * and the configured mail.filePath.
	 */
	public void receiveMail() throws Exception{
		Properties props = new Properties();
		props.setProperty("mail.pop3.port", WirelessConfig.getString("mail.pop3.port"));
		props.setProperty("mail.pop3.host",WirelessConfig.getString("mail.pop3.host1"));
		props.setProperty("mail.pop3.auth", WirelessConfig.getString("mail.pop3.auth"));
		Authenticator auth= new myAuthenticator();
		Session session=Session.getInstance(props,auth);
		Store store = session.getStore(WirelessConfig.getString("mail.store"));
		store.connect(WirelessConfig.getString("mail.pop3.host1"), WirelessConfig.getString("mail.receive.user"), WirelessConfig.getString("mail.receive.password"));
		Folder f = store.getDefaultFolder();
		Folder folder = f.getFolder("INBOX");
		folder.open(Folder.READ_ONLY);
		int[] size={1,3};
		Message message[] = folder.getMessages();
		for(int i=0;i<message.length;i++){
			System.out.println("-------------------第"+i+" 封邮件------------");
			Message msg=message[i];
			int nu=msg.getMessageNumber();
			System.out.println("邮件标题:"+msg.getSubject()); 
			System.out.println("邮件正文:"+msg.getContent()); 
			System.out.println("邮件编号"+msg.getMessageNumber());
			// For a multipart message, each part without a file name is treated as body text and
			// printed.
			if(msg.getContent() instanceof Multipart){
				Multipart mp = (Multipart)msg.getContent();
				for(int t=0;t<mp.getCount();t++){
					BodyPart part = mp.getBodyPart(t);
					String fileName = part.getFileName();
					if(fileName==null){
						System.out.println(part.getContent());
					}else{
						String filepath = WirelessConfig.getString("mail.filePath");
						System.out.println("文件 "+fileName+"保存在"+filepath);
					}
				}
			}
		}
		closeFolder(folder);
		
	}
	
	
	/**
	 * 获取邮件详情
	 * @param userId
	 * @param entityId
	 * @return
	 * @throws Exception
	 */
	public ContentModel getMailInfo(String userId,String entityId) throws Exception{
		// Blank ids or an unknown user give back an empty ContentModel rather than an exception.
		ContentModel content = new ContentModel();
		if(FrameworkUtil.convertToNull(userId).equals("")
				||FrameworkUtil.convertToNull(entityId).equals(""))return content;
		Hashtable hash = FrameworkUtil.getUserByLoginName(userId);
		if(null==hash||hash.isEmpty())return content;
		PasswordEncryptService service = new PasswordEncryptServiceImpl();
		String email = FrameworkUtil.convertToNull(hash.get("email").toString());
		String password = FrameworkUtil.convertToNull(hash.get("password").toString());
		String regServer = FrameworkUtil.convertToNull(hash.get("regServer").toString());
		// The stored password is encrypted, so it is decrypted before the POP3 login. A blank
		// password is passed on unchanged.
		if(!password.equals("")) password = service.decryptPassword(password);
		
		Folder folder = getFolder(email,password,regServer);
		// entityId must be a number from 1 to the message count. Non-numeric text throws
		// NumberFormatException, and the folder throws IndexOutOfBoundsException for a number out
		// of range.
		Message msg = folder.getMessage(Integer.parseInt(entityId));
		if(msg!=null){
			List list = new ArrayList();
			Address[] address = msg.getFrom();
			String from = "";
			// All sender addresses are joined with no separator between them.
			for(int i=0;i<address.length;i++){
				from +=getDisplayAddress(address[i]); 
			}
			list.add(new ContentItemModel("标题:",FrameworkUtil.convertToNull(msg.getSubject())));
			list.add(new ContentItemModel("来自:",from));
			// The body is the first non-attachment text that getText finds, with HTML tags
			// stripped afterwards.
			list.add(new ContentItemModel("正文:",FrameworkUtil.claerHTML(FrameworkUtil.convertToNull(getText(msg)))));
			content.setContentItems(list);
			List attachList = new ArrayList();
			// Only parts that carry a file name are listed as attachments, by name alone; their
			// content is not read.
			if(msg.getContent() instanceof Multipart){
				Multipart mp = (Multipart)msg.getContent();
				for(int t=0;t<mp.getCount();t++){
					BodyPart part = mp.getBodyPart(t);
					String fileName = part.getFileName();
					if(fileName==null){
						System.out.println(part.getContent());
					}else{
						AttachmentModel attach = new AttachmentModel();
						attach.setName(fileName);
						attachList.add(attach);
					}
				}
			}
			content.setAttachmentList(attachList);
		}
		closeFolder(folder);
		return content;
	}
	
	/**
	 * 邮件正文：多部分邮件取第一个不是附件的部分
	 */
	private String getText(Part part) throws Exception{
		// Recurses into nested multiparts and follows the first part without a file name at each
		// level. For example, a mixed message whose first part is an alternative multipart yields
		// that alternative's first part. It returns "" when every part has a file name.
		// Non-multipart content is returned through toString.
		Object content = part.getContent();
		if(content instanceof Multipart){
			Multipart mp = (Multipart)content;
			for(int t=0;t<mp.getCount();t++){
				BodyPart bodyPart = mp.getBodyPart(t);
				if(bodyPart.getFileName()==null) return getText(bodyPart);
			}
			return "";
		}
		return content.toString();
	}
	
	/**
	 * An address with a personal name shows as "Name <addr>"; any other address uses its toString.
	 */
	private String getDisplayAddress(Address address) {
	   String pers = null, addr = null;
	   if (address instanceof InternetAddress) {
	      pers = ((InternetAddress) address).getPersonal();
	      if (pers != null) {
	         // 这块主要用于显示中文
	         addr = pers + " " + "<" + ((InternetAddress) address).getAddress() + ">";
	      } else {
	         addr = address.toString();
	      }
	   } else {
	      addr = address.toString();
	   }
	
	   return addr;
	}
	
	
	
	/**
	 * Flag "1" selects host1, and any other value selects host2. The session has no authenticator
	 * because the user's own address and password go straight to connect. Failures are printed and
	 * rethrown, so callers see login errors.
	 */
	public static Folder getFolder(String email,String password,String flag) throws MessagingException{
		Properties props = new Properties();
		props.setProperty("mail.pop3.port", WirelessConfig.getString("mail.pop3.port"));
		if(flag.equals("1")){
			props.setProperty("mail.pop3.host",WirelessConfig.getString("mail.pop3.host1"));
		}else{
			props.setProperty("mail.pop3.host",WirelessConfig.getString("mail.pop3.host2"));
		}
		props.setProperty("mail.pop3.auth", WirelessConfig.getString("mail.pop3.auth"));
		Session session;
		Folder folder = null;
		try {
			session = Session.getInstance(props,null);
			Store store = session.getStore(WirelessConfig.getString("mail.store"));
			store.connect(props.getProperty("mail.pop3.host"), email,password);
			Folder f = store.getDefaultFolder();
			folder = f.getFolder("INBOX");
			folder.open(Folder.READ_ONLY);
		} catch (MessagingException e) {
			e.printStackTrace();
			throw e;
		}
		return folder;
	}
	
	/**
	 * 关闭收件箱及其连接
	 */
	public static void closeFolder(Folder folder) throws MessagingException{
		// close(false) closes the folder without expunging anything. The store it came from is
		// closed after it, ending the connection.
		folder.close(false);
		folder.getStore().close();
	}
	
	
	/**
	 * 验证邮件密码
	 */
	private static class myAuthenticator extends Authenticator
	{
		/**
		 * Returns the same config credentials on every call, whoever the sender is.
		 */
		public PasswordAuthentication getPasswordAuthentication()
	    {
	      return new PasswordAuthentication(WirelessConfig.getString("mail.auth.user"), WirelessConfig.getString("mail.auth.password"));
	    }
	}
	
	
}
