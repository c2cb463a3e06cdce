/*
 * Builds the paged mailbox views for the WAP client. getTodoList picks a view by category value.
 * The root (blank or "9999") shows a compose entry "9999/1" and an inbox entry "9999/2". The value
 * "9999/2" shows one page of inbox subjects through getINBOX. Each count or page opens a fresh
 * POP3 inbox through MailUtil.getFolder and closes it again. getMissions supplies the compose
 * form, whose field names MailUtil.sendMail reads back.
 */
package com.pritator.wap.thirdparty.util;

import com.pritator.util.Converter;
import com.pritator.wap.proxy.model.content.CateLogModel;
import com.pritator.wap.proxy.model.content.CategoryItemModel;
import com.pritator.wap.proxy.model.content.ListModel;
import com.pritator.wap.proxy.model.filter.FilterModel;
import com.pritator.wap.proxy.model.filter.QueryModel;
import com.eway.framework.basecomponent.services.security.encrypt.PasswordEncryptService;
import com.eway.framework.basecomponent.services.security.encrypt.PasswordEncryptServiceImpl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

public class PageUtil {
	
	/**
	 * These are the suffixes after "9999/" in category values: "1" is compose and "2" is the
	 * inbox.
	 */
	public static  String sendMail = "1";
	public static  String receiveMail = "2";
	/**
	 * Parsed when each instance is created, so a non-numeric mail.pageSize makes construction
	 * throw NumberFormatException.
	 */
	private final int pageSize = Integer.parseInt(WirelessConfig.getString("mail.pageSize"));
	
	
	/**
	 * 邮件总条数
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public Integer  getSizeOfTodoList(String userId,String catelog) throws Exception {
		// Only the inbox category "2" is counted. Any other category returns 0 without connecting.
		if(FrameworkUtil.convertToNull(userId).equals("")||!catelog.equals(receiveMail))
		   return 0;
		Hashtable hash = FrameworkUtil.getUserByLoginName(userId);
		if(null==hash||hash.isEmpty())return 0;
		PasswordEncryptService service = new PasswordEncryptServiceImpl();
		String email = FrameworkUtil.convertToNull(hash.get("email").toString());
		String password = FrameworkUtil.convertToNull(hash.get("password").toString());
		String regServer = FrameworkUtil.convertToNull(hash.get("regServer").toString());
		if(!password.equals("")) password = service.decryptPassword(password);
		// A missing address or server group gives 0 before any connection is tried.
		if(email.equals("")||regServer.equals(""))return 0;
		Folder  folder = MailUtil.getFolder(email,password,regServer);
		int count = folder.getMessageCount();
		MailUtil.closeFolder(folder);
		return count;

	}
	
	/**
	 * 邮件总页数
	 * @param userId
	 * @param catelog
	 * @param countPerPage
	 * @return
	 * @throws Exception
	 */
	public Integer getPageCount(String userId,CateLogModel catelog,Integer countPerPage) throws Exception {
		// The page size always comes from mail.pageSize, whatever value is passed in.
		countPerPage = Integer.parseInt(WirelessConfig.getString("mail.pageSize"));
		// Keeps the text after the last "/", so "9999/2" becomes "2".
		String catelogvaule = catelog.getValue().substring(catelog.getValue().lastIndexOf("/")+1);
		int size = this.getSizeOfTodoList(userId,catelogvaule);
		if(size>0){
			// Rounds up: 23 messages at 10 per page gives 2 + 1 = 3 pages.
			int count = size/countPerPage+(size%countPerPage>0?1:0);
			return count;
		}
		return 0;
	}
	  
