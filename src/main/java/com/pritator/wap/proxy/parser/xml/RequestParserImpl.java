/*
 * Turns an XML request string into a RequestModel, dispatches it by its type to a handler, and
 * returns that handler's XML reply. The path runs parse, then doRequest, then getBaseResponse to
 * copy the shared request fields into a ResponseModel, then one handler. Each handler calls
 * BusinessService (or MonitorService) and renders the result through ResponseParser;
 * getParticipants also rewrites the rendered XML through setAllSelectedUsers. All services are
 * looked up once per instance from a Spring XML context and shared by every handler. Most handlers
 * catch service exceptions, mark the response type "error" with requestService's error model, and
 * still render XML from whatever data they have.
 */
package com.pritator.wap.proxy.parser.xml;

import com.pritator.util.Converter;
import com.pritator.wap.proxy.model.ActionResult;
import com.pritator.wap.proxy.model.RequestModel;
import com.pritator.wap.proxy.model.ResponseModel;
import com.pritator.wap.proxy.model.content.AttachmentModel;
import com.pritator.wap.proxy.model.content.CateLogModel;
import com.pritator.wap.proxy.model.content.ContentModel;
import com.pritator.wap.proxy.model.content.ListModel;
import com.pritator.wap.proxy.model.filter.FilterModel;
import com.pritator.wap.proxy.model.filter.ParamBean;
import com.pritator.wap.proxy.model.filter.RequestFilter;
import com.pritator.wap.proxy.model.flow.Entity;
import com.pritator.wap.proxy.model.flow.FlowModel;
import com.pritator.wap.proxy.model.flow.OpinionListModel;
import com.pritator.wap.proxy.model.flow.OpinionModel;
import com.pritator.wap.proxy.model.flow.RequestActionModel;
import com.pritator.wap.proxy.model.flow.UserActionModel;
import com.pritator.wap.proxy.request.RequestService;
import com.pritator.wap.thirdparty.service.BusinessService;
import com.pritator.wap.thirdparty.service.MonitorService;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 解析请求xml，处理后生成响应xml
 */
public class RequestParserImpl implements RequestParser {
	
	/**
	 * Package-private and static, so one logger serves every instance; parse logs the finished
	 * response XML through it at debug level.
	 */
	static final Logger LOG = Logger.getLogger(RequestParserImpl.class);

	private  BusinessService businessService;
	private  BusinessService jingfenService;
	
	/**
	 * Turns a populated ResponseModel plus handler-specific data into the response XML string.
	 */
	private ResponseParser responseParser;
	
	/**
	 * Supplies the shared error ActionResult, reads named params out of a RequestFilter, converts
	 * filters to maps and classifies action results.
	 */
	private RequestService requestService;
	/**
	 * Used only for the "monitor" request type, whose scan result is returned as is, without going
	 * through responseParser.
	 */
	private MonitorService monitorService;

	
	/**
	 * Each instance builds its own bean factory from the classpath context file; a missing bean
	 * name or a bean of the wrong type makes construction fail with an exception.
	 */
	public RequestParserImpl(){
		// The leading slash is dropped by ClassPathResource, so the file is looked up at
		// META-INF/spring/context.xml on the classpath.
		BeanFactory factory=new XmlBeanFactory(new ClassPathResource("/META-INF/spring/context.xml"));
		businessService=(BusinessService)factory.getBean("businessService");
		jingfenService=(BusinessService)factory.getBean("jingfenService");
		responseParser=(ResponseParser)factory.getBean("responseParser");
		requestService=(RequestService)factory.getBean("requestService");
		monitorService=(MonitorService)factory.getBean("monitorService");
		
	}

	/**
	 * 创建不加载外部实体的SAXReader
	 */
	private static SAXReader createSafeReader(){
		// Built fresh for each call because SAXReader is not shared between threads here; parse is
		// the caller.
		SAXReader reader = new SAXReader();
		// Turns off expansion of external general and parameter entities and stops the external
		// DTD from loading, so the request text is parsed without reading outside resources.
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// If the underlying parser rejects a feature, only a warning is logged and the reader
			// is still returned with whatever features were set before the failure.
			LOG.warn("无法禁用外部实体", e);
		}
		// Parsing then proceeds with the reader's default behaviour for any feature that could not
		// be set.
		return reader;
	}

	/**
	 * Reads every child of every request element into one RequestModel, then hands it to doRequest
	 * once. Children are matched by exact, case-sensitive element name; unknown names are ignored.
	 * When the same name appears more than once, the later element overwrites the earlier value.
	 */
	public String parse(String _request){
		LOG.info("开始解析请求字串......");
        String responseXML = null;
	   // Uses createSafeReader so the entity and DTD settings apply to the incoming request.
	   SAXReader	 saxReader = createSafeReader();
	   // Starts as "" rather than null so the equals check after the try works even when parsing
	   // fails before a type element is seen.
	   String type = "" ;
		try {
		   // On malformed XML this throws DocumentException; the catch below only prints it, so
		   // parse then returns null.
		   Document document = saxReader.read(new InputSource(new StringReader(_request))) ;
		   // The XPath matches request elements at any depth, and all of them feed the same
		   // RequestModel.
		   List<Element> list = document.selectNodes("//request") ;
		   RequestModel request = new RequestModel() ;
		    
		    for(Element elem : list){
		    	@SuppressWarnings("unchecked")
				Iterator<Element> iter = elem.elementIterator();
		    	while(iter.hasNext()){
		    		Element requestElement = iter.next();
		    		
		    		String element = null ;
		    		
		    		if(requestElement.getName().equals("sessionid")){
		    			request.setSessionId(Converter.null2Blank(requestElement.getText()));
		    		}	
		    		
		    		if(requestElement.getName().equals("type")){
		    			element = requestElement.getText();	
		    			request.setType(element);
		    			// Kept outside the model so the final log step can tell attachment replies
		    			// apart, even if doRequest is never reached.
		    			type = Converter.null2Blank(element);
		    		}
		    		
		    		if(requestElement.getName().equals("sysid")){
		    			request.setSysid(requestElement.getText());
		    		}	
		    		
		    		if(requestElement.getName().equals("sysname")){
		    			request.setSysname(requestElement.getText());
		    		}			
		    		
		    		if(requestElement.getName().equals("currentselectedusers")){
		    			request.setCurrentSelectedUsers(requestElement.getText());
		    		}
		    		
		    		if(requestElement.getName().equals("date")){
		    			request.setDate(requestElement.getText());
		    		}
		    		
		    		if(requestElement.getName().equals("logontime")){
		    			request.setLogonDate(requestElement.getText());
		    		}
		    		if(requestElement.getName().equals("pagecount")){
		    			request.setPageCount(requestElement.getText());
		    		}
		    		if(requestElement.getName().equals("pageno")){
		    			request.setPageNo(requestElement.getText());
		    		}
		    		
		    		if(requestElement.getName().equals("userid")){
		    			request.setUserid(requestElement.getText());
		    		}
		    		// Both userid and user set the same field, so whichever comes later in the
		    		// document wins.
		    		if(requestElement.getName().equals("user")){
		    			request.setUserid(requestElement.getText());
		    		}
		    		
		    		if(requestElement.getName().equals("categoryid")){
		    			request.setCategoryid(requestElement.getText());
		    		}
		    		
		    		if(requestElement.getName().equals("currentmission")){
		    			request.setCurrentmission(requestElement.getText());
		    		}
		    		
		    		if(requestElement.getName().equals("projectmissions")){
		    			request.setProjectmissions(requestElement.getText());
		    		}
		    		
		    		if(requestElement.getName().equals("entryid")){
		    			request.setEntryid(requestElement.getText());
		    		}			
		    		
		    		if(requestElement.getName().equals("detail")){ 			    			
		    			// True only for the exact text "true"; "TRUE", "1" or " true" all give
		    			// false.
		    			request.setDetail(requestElement.getText().equals("true"));
		    		}
		    		
		    		if(requestElement.getName().equals("flow")){
		    			request.setFlow(requestElement.getText().equals("true"));
		    		}	
		    		
		    		if(requestElement.getName().equals("rows")){
		    			request.setRows(requestElement.getText());
		    		}	
		    		
		    		if(requestElement.getName().equals("columns")){
		    			request.setColumns(requestElement.getText());
		    		}	
		    		
		    		// A comma-separated list of bare user ids, each resolved to a display name
		    		// through businessService.
		    		if(requestElement.getName().equals("allselectedusers")){
		    			List<Entity> users = new ArrayList<Entity>();
		    			request.setAllSelectedUsers(users);
		    			String allSelectedUsers = requestElement.getText();
		    			// An empty allselectedusers element still leaves an empty list on the
		    			// request, because it was set just above.
		    			if(allSelectedUsers!=null){
		    				// For the text "u1,u2" the loop makes two Entities with ids u1 and u2;
		    				// for "" split returns one empty string, so one Entity with id "" is
		    				// looked up.
		    				String[] arrUsers = allSelectedUsers.split(",");
		                    for(String userId:arrUsers){
		                    	Entity user=new Entity();
		                    	String username=null;
		                    	if(userId!=null){
		                    		try {
		                    			user.setId(userId);
		                    			// A name lookup failure ends parsing at once: the error
		                    			// reply below is returned, and no later element is read
		                    			// and doRequest is never called.
		                    			username=businessService.getEntityName(userId);
		                    			user.setName(username);
		                    		}
		                    		catch(Exception e) {
		                    			ResponseModel response=new ResponseModel();
		                    			response.setType("error");
		                    			response.setActionresult(requestService.getErrorModel());
		                    			// The same error model serves as both the response's
		                    			// actionresult and the result passed to the parser.
		                    			return responseParser.parseResult(response, requestService.getErrorModel());
		                    		}
		                    		users.add(user);
		                    	}
		                    }
		                    request.setAllSelectedUsers(users);
		    			}
		    			
		    		}
		    		
		    		if(requestElement.getName().equals("deleteduser")){
		    			request.setDeletedUser(requestElement.getText());
		    		}	
		    		
		    		// Builds the RequestActionModel from the action element's children:
		    		// actiontype, actionname, quickaction, actionnotion and actionuser.
		    		if(requestElement.getName().equals("action")){
		    			
		    			RequestActionModel action = new RequestActionModel () ;
		    			// The node is found again by a document-wide XPath instead of using
		    			// requestElement, so when several action elements exist the first one in
		    			// the document is read each time.
		    			Element actionElement = (Element) document.selectSingleNode("//request/action") ;
		    			
		    			if(actionElement != null){	
		    			
							Iterator<Element> iterAction = actionElement.elementIterator();
			    			
			    			if(iterAction != null){					    				
			    				while(iterAction.hasNext()){		
			    					Element elemAction = iterAction.next();				    					
		    						if(elemAction.getName().equals("actiontype")){
		    							action.setActionType(elemAction.getText());
		    						}
		    						
		    						if(elemAction.getName().equals("actionname")){
		    							action.setActionName(elemAction.getText());
		    						}
		    						if(elemAction.getName().equals("quickaction")){
		    							action.setQuickAction(elemAction.getText());
		    						}
		    						if(elemAction.getName().equals("actionnotion")){
		    							OpinionModel opinion = new OpinionModel() ;
		    							
		    							opinion.setValue(elemAction.getText());
		    							// The leading // makes this XPath search the whole
		    							// document, so the fieldname attribute of the first
		    							// actionnotion anywhere is used, not necessarily this
		    							// element's own.
		    							Attribute attrField = (Attribute) elemAction.selectSingleNode("//actionnotion/@fieldname") ;
		    							if(attrField!=null) opinion.setFieldName(attrField.getValue());
		    							
		    							action.setOpinion(opinion);
		    						}
		    						
		    						// Only user children count; each adds its text as one id, and
		    						// a repeated actionuser element replaces the earlier list.
		    						if(elemAction.getName().equals("actionuser")){
		    							List<String> users = new ArrayList<String>();
		    							Iterator<Element> iterActionUsers = elemAction.elementIterator();
		    							while(iterActionUsers.hasNext()){
		    								Element elUser = iterActionUsers.next();
		    								if(elUser.getName().equals("user")){
		    									users.add(elUser.getText());
		    								}
		    							}
		    							action.setUsers(users);
		    						}
		    						
			    				}
			    			}		    				
		    			}
		    			
		    			// An action element with no children still yields an empty
		    			// RequestActionModel, so request.getAction() is non-null whenever an
		    			// action element appeared.
		    			request.setAction(action);
		    		}
		    		
		    		// Collects every param child into a ParamBean list, taking its name and value
		    		// attributes; services later look params up by name through requestService.
		    		if(requestElement.getName().equals("filter")){
		    			RequestFilter requestFilter=new RequestFilter();
		    			List<ParamBean> listFilter=new ArrayList<ParamBean>();
		    			ParamBean parameterFilter=null;
		    			// Like the action lookup, this reads the first filter element in the
		    			// document, whichever filter element triggered it.
		    			Element filterElement=(Element)document.selectSingleNode("//request/filter");
		    			if(filterElement!=null){
			    			Iterator<Element> iterFilter=filterElement.elementIterator();
			    			if(iterFilter!=null){
			    				while(iterFilter.hasNext()){
			    					Element elemFilter=iterFilter.next();
			    					if(elemFilter.getName().equals("param")){
			    						parameterFilter=new ParamBean();
			    						// Attributes other than name and value are ignored, and a
			    						// missing one leaves that ParamBean field unset.
			    						Iterator iterAttrParam=elemFilter.attributeIterator();
			    						while(iterAttrParam.hasNext()){
			    							Attribute attrParam=(Attribute) iterAttrParam.next();
			    							if(attrParam.getName().equals("name")){
			    								parameterFilter.setName(attrParam.getValue());
			    							}
			    							if(attrParam.getName().equals("value")){
			    								parameterFilter.setValue(attrParam.getValue());
			    							}
			    						}
			    					listFilter.add(parameterFilter);
			    					}
			    					
			    				}
			    				
			    			}
			    			requestFilter.setFilter(listFilter);
		    			}
		    			
		    			// If the filter node is somehow not found, the RequestFilter is still set
		    			// but holds no list.
		    			request.setFilter(requestFilter);
		    		}
		    		
		    		// Each user child carries a display name as text and a packed id attribute;
		    		// the two are merged into one Entity.
		    		if(requestElement.getName().equals("selectedusers")){
		    			List<Entity> listSelectedUsers=new ArrayList<Entity>();
		    			@SuppressWarnings("unchecked")
		    			Iterator iterUsersElement=requestElement.elementIterator();
		    			// Every child element adds an Entity, including children not named user,
		    			// which add an Entity with no fields set.
		    			while(iterUsersElement.hasNext()){
		    				Element selectedUser=(Element)iterUsersElement.next();
		    				Entity user=new Entity();
		    				if(selectedUser.getName().equals("user")){							
		    					user.setName(selectedUser.getText());
		    					Iterator iterAttrUserId=selectedUser.attributeIterator();
		    					while(iterAttrUserId.hasNext()){
		    						Attribute attrUserId=(Attribute)iterAttrUserId.next();
		    						if(attrUserId.getName().equals("id")){
		    							// id属性格式: 用户id;姓名;角色id;角色名;岗位id;岗位名
		    							String userAttrs=attrUserId.getValue();
		    							// 缺少的部分为null，姓名缺少时保留节点文本
		    							String[] attrs=Arrays.copyOf(userAttrs.split("\\;",-1),6);
		    							String userId=attrs[0];
		    							// Only a missing second field falls back to the element
		    							// text: "u1" keeps the text as the name, while "u1;" gives
		    							// an empty string, not null, and so sets an empty name.
		    							String name=attrs[1]!=null?attrs[1]:user.getName();
		    							String roleId=attrs[2];
		    							String roleName=attrs[3];
		    							String positionId=attrs[4];
		    							String positionName=attrs[5];
		    							
		    							user.setId(userId);
		    							user.setName(name);
		    							user.setRoleId(roleId);
		    							user.setRoleName(roleName);
		    							user.setPositionId(positionId);
		    							user.setPositionName(positionName);
		    						}
		    					}		
		    					}									
		    				
		    				listSelectedUsers.add(user);
		    			}
		    			request.setSelectedUsers(listSelectedUsers);
		    		} if(requestElement.getName().equals("selectedorgs")){
		    			List<Entity> listSelectedUsers=new ArrayList<Entity>();
		    			@SuppressWarnings("unchecked")
		    			Iterator iterUsersElement=requestElement.elementIterator();
		    			while(iterUsersElement.hasNext()){
		    				Element selectedUser=(Element)iterUsersElement.next();
		    				Entity user=new Entity();
		    				if(selectedUser.getName().equals("user")){							
		    					user.setName(selectedUser.getText());
		    					Iterator iterAttrUserId=selectedUser.attributeIterator();
		    					while(iterAttrUserId.hasNext()){
		    						Attribute attrUserId=(Attribute)iterAttrUserId.next();
		    						if(attrUserId.getName().equals("id")){
		    							String userAttrs=attrUserId.getValue();
		    							// 缺少的部分为null，姓名缺少时保留节点文本
		    							String[] attrs=Arrays.copyOf(userAttrs.split("\\;",-1),6);
		    							String userId=attrs[0];
		    							String name=attrs[1]!=null?attrs[1]:user.getName();
		    							String roleId=attrs[2];
		    							String roleName=attrs[3];
		    							String positionId=attrs[4];
		    							String positionName=attrs[5];
		    							
		    							user.setId(userId);
		    							user.setName(name);
		    							user.setRoleId(roleId);
		    							user.setRoleName(roleName);
		    							user.setPositionId(positionId);
		    							user.setPositionName(positionName);
		    						}
		    					}		
		    					}									
		    				
		    				listSelectedUsers.add(user);
		    			}
		    			request.setSelectedOrgs(listSelectedUsers);
		    		} 
		    		
		    	}
		    }
		    
		    // Only reached once every child has been read, so every handler sees the fully built
		    // model.
		    responseXML = doRequest(request);

		} catch (DocumentException e) {
			// Only the stack trace is printed; responseXML stays null, and that null is what the
			// caller receives.
			e.printStackTrace();
		}	
		// Attachment replies are logged as a fixed message instead of the full XML.
		if(type.equals("attachment")){
			LOG.debug("<response>打开附件</response>");	
		}else{
			LOG.debug("结果:\n"+responseXML);
		}
		return responseXML ;		
	}
	
	/**
	 * 处理请求，返回处理后的元数据xml
	 * @param request 请求对象
	 * @return 
	 */
	public String doRequest(RequestModel request){
		// An unknown or missing type matches no branch, so null is returned. The base response is
		// still built first, including the name lookup in getBaseResponse.
		LOG.info("处理请求. type:" + request.getType());
		String result = null ;
		String requestType = request.getType() ;
		//加上部分公共信息，生成基本的response对象
		ResponseModel response = getBaseResponse(request) ;
		
		if(requestType != null){
			
			if(requestType.equals("entrynumber")){//菜单 获取各应用中待办【条目】数量
				result = getEntryNumber(request, response) ;
				
			}else if(requestType.equals("wapdata")){//一览
				result = getWapData(request, response) ;
				
			}else if(requestType.equals("action")){//办理
				result =  getActionData(request, response) ;				
				
			}else if(requestType.equals("opinionlist")){//获取意见列表							
				result =  getOpinionList(request, response) ;
				
			}else if(requestType.equals("orgdata")){//选择人							
				result = getParticipants(request, response) ;	
				
			}else if(requestType.equals("customopinion")){//获取用户意见	
				result = getCustomOpinons(request, response) ;
				
			}else if(requestType.equals("tasklist")){//下一待办人							
				result = getTaskList(request, response) ;
				
			}else if(requestType.equals("callback")){//追回流程							
				result = getWorkflowCallback(request, response) ;
				
			}else if(requestType.equals("needmission")){//获取行政调度任务							
				result =  getMissions(request, response) ;
				
			}else if(requestType.equals("needmission2")){//获取合同签章任务							
				result = getMissions2(request, response) ;
				
			}else if(requestType.equals("attachment")){//打开附件							
				result = getAttachment(request, response) ;	
				
			}else if(requestType.equals("writeopinion")){//增加意见							
				result = WriteOpinion(request, response) ;
			}else if(requestType.equals("monitor")){//监控
				// The monitor reply ignores the response model just built, so any error mark set
				// by getBaseResponse has no effect on it.
				result = monitorService.scan() ;
			}
		}
		
		return result ;
	}

	/**
	 * 生成包含请求公共信息的基本response对象
	 * @param request
	 * @return response
	 */
	public ResponseModel getBaseResponse(RequestModel request){
		// Copies the common request fields so every handler starts from the same response. An
		// error in this method only marks the response, and the handler still runs.
		ResponseModel response = new ResponseModel() ;
		response.setType(request.getType());
		response.setUser(request.getUserid()) ; 
		
		// Without a user id no name lookup happens, and the username stays unset.
		if(request.getUserid() != null){
			try {
				response.setUsername(businessService.getEntityName(request.getUserid())) ;
			} catch (Exception e) {
				response.setType("error");
				response.setActionresult(requestService.getErrorModel());
			}
		}
		
		response.setSysid(request.getSysid()) ;
		response.setSysname(request.getSysname()) ;
		response.setCategoryid(request.getCategoryid()) ;
		response.setEntryid(request.getEntryid()) ;
		response.setSessionId(request.getSessionId());
		response.setSelectedUsers(request.getSelectedUsers()) ;
		response.setLogonDate(request.getLogonDate()) ;
		response.setRows(request.getRows()) ;
		response.setColumns(request.getColumns()) ;
		response.setPageCount(request.getPageCount()) ;
		response.setPageNo(request.getPageNo()) ;
		response.setDate(request.getDate()) ;
		response.setAction(request.getAction()) ;
		// This sets the same value as the earlier call; the append step below depends on it having
		// been done.
		response.setSelectedUsers(request.getSelectedUsers()) ;
		response.setDeletedUser(request.getDeletedUser());
		response.setAllSelectedUsers(request.getAllSelectedUsers()) ;
		response.setCurrentSelectedUsers(request.getCurrentSelectedUsers()) ;
		
		Entity currentUser = new Entity() ;
		// currentselectedusers is treated as a single id and appended as an Entity with only that
		// id, after the users parsed from selectedusers.
		if(request.getCurrentSelectedUsers()!=null){
			currentUser.setId(request.getCurrentSelectedUsers());
			// The Entity is appended to whatever list response.getSelectedUsers returns; a new
			// list is made only when none was parsed.
			List<Entity> newSelectedUsers = response.getSelectedUsers() ;
			if(newSelectedUsers==null){
				newSelectedUsers = new ArrayList<Entity>();
			}
			newSelectedUsers.add(currentUser) ;
			response.setSelectedUsers(newSelectedUsers);
		}
		
		// Filter params overwrite the mission fields on the request itself, so this must run
		// before they are copied to the response below. The values are whatever getParamValue
		// returns, which replaces any currentmission or projectmissions elements that were parsed.
		if(request.getFilter()!=null){
			RequestFilter requestFilter=request.getFilter();
			request.setCurrentmission(requestService.getParamValue(requestFilter, "currentmission"));
			request.setProjectmissions(requestService.getParamValue(requestFilter, "projectmissions"));
			try{
				// One id is wrapped as a one-element list with its looked-up name; if the param is
				// absent, the request's selected mission users stay as they were.
				String selectedMissionUser=requestService.getParamValue(requestFilter, "selectedmissionusers");
				if(selectedMissionUser!=null){
					List<Entity> selectedMissUsers=new ArrayList<Entity>();
					Entity selectedEntity=new Entity();
					selectedEntity.setId(selectedMissionUser);
					selectedEntity.setName(businessService.getEntityName(selectedMissionUser));
					selectedMissUsers.add(selectedEntity);
					request.setSelectedmissionusers(selectedMissUsers);
				}
			}
			catch(Exception e){
				e.printStackTrace();
				response.setType("error");
				response.setActionresult(requestService.getErrorModel());
			}
		}
		
		// These three copies come last so the response sees the values just taken from the filter.
		response.setCurrentmission(request.getCurrentmission());
		response.setProjectmissions(request.getProjectmissions());
		response.setSelectedmissionusers(request.getSelectedmissionusers());
		return response ;
	}
	
	
	/**
	 * 获取各应用中待办数量
	 * @param request
	 * @param response
	 * @return 
	 */
	public String getEntryNumber(RequestModel request, ResponseModel response){ 
		// num stays 0 when the count lookup fails, so the reply still renders with a zero count,
		// marked as an error.
		String xml = null ;
		int num=0;
		try {
			num=businessService.getSizeOfTodoList(request.getUserid(), null);
		}
		catch(Exception e){
			e.printStackTrace();
			response.setType("error");
			response.setActionresult(requestService.getErrorModel());
		}
		xml = responseParser.parseEntryNumber(response, num);		
		return xml ;
	}

	/**
	 * 获取应用一览、条目内容或流程；通过request中参数判断进行的操作；根据response结果解析为xml
	 * @param request
	 * @param response
	 * @return
	 */
	public String getWapData(RequestModel request, ResponseModel response){  
		// Picks one of three modes. flow shows the workflow trace; detail with an entryid shows
		// one entry; with neither set, the categoryid and entryid choose between a full list, one
		// entry, or a paged list. detail set without an entryid matches no branch, and null is
		// returned.
		ContentModel content = null ; 			
		String xml = null ;			
		if(request.getFlow()){//显示流程				
			List<FlowModel> list = null;
			try {
				 list = businessService.getWorkflowTrace(request.getUserid(), request.getEntryid(), null) ;				 
			 }
			 catch(Exception e){
					e.printStackTrace();
					response.setType("error");
					response.setActionresult(requestService.getErrorModel());
				}

			// When the trace lookup fails, list is null and the parser gets that null along with
			// the error-marked response.
			xml = responseParser.parseFLowModel(response, list) ;
		
		}else if(request.getDetail() && request.getEntryid()!=null ){//显示条目内容				
			// sysid selects the backend call; a null sysid throws here and is caught below as an
			// error.
			try{
				// For these sysids the KPI XML is parsed and returned at once, skipping setContent
				// and parseResponse below.
				if(request.getSysid().equals("0006")||request.getSysid().equals("0093")){
					LinkedHashMap filterMap = null;
					if(request.getFilter()!=null){
						filterMap = requestService.filter2Map(request.getFilter());
					}
					
					String newXml=businessService.getKPIData(request.getUserid(), request.getEntryid(), filterMap);
					 xml = responseParser.parseDocument(newXml, response, filterMap);
					 return xml;
				}else if(request.getSysid().equals("0007")){
					 LinkedHashMap filterMap = null;
					 if(request.getFilter()!=null){
						 filterMap = requestService.filter2Map(request.getFilter());
					 }
					 
					 String newXml=businessService.getKPIData(request.getUserid(), request.getEntryid(), filterMap);
					 xml = responseParser.parseDocument(newXml, response, filterMap);
					 return xml;
				}else{
					 // The "0113" sysid uses getBusinessInfo; every other sysid uses
					 // getBusinessDetailInfo.
					 if(request.getSysid().equals("0113")){
							content = businessService.getBusinessInfo(request.getUserid(), request.getEntryid()) ;
						} else {
							content = businessService.getBusinessDetailInfo(request.getUserid(), request.getEntryid()) ;
						
						}
					
					    // A null content from the service throws here and is caught below as an
					    // error.
					    List attachlist = content.getAttachmentList();
					    if(attachlist==null||attachlist.isEmpty()){
					    	
					    	
					    	
					    }else{
					    	 List list = new ArrayList();
							 Iterator it = attachlist.iterator();
							 while(it.hasNext()){
								
								AttachmentModel attach = (AttachmentModel)it.next();
								
								String link = attach.getLink();
								String name = attach.getName();
								// The original name is kept in the date field before the name is
								// replaced by its encoded form; getAttachment later reverses the
								// name encoding with utf8URLdecode.
								if(name!=null&&!name.equals("")){
									attach.setDate(name);
										name = new EncodeImpl().utf8URLencode(name);
										attach.setName(name);
									
								}
								if(link!=null&&!link.equals("")){
									// Form-style encoding: a link "a b/c" becomes "a+b%2Fc", so
									// links can travel as plain values in the response.
									link=URLEncoder.encode(link, "utf-8");
									attach.setLink(link);
								}
								
								
								list.add(attach);
							}
							 content.setAttachmentList(list);
					    	
					    }
					   
				}
				
			}
			catch(Exception e){
				e.printStackTrace();
				response.setType("error");
				response.setActionresult(requestService.getErrorModel());
			}
			// Runs after an error too, and then content may be null or only partly processed.
			response.setContent(content) ;
			xml = responseParser.parseResponse(response) ;					
		}else if(request.getDetail() == false && request.getFlow() == false){ 
			if("9999".equals(Converter.null2Blank(request.getCategoryid()))){
				ListModel list = null;
				try{
					if(request.getSysid().equals("0006")){
						// For "0006" the list comes from jingfenService instead of
						// businessService.
						list = jingfenService.getTodoList(request.getUserid(), null, 0) ;
					}else if(request.getSysid().equals("0007")){
						LinkedHashMap filterMap = null;
						if(request.getFilter()!=null){
							filterMap = requestService.filter2Map(request.getFilter());
						}
						list = businessService.getRecipients(request.getUserid(), request.getEntryid(), request.getCategoryid(), filterMap);
						
					}else{
						if(request.getSysid().equals("0113")||request.getSysid().equals("0112")){
							CateLogModel catelog = new CateLogModel();
							catelog.setValue("modeflag");
							int pageCount=0;
							if(request.getSysid().equals("0112")){
								// Only "0112" pages: the requested pagecount and the pageno
								// (copied from the request by getBaseResponse) are parsed as ints,
								// so a missing or non-numeric value throws and is reported as an
								// error.
								pageCount = businessService.getPageCount(request.getUserid(), catelog, Integer.parseInt(request.getPageCount()));
								response.setPageCount(String.valueOf(pageCount));
								Integer pageNo=Integer.parseInt(response.getPageNo());
								list = businessService.getTodoList(request.getUserid(),catelog, pageNo);
							}else{
								// Other modeflag systems fetch page 0.
								list = businessService.getTodoList(request.getUserid(),catelog,0);
							}
						}else{
							list = businessService.getTodoList(request.getUserid(), null, 0);
						}
					}
					// Skipped when any call above throws, so the response then renders with no
					// items.
					response.setItems(list);
				}
				catch(Exception e){
					e.printStackTrace();
					response.setType("error");
					response.setActionresult(requestService.getErrorModel());
				}
				xml = responseParser.parseResponse(response) ;			
			}else if("".equals(Converter.null2Blank(request.getCategoryid())) || ! "".equals(Converter.null2Blank(request.getEntryid()))){
				try{
					// The same early-return KPI path as the detail branch.
					if(request.getSysid().equals("0006")||request.getSysid().equals("0093")) {
						LinkedHashMap filterMap = null;
						if(request.getFilter()!=null){
							filterMap = requestService.filter2Map(request.getFilter());
						}
						
						String newXml=businessService.getKPIData(request.getUserid(), request.getEntryid(), filterMap);						
						xml = responseParser.parseDocument(newXml, response, filterMap);		
						return xml;
					} else if(request.getSysid().equals("0007")) {
						 LinkedHashMap filterMap = null;
						 if(request.getFilter()!=null){
							 filterMap = requestService.filter2Map(request.getFilter());
						 }
						
						 String newXml = businessService.getKPIData(request.getUserid(), request.getEntryid(), filterMap);
						 xml = responseParser.parseDocument(newXml, response, filterMap);
						 return xml;
					} 
					else {	
						// The same content loading and attachment encoding as the detail branch
						// above.
						if(request.getSysid().equals("0113")) {
							content = businessService.getBusinessInfo(request.getUserid(), request.getEntryid()) ;
						} else {
							content = businessService.getBusinessDetailInfo(request.getUserid(), request.getEntryid()) ;
						
						}
					
						List attachlist = content.getAttachmentList();
					    if(attachlist==null||attachlist.isEmpty()){
					
					    } else {
					    	 List list = new ArrayList();
							 Iterator it = attachlist.iterator();
							 while(it.hasNext()){
								
								AttachmentModel attach = (AttachmentModel)it.next();
								
								String link = attach.getLink();
								String name = attach.getName();
								if(name!=null&&!name.equals("")){
									attach.setDate(name);
										name = new EncodeImpl().utf8URLencode(name);
										attach.setName(name);
									
								}
								if(link!=null&&!link.equals("")){
									link=URLEncoder.encode(link, "utf-8");
									attach.setLink(link);
								}
								
								list.add(attach);
							}
							 content.setAttachmentList(list);			    	
					    }
					   
					}	
					
					response.setContent(content) ;
				}
				catch(Exception e){
					e.printStackTrace();
					response.setType("error");
					response.setActionresult(requestService.getErrorModel());
				}
				xml = responseParser.parseResponse(response) ;		
			}else{//categoryid不为9999且不为空，entryid为空：分页获取待办列表
				CateLogModel catelog = new CateLogModel();
				catelog.setValue(response.getCategoryid());
				 ListModel list = null;
				try{
					Integer pageNo=Integer.parseInt(response.getPageNo());
					if(request.getSysid().equals("0006")){
						// pagecount is parsed as an int and recomputed by the service, and the
						// result replaces the response's page count.
						Integer pageCount = jingfenService.getPageCount(request.getUserid(), catelog, Integer.parseInt(request.getPageCount()));
						response.setPageCount(String.valueOf(pageCount));
						// The inner try lets a list failure mark the error while keeping the page
						// count just set.
						try{
							 list = jingfenService.getTodoList(request.getUserid(),catelog, pageNo);
							
							response.setItems(list) ;
						}
						catch(Exception e){
							e.printStackTrace();
							response.setType("error");
							response.setActionresult(requestService.getErrorModel());
						}
					}else{
						String level=null;
						RequestFilter requestFilter = request.getFilter();
						Integer pageCount =0;
						// A "level" filter param makes the service recompute the page count;
						// without it the requested pagecount is echoed back as an int.
						if(requestFilter != null){
							level=requestService.getParamValue(requestFilter, "level");
						}
						if(level!=null){
							pageCount = businessService.getPageCount(request.getUserid(), catelog, Integer.parseInt(request.getPageCount()));
						}else{
							pageCount=Integer.parseInt(request.getPageCount());
						}
						response.setPageCount(String.valueOf(pageCount));
						list = businessService.getTodoList(request.getUserid(),catelog, pageNo);
						response.setItems(list) ;
					}
					
				}
				catch(Exception e){
					e.printStackTrace();
					response.setType("error");
					response.setActionresult(requestService.getErrorModel());
				}
				xml = responseParser.parseResponse(response) ;
			}
		}
		// Null when detail is set without an entryid, as noted at the top.
		return xml ;
	}

	/**
	 * 办理
	 * @param request
	 * @param response
	 * @return
	 */
	public String getActionData(RequestModel request, ResponseModel response){
		String xml = null ;	
		
		// Selected user ids replace any users parsed from actionuser; an Entity without an id
		// contributes null.
		if(request.getSelectedUsers()!= null){
			RequestActionModel requestAction = null ;
			if(request.getAction()==null){
				requestAction = new RequestActionModel() ;
			}else{
				requestAction = request.getAction() ;
			}
			
			List<Entity> selected = request.getSelectedUsers() ;
			List<String> userids = new ArrayList<String>() ;
			
			for(Entity user : selected){
				userids.add(user.getId()) ;
			}
			
			requestAction.setUsers(userids);
			request.setAction(requestAction);
		}
		
		// Stays null if commitWorkflow throws, and parseResult then receives null.
		ActionResult result = null ;
		 try{
			 LinkedHashMap filterMap=null;
			 // The selected users and orgs are passed as a map only when there is no filter; with
			 // a filter, null is passed and the selections go only through the action's users.
			 if(request.getFilter()==null){
				 filterMap=new LinkedHashMap();
				 filterMap.put("selectedusers", request.getSelectedUsers());
				 filterMap.put("selectedorgs", request.getSelectedOrgs());
			 }
			 result = businessService.commitWorkflow(request.getUserid(), request.getEntryid(), 
					 request.getFilter(), request.getAction(),filterMap);
			 
			 String oldResult=result.getResult();
			 // Type 1 or 2 renames the result to "needmission" or "needmission2", the same strings
			 // doRequest dispatches to getMissions and getMissions2. The original result string
			 // becomes the current mission and is merged into projectmissions.
			 if(requestService.getActionResultType(result)==1){
				 result.setResult("needmission");
				 response.setCurrentmission(oldResult);
				 // composeUniqueString combines the existing projectmissions with the new mission;
				 // for example, adding "m2" to "m1" would give a string holding both.
				 String projectMissions=requestService.composeUniqueString(response.getProjectmissions(), oldResult);
				 response.setProjectmissions(projectMissions);
			 }
			 else if(requestService.getActionResultType(result)==2){
				 result.setResult("needmission2");
				 response.setCurrentmission(oldResult);
				 String projectMissions=requestService.composeUniqueString(response.getProjectmissions(), oldResult);
				 response.setProjectmissions(projectMissions);
			 }
		 }
		 catch(Exception e){
				e.printStackTrace();
				response.setType("error");
				response.setActionresult(requestService.getErrorModel());
			}
		 xml = responseParser.parseResult(response, result) ;	
			
		return xml ;
	}
	
	
	/**
	 * 获取意见列表
	 * @param request
	 * @param response
	 * @return 
	 */
	public String getOpinionList(RequestModel request, ResponseModel response){
		// Filter params are passed as a map; without a filter the service receives null.
		String xml = null ;	
		OpinionListModel list = null ;
		LinkedHashMap filterMap=null;
		if(request.getFilter()!=null){
			filterMap = requestService.filter2Map(request.getFilter());
		}
		 try{
			 list = businessService.getOpinionList(request.getUserid(), request.getEntryid(), filterMap) ;
		 }
		 catch(Exception e){
				e.printStackTrace();
				response.setType("error");
				response.setActionresult(requestService.getErrorModel());
			}
		 // A null list after a failure is still handed to the parser along with the error-marked
		 // response.
		 xml = responseParser.parseOpinion(response, list) ;	
			
		return xml ;			
	}
	
	/**
	 * 获取相关机构和相关人员
	 * @param request
	 * @param response
	 * @return
	 */
	public String getParticipants(RequestModel request, ResponseModel response){	
		// Builds the candidate recipients for the current action, then rewrites the rendered XML
		// so allselectedusers is filled.
		String xml = null ;	
		ActionResult actionResult = null;
		LinkedHashMap filterMap=null;
		// The selections are stored under "selectedusers" and "seletedorgs", spelled as the code
		// has them, whether or not a filter was sent.
		if(request.getFilter()!=null){
			filterMap=requestService.filter2Map(request.getFilter());
			filterMap.put("selectedusers", request.getSelectedUsers());
			filterMap.put("seletedorgs", request.getSelectedOrgs());
		}else{
			filterMap=new LinkedHashMap();
			filterMap.put("selectedusers", request.getSelectedUsers());
			filterMap.put("seletedorgs", request.getSelectedOrgs());
			
		}
		try{
			// A missing action makes getActionType throw, which is caught below and marks the
			// response as an error.
			response.setSelectedUsers(businessService.dealWithSelectedUsers(request.getSelectedUsers(), request.getCurrentSelectedUsers(),
					request.getAction().getActionType(),filterMap)) ;
			actionResult =  businessService.getRecipients(request.getUserid(), request.getEntryid(), request.getCategoryid(), request.getAction().getActionType(), filterMap);
		 }
		 catch(Exception e){
				e.printStackTrace();
				response.setType("error");
				response.setActionresult(requestService.getErrorModel());
			}
		 @SuppressWarnings("unused")
		RequestActionModel action = request.getAction();
		 List<Entity> listSelectedUsers = new ArrayList<Entity>() ;
		 // Each returned user is re-added to a new list, which replaces the response's selected
		 // users before rendering.
		 if(response.getSelectedUsers()!=null){
			 for(Entity user : response.getSelectedUsers()){
				 
				 String name=null;
				try {
					String userId=user.getId();
					String roleId=user.getRoleId();
					String roleName=user.getRoleName();
					String positionId=user.getPositionId();
					String positionName=user.getPositionName();
					
					name = user.getName() ;
					user.setId(userId);
					user.setName(name);
					user.setRoleId(roleId);
					user.setRoleName(roleName);
					user.setPositionId(positionId);
					user.setPositionName(positionName);
		    				}
				catch(Exception e){
					e.printStackTrace();
					response.setType("error");
					response.setActionresult(requestService.getErrorModel());
				}
				listSelectedUsers.add(user);
			 } 
		 }
		 response.setSelectedUsers(listSelectedUsers);
		 // actionResult is null if either service call failed.
		 xml = responseParser.parseResult(response, actionResult);
		 // The rendered XML is parsed again and may be changed before it is returned.
		 xml = setAllSelectedUsers(xml);
		 return xml ;	
	}
	
	/**
	 * Fills an empty allselectedusers element from actionresult/list/selectedusers/user, packing
	 * each user as id;name;roleid;rolename;positionid;positionname and joining users with commas.
	 * That is the same six-field form parse reads from a user's id attribute. A non-blank value is
	 * written back unchanged.
	 */
	private String setAllSelectedUsers(String xml){
		SAXReader saxReader = new SAXReader();
		Document document = null;
		try {
			// The input is the XML just produced by responseParser, not the client's request.
			document = saxReader.read(new InputSource(new StringReader(xml)));
			Element eRoot = document.getRootElement();//获得结果中的第一层
			//获得当前用户
			Element allselectedusers = eRoot.element("allselectedusers");
			if(allselectedusers!=null){
				// getStringValue includes the text of nested elements; a null result counts as
				// empty.
				String allUsers = Converter.null2Blank(allselectedusers.getStringValue());
				if(allUsers.equals("")){//默认没有当前用户
					Element actionresult = eRoot.element("actionresult");
					if(actionresult!=null){
						Element list = actionresult.element("list");
						if(list!=null){
							Element selectedusers = list.element("selectedusers");
							if(selectedusers!=null){
								// Users appear in document order, so the packed string keeps that
								// order.
								List<Element> users = selectedusers.elements("user");
								if(users!=null&&!users.isEmpty()){
									for(Element u : users){
										String id = Converter.null2Blank(u.attributeValue("id"));
										// A user without an id attribute is skipped entirely, name
										// included.
										if("".equals(id)) continue ;
										// A comma goes before every user except the first, so two
										// users give "u1;...,u2;...".
										if(allUsers.equals("")){
											allUsers = id ;
										} else {
											allUsers = allUsers + "," + id ;
										}
										// Name, role name and position name arrive URL-encoded in
										// the attributes and are decoded here; role and position
										// ids are used as they are.
										String name = URLDecoder.decode(Converter.null2Blank(u.attributeValue("name")), "utf-8");
										String rolename = URLDecoder.decode(Converter.null2Blank(u.attributeValue("rolename")), "utf-8");
										String positionname = URLDecoder.decode(Converter.null2Blank(u.attributeValue("positionname")), "utf-8");
										// Each missing attribute becomes an empty field, so the
										// packed entry always has six fields.
										allUsers =  allUsers + ";"+ name+ ";"+Converter.null2Blank(u.attributeValue("roleid")) + ";"+
										rolename + ";" + Converter.null2Blank(u.attributeValue("positionid")) 
										+ ";" +positionname;
									}
								}
							}
						}
					}
				}
				// Also turns a null text into "" when there were no users to add.
				allselectedusers.setText(allUsers);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The document is serialized again, so the returned XML can differ in formatting from the
		// input even when nothing changed.
		return document.asXML();
	}
	
	
	/**
	 * 获取用户意见
	 * @param request
	 * @param response
	 * @return
	 */
	public String getCustomOpinons(RequestModel request, ResponseModel response){		
		String xml = null ;	
		List<UserActionModel> list = null ;
		 try{
			// list stays null on failure, and the parser renders it with the error mark.
			list = businessService.getCustOpinions(request.getUserid(), request.getEntryid()) ;
		 }
		 catch(Exception e){
				e.printStackTrace();
				response.setType("error");
				response.setActionresult(requestService.getErrorModel());
			}
		 xml = responseParser.parseUserAction(response, list) ;	
		 return xml ;			
	}
		
	/**
	 * 下一待办人
	 * @param request
	 * @param response
	 * @return
	 */
	public String getTaskList(RequestModel request, ResponseModel response){
		String xml = null ;	
		List<UserActionModel> list = null ;
		ActionResult actionResult = null;
		 try{
			 // The result goes into the actionresult part of the reply.
			 actionResult = businessService.nextTasksList(request.getUserid(), request.getEntryid()) ;
			
		 }
		 catch(Exception e){
				e.printStackTrace();
				response.setType("error");
				response.setActionresult(requestService.getErrorModel());
			}
		 xml = responseParser.parseResult(response, actionResult);
		 return xml ;			
	}
	
	
	/**
	 * 追回流程
	 * @param request
	 * @param response
	 * @return
	 */
	public String getWorkflowCallback(RequestModel request, ResponseModel response){
		String xml = null ;	
		ActionResult result = null;
		 try{
			 // Calls the workflow callback for the given user and entry; on failure a null result
			 // is rendered with the error mark.
			 result = businessService.workflowCallback(request.getUserid(), request.getEntryid()) ;
		 }
		 catch(Exception e){
				e.printStackTrace();
				response.setType("error");
				response.setActionresult(requestService.getErrorModel());
			}
		 xml = responseParser.parseResult(response, result) ;	
		 return xml ;			
	}
	
	/**
	 * 获取行政调度任务
	 */
	public String getMissions(RequestModel request, ResponseModel response){
		// Uses the current mission that getBaseResponse may have taken from the filter.
		String xml = null;
		try{
			List<FilterModel> filters=null;
			FilterModel filter=businessService.getMissions(request.getUserid(), request.getEntryid(), request.getCurrentmission());
			// A null filter from the service leaves filters null rather than an empty list.
			if (filter!=null){
				filters=new ArrayList<FilterModel>();
				filters.add(filter);
			}
			response.setFilters(filters);
			xml = responseParser.parseFilter(response, filter);
		}
		catch(Exception e){
			e.printStackTrace();
			response.setType("error");
			response.setActionresult(requestService.getErrorModel());
			// On failure the reply takes the action-result format with the error model, not the
			// filter format.
			xml = responseParser.parseResult(response, requestService.getErrorModel());
		}
		return xml;
	}
	
	/**
	 * 获取合同签章任务的签名对象
	 */
	public String getMissions2(RequestModel request, ResponseModel response){
		String xml = null;
		try{
			ListModel list=businessService.getContractSignature(request.getUserid(), request.getEntryid(), request.getCategoryid());
			response.setItems(list);
			// The second argument is null, so the participant rendering is driven only by the
			// contract signature list.
			xml=responseParser.parseParticipants(response, null, list);
		}
		catch(Exception e){
			e.printStackTrace();
			response.setType("error");
			response.setActionresult(requestService.getErrorModel());
			xml = responseParser.parseResult(response, requestService.getErrorModel());
		}
		return xml;
	}
	
	/**
	 * Returns the backend's auth string, or null when it throws IOException; this method is not
	 * part of doRequest's dispatch.
	 */
	public String getCookie(){
		String auth = null;
		try{
			auth=businessService.getCookie();
		}
		catch(IOException e){
			e.printStackTrace();
		}
		return auth;
	}
	
	/**
	 * 获取附件
	 * @param request
	 * @param response
	 * @return
	 */
	public String getAttachment(RequestModel request,ResponseModel response){
		// The location of the attachment comes from filter params; without a filter, all three
		// stay null and go to the service that way.
		String xml=null;
		String url=null;
		String fileName=null;
		String attachmentId=null;
		RequestFilter requestFilter=request.getFilter();
		if(requestFilter!=null){
			url=requestService.getParamValue(requestFilter, "attachmenturl");
			fileName=requestService.getParamValue(requestFilter, "attachmentname");
			// The param name here is "attachmentId", with a capital I, unlike the other lowercase
			// names.
			attachmentId=requestService.getParamValue(requestFilter, "attachmentId");
		}
		if(fileName!=null){
			// Reverses the utf8URLencode that getWapData applied to attachment names in listings.
			fileName=new EncodeImpl().utf8URLdecode(fileName);
		}
		try{
			AttachmentModel attach=businessService.getAttachment(request.getUserid(), request.getEntryid(),attachmentId, url);
			// Replaces any name set by the service, even with null when no attachmentname param
			// was sent; a null attach throws here and takes the error path.
			attach.setName(fileName);
			xml=responseParser.parseAttachment(response, attach);
		}
		catch(Exception e){
			e.printStackTrace();
			response.setType("error");
			response.setActionresult(requestService.getErrorModel());
			xml = responseParser.parseResult(response, requestService.getErrorModel());
		}
		return xml;
	}
	
	/**
	 * 增加意见
	 * @param request
	 * @param response
	 * @return
	 */
	public String WriteOpinion(RequestModel request,ResponseModel response){
		// Writes an opinion whose content comes from the filter params as a map, or null without a
		// filter.
		String xml=null;
		LinkedHashMap filterMap=null;
		if(request.getFilter()!=null){
			filterMap=requestService.filter2Map(request.getFilter());
		}
		try{
			// The user comes from the response, where getBaseResponse copied the request's userid.
			ActionResult actionResult=businessService.writeOpinion(response.getUser(), request.getEntryid(), filterMap);
			xml=responseParser.parseResult(response, actionResult);
		}
		catch(Exception e){
			e.printStackTrace();
			response.setType("error");
			response.setActionresult(requestService.getErrorModel());
			// Exceptions from the service or the parser both fall back to an error action-result
			// reply.
			xml = responseParser.parseResult(response, requestService.getErrorModel());
		}
		return xml;
	}

}