	/**
	 * 当前页邮件列表
	 * @param userId
	 * @param catelog
	 * @param pageNo
	 * @return
	 * @throws Exception
	 */
	public ListModel getTodoList(String userId,CateLogModel catelog,Integer pageNo) throws Exception {
		ListModel lm = new ListModel();
		List list = new ArrayList();
		if (catelog != null)
			lm.setCategoryid(Converter.getParentPath(Converter.null2Blank(catelog.getValue())));
		// The inbox label shows a live count, so drawing the root view opens a mail connection.
		if (catelog == null ||"".equals(catelog.getValue()) || "9999".equals(catelog.getValue())){
			CategoryItemModel item = new CategoryItemModel();
			item.setText("写邮件");
			item.setCategoryid("9999/"+sendMail);
			CategoryItemModel item1 = new CategoryItemModel();
			item1.setText("收件箱("+this.getSizeOfTodoList(userId,receiveMail)+")");
			item1.setCategoryid("9999/"+receiveMail);
			list.add(item);
			list.add(item1);
		}else{
			String  catelogvaule = catelog.getValue();
			// The compose category "9999/1" leaves the list empty.
			if(catelogvaule.equals("9999/"+sendMail)){
				
			}else if(catelogvaule.equals("9999/"+receiveMail)){
				list = this.getINBOX(userId,catelog,pageNo);
			}
		}
		lm.setItems(list);
		return lm;
	}
	
	
	private List getINBOX(String userId,CateLogModel catelog,Integer pageNo) throws MessagingException{
		// Page numbers below 1 are treated as page 1.
		pageNo = (pageNo<1)?1:pageNo;
		List list = new ArrayList();
		CategoryItemModel item = null;
		Hashtable hash = FrameworkUtil.getUserByLoginName(userId);
		int countPerPage = Integer.parseInt(WirelessConfig.getString("mail.pageSize"));
		if(null==hash||hash.isEmpty()) return list;
		PasswordEncryptService service = new PasswordEncryptServiceImpl();
		String email = FrameworkUtil.convertToNull(hash.get("email").toString());
		String password = FrameworkUtil.convertToNull(hash.get("password").toString());
		String regServer = FrameworkUtil.convertToNull(hash.get("regServer").toString());
		if(!password.equals("")) password = service.decryptPassword(password);
		if(email.equals("")||regServer.equals(""))return list;
		Folder  folder = MailUtil.getFolder(email,password,regServer);
		try {
			int count = folder.getMessageCount();
			if(count>0){
				// With 23 messages at 10 per page there are 3 pages: page 2 asks for messages 11
				// to 20, and the last page asks for 21 to 23. A page past the end, such as 5,
				// starts at 41, which is above the count, so the array and the list come back
				// empty.
				int pagecount = count/countPerPage+(count%countPerPage>0?1:0);
				List size = new ArrayList();
				if(pageNo<pagecount){
					for(int i=((pageNo-1)*countPerPage)+1;i<=pageNo*countPerPage;i++)size.add(i);
				}else{
					for(int i=((pageNo-1)*countPerPage)+1;i<=count;i++)size.add(i);
				}
				Object[] obs = size.toArray();
				int lsize = size.size();
				int[] messageSize = new int[lsize];
				for(int i=0;i<lsize;i++)messageSize[i] = (Integer)obs[i];
				Message[] message = folder.getMessages(messageSize);
				if(message!=null)
					for(int i=0;i<message.length;i++){
					    Message msg=message[i];
						item = new CategoryItemModel();
						// Each item keeps the inbox category and uses the message number as its
						// entry id for opening the message.
						item.setCategoryid(catelog.getValue());
						item.setText(FrameworkUtil.convertToNull(msg.getSubject()));
						item.setEntryid(String.valueOf(msg.getMessageNumber()));
						list.add(item);
					}
			}
		} catch (MessagingException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// The folder and its store are closed here on success and on failure alike.
			MailUtil.closeFolder(folder);
		}
		return list;
	}
	

	public FilterModel getMissions(String userId,
						String entryId,
						String type) throws Exception {
		FilterModel model = new FilterModel();
		List querys = new ArrayList();
		// A non-blank entryId pre-fills the recipient field; otherwise the field starts empty.
		if(FrameworkUtil.convertToNull(entryId).equals("")){
			querys.add(new QueryModel("收件人","input","recipient"));
		}else{
			QueryModel query = new QueryModel();
			query.setDisplayname("收件人");
			query.setDefaultValue(entryId);
			query.setName("recipient");
			query.setType("input");
			querys.add(query);
		}
		// These field names are the keys MailUtil.sendMail looks for in the submitted filter.
		querys.add(new QueryModel("抄送","input","cc"));
		querys.add(new QueryModel("密送","input","bcc"));
		querys.add(new QueryModel("主题","input","title"));
		querys.add(new QueryModel("正文","textarea","content"));
		model.setQuery(querys);
		return model;
	}
}
