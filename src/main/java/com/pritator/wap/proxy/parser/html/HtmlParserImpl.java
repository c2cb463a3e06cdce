/*
 * Fetches an HTML form page over HTTP, finds the data table chosen by a numeric module id, and
 * flattens its rows into a ContentModel of title/notice items plus an optional attachment list.
 * parse drives the work: it stores the page URL and module id in per-thread state, downloads and
 * parses the page, then walks the rows. Each title cell is paired with the next cell as its value,
 * read through getItemNode, setData and getHtmlElementValue. Some table finders overwrite that
 * per-thread module id and later readers test it, so parse must set it first and the helpers must
 * run in parse's order. Attachment tables go through setAttachData, which downloads each linked
 * file and stores it as GZIP-compressed Base64.
 */
package com.pritator.wap.proxy.parser.html;

import com.pritator.wap.proxy.model.content.AttachmentModel;
import com.pritator.wap.proxy.model.content.ContentItemModel;
import com.pritator.wap.proxy.model.content.ContentModel;
import com.pritator.wap.proxy.model.content.File;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.iharder.Base64;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.html.dom.HTMLAnchorElementImpl;
import org.apache.html.dom.HTMLBRElementImpl;
import org.apache.html.dom.HTMLButtonElementImpl;
import org.apache.html.dom.HTMLDivElementImpl;
import org.apache.html.dom.HTMLElementImpl;
import org.apache.html.dom.HTMLFontElementImpl;
import org.apache.html.dom.HTMLInputElementImpl;
import org.apache.html.dom.HTMLOptionElementImpl;
import org.apache.html.dom.HTMLSelectElementImpl;
import org.apache.html.dom.HTMLTableCellElementImpl;
import org.apache.html.dom.HTMLTableElementImpl;
import org.apache.html.dom.HTMLTableRowElementImpl;
import org.apache.html.dom.HTMLTextAreaElementImpl;
import org.apache.xerces.dom.TextImpl;
import org.cyberneko.html.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLCollection;
import org.xml.sax.InputSource;

/**
 * Apart from the two ThreadLocal fields the class holds no state, so each call to parse keeps its
 * module id and URL on its own thread.
 */
public class HtmlParserImpl implements HtmlParser {

	/**
	 * Maps the module id to one of the table finders below: ids 3, 7, 4 and 21 use the element
	 * with id tab1, id 5 uses tab_t, and any id not listed leaves the result null.
	 * Integer.parseInt throws NumberFormatException on a non-numeric id, so entryId must be
	 * numeric by the time it reaches here.
	 */
	private static HTMLElementImpl getTableElement(Document doc,String strModuleId){
		int intModuleId = Integer.parseInt(strModuleId);
		HTMLElementImpl tableElement = null;
		if(intModuleId == 3 || intModuleId == 7 || intModuleId == 4 || intModuleId == 21){
			tableElement = getTargetTable(doc,"tab1");
		}
		else if(intModuleId == 5){
			tableElement = getTargetTable(doc,"tab_t");
		}
		else if(intModuleId == 6 || intModuleId == 60
				|| intModuleId == 75 || intModuleId == 71 || intModuleId == 85 || intModuleId == 82){//独立表格
			tableElement = getTargetTable6(doc);
		}
		else if(intModuleId == 600 || intModuleId == 110 ||
				intModuleId == 201 || intModuleId == 32 || intModuleId == 101 || intModuleId == 102 || intModuleId == 910

				|| intModuleId == 88 || intModuleId == 90 || intModuleId == 91 || intModuleId == 93 || intModuleId == 92

				|| intModuleId == 17 || intModuleId == 86 || intModuleId == 87){
			tableElement = getTargetTable(doc);//单表格嵌套
		}
		else if(intModuleId == 70 || intModuleId == 81 || intModuleId == 800
				|| intModuleId == 791 || intModuleId == 98
				|| intModuleId == 141 || intModuleId == 142
				|| intModuleId == 150 || intModuleId == 151 || intModuleId == 152 || intModuleId == 140){
			tableElement = getTargetTable9(doc);//独立表格
		}
		else if(intModuleId == 960){
			tableElement = getTargetTable16(doc);
		}
		else if(intModuleId == 94){
			tableElement = getTargetTable22(doc,"tab2");
		}
		else if(intModuleId == 18){
			tableElement = getTargetTable26(doc,intModuleId);
		}
		return tableElement;
	}
	
	
	
	/**
	 * Module id of the page being parsed on this thread. parse sets it from entryId,
	 * getTargetTable26 rewrites it, and getTargetTable22 replaces it with the marker SupplierApply
	 * that later branches test for.
	 */
	private static final ThreadLocal<String> moduleId = ThreadLocal.withInitial(() -> "");
	
	/**
	 * Page URL for the current thread, kept so convertToBase64 can resolve attachment links
	 * against the page's directory.
	 */
	private static final ThreadLocal<String> mainURL = ThreadLocal.withInitial(() -> "");
	/**
	 * Descends from the first table to its first row, then that row's first cell, and returns the
	 * first table nested there; each step needs the previous one to have found a node.
	 */
	private static HTMLElementImpl getTargetTable(Document doc){
		Node tableNode = doc.getElementsByTagName("table").item(0);
		Node trNode = ((HTMLTableElementImpl)tableNode).getElementsByTagName("tr").item(0);
		Node tdNode = ((HTMLElementImpl)trNode).getElementsByTagName("td").item(0);
		Node tableTargetNode = ((HTMLElementImpl)tdNode).getElementsByTagName("table").item(0);
		return (HTMLElementImpl)tableTargetNode;
	}
	
	/**
	 * Performs the same descent as getTargetTable(Document) twice, reaching a table three levels
	 * deep. It also records the module id in the thread-local so getHtmlElementValue can apply its
	 * module 18 rule.
	 */
	private static HTMLElementImpl getTargetTable26(Document doc,int intModId){
		Node tableNode = doc.getElementsByTagName("table").item(0);
		Node trNode = ((HTMLTableElementImpl)tableNode).getElementsByTagName("tr").item(0);
		Node tdNode = ((HTMLElementImpl)trNode).getElementsByTagName("td").item(0);
		Node tableNode2 = ((HTMLElementImpl)tdNode).getElementsByTagName("table").item(0);
		
		Node trNode2 = ((HTMLTableElementImpl)tableNode2).getElementsByTagName("tr").item(0);
		Node tdNode2 = ((HTMLElementImpl)trNode2).getElementsByTagName("td").item(0);
		Node tableTargetNode = ((HTMLElementImpl)tdNode2).getElementsByTagName("table").item(0);
		
		moduleId.set(String.valueOf(intModId));
		return (HTMLElementImpl)tableTargetNode;
	}
	
	/**
	 * Takes the second cell of the first row and the second table within that cell, then descends
	 * through that table's first row and first cell to its first nested table.
	 */
	private static HTMLElementImpl getTargetTable16(Document doc){
		Node tableNode = doc.getElementsByTagName("table").item(0);
		Node trNode = ((HTMLTableElementImpl)tableNode).getElementsByTagName("tr").item(0);
		Node tdNode = ((HTMLElementImpl)trNode).getElementsByTagName("td").item(1);
		Node tableNode2 = ((HTMLElementImpl)tdNode).getElementsByTagName("table").item(1);
		
		Node trNode2 = ((HTMLTableElementImpl)tableNode2).getElementsByTagName("tr").item(0);
		Node tdNode2 = ((HTMLElementImpl)trNode2).getElementsByTagName("td").item(0);
		Node tableTargetNode = ((HTMLElementImpl)tdNode2).getElementsByTagName("table").item(0);
		return (HTMLElementImpl)tableTargetNode;
	}
	
	private static HTMLElementImpl getTargetTable(HTMLElementImpl tableNode){
		Node trNode = ((HTMLTableElementImpl)tableNode).getElementsByTagName("tr").item(0);
		Node tdNode = ((HTMLElementImpl)trNode).getElementsByTagName("td").item(0);
		Node tableTargetNode = ((HTMLElementImpl)tdNode).getElementsByTagName("table").item(0);
		return (HTMLElementImpl)tableTargetNode;
	}
	/**
	 * Looks the table up directly by its id attribute, giving null when no element has that id.
	 */
	private static HTMLElementImpl getTargetTable(Document doc,String tableId){
		Node tableTargetNode = doc.getElementById(tableId);
		return (HTMLElementImpl)tableTargetNode;
	}
	
	/**
	 * getElementsByTagName searches the whole subtree, so this is the second table in document
	 * order, and nested tables count.
	 */
	private static HTMLElementImpl getTargetTable6(Document doc){
		Node tableNode = doc.getElementsByTagName("table").item(1);
		return (HTMLElementImpl)tableNode;
	}
	
	/**
	 * The first table in document order, which is the outermost one.
	 */
	private static HTMLElementImpl getTargetTable9(Document doc){
		Node tableNode = doc.getElementsByTagName("table").item(0);
		return (HTMLElementImpl)tableNode;
	}
	
	/**
	 * Finds the element with the given id and descends to the table in its first row's first cell.
	 * It switches the thread-local module id to SupplierApply, which turns on the
	 * supplier-specific handling in parse.
	 */
	private static HTMLElementImpl getTargetTable22(Document doc,String tableId){
		Node tableNode = doc.getElementById(tableId);
		
		Node trNode = ((HTMLTableElementImpl)tableNode).getElementsByTagName("tr").item(0);
		Node tdNode = ((HTMLElementImpl)trNode).getElementsByTagName("td").item(0);
		HTMLElementImpl targetTable = (HTMLElementImpl)((HTMLElementImpl)tdNode).getElementsByTagName("table").item(0);
		
		moduleId.set("SupplierApply");
		return targetTable;
	}
	
	/**
	 * 选择下拉框值获取
	 * */
	public static void url7DataSet(HTMLElementImpl tableElement,ContentModel contentModel){
		String selectValue = "";
		// The search covers visible rows for a cell child named ssj; when none exists the model is
		// left unchanged.
		HTMLElementImpl select = getNodeByName(tableElement,"ssj");
		if(select==null) return;
		// If the element is not a select, or nothing is selected, the empty string is still
		// written below.
		if(select instanceof HTMLSelectElementImpl){
			HTMLSelectElementImpl selectElement = (HTMLSelectElementImpl)select;
			
			
			if(selectElement.getSelectedIndex()!=-1){
				selectValue = selectElement.getOptions().item(selectElement.getSelectedIndex()).getTextContent();
			}
		}
		List itemList = contentModel.getContentItems();
		for(int i=0;i<itemList.size();i++){
			ContentItemModel item = (ContentItemModel)itemList.get(i);
			// Every item titled exactly 可研 gets this text, replacing whatever setData stored.
			if("可研".equals(item.getTitle())){
				item.setNotice(selectValue);
			}
		}
	}
	
	/**
	 * Scans the direct children of every cell in rows that are neither class tr1 nor display:none,
	 * comparing each element's name attribute. The break leaves only the child loop, so a match in
	 * a later cell replaces an earlier one, and the result is the first match of the last matching
	 * cell.
	 */
	private static HTMLElementImpl getNodeByName(HTMLElementImpl tableElement,String targetElementName){
		HTMLElementImpl targetElement= null;
		NodeList trNodeList = tableElement.getElementsByTagName("tr");
		for(int i=0;i<trNodeList.getLength();i++){
			HTMLElementImpl trNode = (HTMLElementImpl)trNodeList.item(i);
			
			// 获取当前行的class
			String trClass = trNode.getAttribute("class");
			if(trClass!=null&&trClass.equals("tr1")) continue;
			
			String trStyle = trNode.getAttribute("style");
			if(trStyle!=null&&trStyle.equals("display:none")) continue;
			
			//获取当前行的列对象td
			NodeList tdNodeList = trNode.getElementsByTagName("td");
			for(int j=0;j<tdNodeList.getLength();j++){
				
				HTMLElementImpl tdNode = (HTMLElementImpl)tdNodeList.item(j);
				
				NodeList nodeList = tdNode.getChildNodes();
				for(int n=0;n<nodeList.getLength();n++){
					
					Node dataNode = nodeList.item(n);
					if(dataNode instanceof TextImpl){
						System.out.print("");
					} else if(dataNode instanceof HTMLElementImpl){
						HTMLElementImpl dataElement = (HTMLElementImpl)dataNode; 
						String elementName = dataElement.getAttribute("name");
						
						if(targetElementName.equals(elementName))
						{
							targetElement = dataElement;
							break;
						}
					}
				}
				
			}
		}
		return targetElement;
	}
	/**
	 * 把一个td中的多个input标签内容合并成一个字符串
	 * */
	private static void setMultiInputData(HTMLElementImpl tdElement,ContentItemModel itemModel){
		
		// Only direct input children count. Inputs holding 86 and 10 give 86-10, and a cell with
		// no inputs sets an empty notice.
		NodeList nodeList = tdElement.getChildNodes();
		String strNotice = "";
		for(int i=0;i<nodeList.getLength();i++){
			
			Node childNode = nodeList.item(i);
			
			if(childNode instanceof HTMLInputElementImpl){
				HTMLInputElementImpl inputElement = (HTMLInputElementImpl)childNode;
				
				if(strNotice.length()>0){
					strNotice += "-";
				}
				strNotice += inputElement.getValue();
			}
		}
		itemModel.setNotice(strNotice);
	}
	
	/**
	 * Each text child overwrites the title with its trimmed text until the first input child; that
	 * input's value becomes the notice and scanning stops, so text after it is ignored.
	 */
	private static void setOneTdData(HTMLElementImpl tdElement,ContentItemModel itemModel){
		NodeList nodeList = tdElement.getChildNodes();
		for(int i=0;i<nodeList.getLength();i++){
			Node childNode = nodeList.item(i);
			
			if(childNode instanceof TextImpl){
				itemModel.setTitle(((TextImpl)childNode).getTextContent().trim());
			}
			if(childNode instanceof HTMLInputElementImpl){
				HTMLInputElementImpl inputElement = (HTMLInputElementImpl)childNode;
				String inputValue = inputElement.getValue();
				itemModel.setNotice(inputValue);
				break;
			}
		}
	}
	
	private static void setAttachData_bakAt20081031(HTMLTableElementImpl tableElement,List contentItemList){
		HTMLCollection trCollection = tableElement.getRows();
		for(int i=0;i<trCollection.getLength();i++){
			HTMLElementImpl trNode = (HTMLElementImpl)trCollection.item(i);
			HTMLCollection tdCollection = ((HTMLTableRowElementImpl)trNode).getCells();
			
			for(int j=0;j<tdCollection.getLength();j++){
				
				HTMLElementImpl tdNode = (HTMLElementImpl)tdCollection.item(j);
				Node itemNode = getItemNode(tdNode);
				
				if(itemNode instanceof HTMLButtonElementImpl) continue;//跳过按钮
				
				ContentItemModel conItemModel = new ContentItemModel();
				
				setData(itemNode,conItemModel,true);
				
				
				if(j+1 < tdCollection.getLength()){
					j++;
					HTMLElementImpl tdNode2 = (HTMLElementImpl)tdCollection.item(j);
					Node itemNode2 = getItemNode(tdNode2);
					setData(itemNode2,conItemModel,false);
				}
				
				contentItemList.add(conItemModel);
				
			}
			
		}
	}
	
	/**
	 * Works in two passes. Cells are first paired into title/notice items as in parse, with an
	 * extra href item for every link in a title cell. Those items are then folded in order into
	 * AttachmentModel objects. Titles match by substring, and an attachment is emitted only when a
	 * 提交日期 item arrives, so fields after the last such item are dropped.
	 */
	private static List<AttachmentModel> setAttachData(HTMLTableElementImpl tableElement) throws Exception{
		List<AttachmentModel> attachList = new ArrayList<AttachmentModel>();
		
		List<ContentItemModel> contentList = new ArrayList<ContentItemModel>();
		
		HTMLCollection trCollection = tableElement.getRows();
		for(int i=0;i<trCollection.getLength();i++){
			HTMLElementImpl trNode = (HTMLElementImpl)trCollection.item(i);
			
			HTMLCollection tdCollection = ((HTMLTableRowElementImpl)trNode).getCells();
			
			for(int j=0;j<tdCollection.getLength();j++){
				
				HTMLElementImpl tdNode = (HTMLElementImpl)tdCollection.item(j);
				Node itemNode = getItemNode(tdNode);
				
				if(itemNode instanceof HTMLButtonElementImpl) continue;//跳过按钮
				
				ContentItemModel conItemModel = new ContentItemModel();
				
				// When the cell holds a link, getItemNode returns the cell itself, and setData's
				// cell branch fills title and notice directly.
				setData(itemNode,conItemModel,true);
				
				//当前td如果是td节点则尝试从下属的节点中找出href节点
				if(itemNode instanceof HTMLTableCellElementImpl){
					NodeList nodeList = itemNode.getChildNodes();
					for(int n=0;n<nodeList.getLength();n++){
						Node childNode = nodeList.item(n);
						if(childNode instanceof HTMLAnchorElementImpl){
							
							// Each link becomes its own href item, added ahead of the cell's own
							// item because that one is added only after its value cell is read.
							// The link text then replaces the notice.
							String link = ((HTMLAnchorElementImpl)childNode).getHref();
							ContentItemModel hrefContent = new ContentItemModel();
							hrefContent.setTitle("href");
							hrefContent.setNotice(link);
							contentList.add(hrefContent);
							
							String attachName = ((HTMLElementImpl)childNode).getTextContent();
							conItemModel.setNotice(attachName);
						}
					}
				}
				
				
				
				// The following cell is used as the value only when the link pass left the notice
				// blank; either way it is skipped as a title cell.
				if(j+1 < tdCollection.getLength()){
					j++;
					HTMLElementImpl tdNode2 = (HTMLElementImpl)tdCollection.item(j);
					Node itemNode2 = getItemNode(tdNode2);
					String noticeData = conItemModel.getNotice();
					if(noticeData==null||noticeData.trim().length()==0)
					setData(itemNode2,conItemModel,false);
				}
				
				contentList.add(conItemModel);
				
			}
			
		}
		//把contentList转换成attachList
		AttachmentModel attach = new AttachmentModel();
		// One model collects fields until a 提交日期 item closes it.
		for(ContentItemModel content:contentList){
			
			String title = content.getTitle();
			String notice = content.getNotice();
			if(title==null) continue;
			if(title.indexOf("附件说明")>=0){
				attach.setDescribe(notice);
			}
			if(title.indexOf("附件名称")>=0){
				attach.setName(notice);
			}
			// Any title containing href triggers a download of that link, so a failed fetch aborts
			// the whole parse with its exception.
			if(title.indexOf("href")>=0){//名字和地址,读取地址
				attach.setLink(notice);
				
				//把href的文件内容转换成base64字符串
				String strBase64 = convertToBase64(notice);
				File fileModel = new File();
				fileModel.setBase64Code(strBase64);
				attach.setFile(fileModel);
				
			}
			if(title.indexOf("提交人")>=0){
				attach.setUser(notice);
			}
			if(title.indexOf("提交日期")>=0){
				// Keeps at most as many characters as the pattern has, 19, so a 21-character value
				// loses its last two. Shorter or null values pass through unchanged.
				int len = "yyyy-MM-dd HH:mm:ss".length();
				String attachTime  = "";
				if(notice!=null&&notice.length() > len){
					attachTime = notice.substring(0,len);
				} else {
					attachTime = notice;
				}
				
				attach.setDate(attachTime);
				// A fresh model is started after each completed attachment so later fields do not
				// overwrite it.
				attachList.add(attach);
				attach = new AttachmentModel();
			}
		}
		
		return attachList;
	}
	
	/**
	 * Prefixes href with the page URL up to and including its last slash, so a page URL ending in
	 * /app/show.jsp?id=1 with href files/x.doc gives the part through /app/ followed by
	 * files/x.doc. The file is read whole into memory one byte at a time. The Base64 library's
	 * GZIP option then compresses it before encoding.
	 */
	private static String convertToBase64(String href) throws Exception{
		String strBase64 = "";
		
		String dirURL = mainURL.get().substring(0,mainURL.get().lastIndexOf("/")+1);
		String fileURL = dirURL + href;
		
    	URL url = new URL(fileURL); 
    	InputStream is = url.openStream();
		ByteArrayOutputStream outStream = new ByteArrayOutputStream(); 
		try {
			int b = 0; 
			while ((b = is.read()) != -1) { 
			    outStream.write(b); 
			} 
		} finally {
			// The stream is closed in finally, so it is released even when reading fails.
			is.close();
		}
		byte [] bytes = outStream.toByteArray(); 		
		strBase64 = Base64.encodeBytes(bytes, Base64.GZIP);
		return strBase64;
	}
	
	/**
	 * Derives one string from the node and stores it as the title when isTitle is true, otherwise
	 * as the notice. A text node gives its text, a nested table gives the text, font or link of
	 * its first cell, and other elements go through getHtmlElementValue. A table cell is handled
	 * in place: text children set the title, link children set the notice, and any cell with
	 * children returns early without the isTitle assignment.
	 */
	public static void setData(Node itemNode,ContentItemModel conItemModel,boolean isTitle){
		
		String titleNotice = "";
		boolean isAttach = false;
		
		if(itemNode instanceof TextImpl){
			TextImpl textNode = (TextImpl)itemNode;
			titleNotice = textNode.getTextContent();
		} else if(itemNode instanceof HTMLElementImpl){
			
			if(itemNode instanceof HTMLTableCellElementImpl){
				NodeList nodeList = itemNode.getChildNodes();
				for(int n=0;n<nodeList.getLength();n++){
					Node childNode = nodeList.item(n);
					if(childNode instanceof TextImpl){
						titleNotice = ((TextImpl)childNode).getTextContent();
						conItemModel.setTitle(titleNotice);
					} else if(childNode instanceof HTMLAnchorElementImpl){
						
						titleNotice = ((HTMLElementImpl)childNode).getTextContent();
						conItemModel.setNotice(titleNotice);
						
					}
					isAttach = true;
				}
			} else if(itemNode instanceof HTMLTableElementImpl){
				HTMLTableElementImpl tableNode = (HTMLTableElementImpl)itemNode;
				Node trNode = tableNode.getElementsByTagName("tr").item(0);
				// A nested table with no rows leaves the model untouched.
				if(trNode==null) return;
				Node tdNode = ((HTMLElementImpl)trNode).getElementsByTagName("td").item(0);
				
				
				// The inner cell's content is resolved like a top-level cell, so hidden inputs and
				// div wrappers are passed over here too.
				Node targetNode = getItemNode((HTMLElementImpl)tdNode);
				if(targetNode instanceof TextImpl){
					titleNotice = ((TextImpl)targetNode).getTextContent();
				} else if(targetNode instanceof HTMLFontElementImpl){
					titleNotice = ((HTMLFontElementImpl)targetNode).getTextContent();
				} else if(targetNode instanceof HTMLAnchorElementImpl){
					titleNotice = ((HTMLElementImpl)targetNode).getTextContent();
				}
				
				
			} else {
				HTMLElementImpl htmlNode = (HTMLElementImpl)itemNode;
				
				
				// For module 87, once the title pass has set 施工单位, its value cell lists every
				// option's text, each followed by a newline, instead of only the selected one.
				if("87".equals(moduleId.get())&&conItemModel.getTitle()!=null&&conItemModel.getTitle().equals("施工单位")){
					if(htmlNode instanceof HTMLSelectElementImpl){
						HTMLSelectElementImpl selectNode = (HTMLSelectElementImpl)htmlNode;
						HTMLCollection coll = selectNode.getOptions();
						for(int i=0;i<coll.getLength();i++){
							HTMLOptionElementImpl optionNode = (HTMLOptionElementImpl)coll.item(i);
							String optionText = optionNode.getTextContent();
							titleNotice += optionText + "\n";
						}
					}
				} else {
					titleNotice = getHtmlElementValue(htmlNode);
				}
			}
		}
		
		// Cell nodes already wrote their fields above.
		if(isAttach) return;
		
		if(isTitle){
			conItemModel.setTitle(titleNotice);
		} else {
			conItemModel.setNotice(titleNotice);
		}
	}
	
	/**
	 * Returns the first element child whose type is not hidden, recursing into a div. If there is
	 * none, it returns the last child of any kind, which is text or null for an empty cell. A link
	 * found directly in the cell is replaced by its parent, so callers get the cell and setData
	 * reads its text and link separately.
	 */
	public static Node getItemNode(HTMLElementImpl htmlTdNode){
		Node itemNode = null;
		NodeList nodeList = htmlTdNode.getChildNodes();
		
		boolean isHtmlElement = false;
		for(int i=0;i<nodeList.getLength();i++){
			Node node = nodeList.item(i);
			if(node instanceof HTMLElementImpl){
				
				//去除隐藏的节点
				String type = ((HTMLElementImpl)node).getAttribute("type");
				
				if(type!=null&&"hidden".equals(type)){
				} else {
				
					if(node instanceof HTMLDivElementImpl){
						itemNode = getItemNode((HTMLElementImpl)node);
					} else {
						itemNode = node;
					}
					isHtmlElement = true;
				
					break;
				}
			}
		}
		if(!isHtmlElement) itemNode = htmlTdNode.getLastChild();
		
		if(itemNode instanceof HTMLAnchorElementImpl){
			itemNode = itemNode.getParentNode();
		}
		return itemNode;
	}
	
	/**
	 * Turns a form element into display text. An input gives its value, or 是/否 for a checkbox by
	 * its checked state, and a textarea or link gives its text. A line break joins the text of its
	 * two neighbours, and any other element gives an empty string.
	 */
	public static String getHtmlElementValue(HTMLElementImpl htmlNode){
		String value = "";
		if(htmlNode instanceof HTMLInputElementImpl){
			HTMLInputElementImpl inputNode = (HTMLInputElementImpl)htmlNode;
			value = inputNode.getValue();
			if("checkbox".equals(inputNode.getType())){
				if(inputNode.getChecked()){
					value = "是";
				} else {
					value = "否";
				}
			}
		} else if(htmlNode instanceof HTMLSelectElementImpl){
			String selectName = htmlNode.getAttribute("name");
			String selectValue = "";
			String selectOptionText = "";
			
			//从页面脚本的赋值语句中查找下拉框的值
			NodeList nodeList = htmlNode.getParentNode().getParentNode().getChildNodes();
			for(int i=0;i<nodeList.getLength();i++){
				Node childNode = nodeList.item(i);
				String textContent = "";
				if(childNode instanceof TextImpl){
					textContent = ((TextImpl)childNode).getTextContent();
				} else if(childNode instanceof HTMLElementImpl){
					textContent = ((HTMLElementImpl)childNode).getTextContent();
				}
				if("18".equals(moduleId.get())){
					String strFind = "fktsValue";
					if(textContent!=null&&textContent.trim().indexOf(strFind)!=-1){
						String tc = textContent.trim();
						// For module 18 the value starts two characters after fktsValue and runs
						// to the next ";, so fktsValue="2"; yields 2, and a match ends the search.
						// When there is no match, the generic pattern below is still tried on the
						// same child.
						selectValue = tc.substring(tc.indexOf(strFind)+strFind.length()+2, tc.indexOf("\";", tc.indexOf(strFind)));
						break;
					}
				}
				// With name ssj, text such as f.ssj.value='3'; yields 3: two characters after
				// .value are skipped and the value stops at the next ';. Module 17 never uses this
				// lookup.
				String strFind = selectName + ".value";
				if(textContent!=null&&textContent.trim().indexOf(strFind)!=-1&&!"17".equals(moduleId.get())){
					String tc = textContent.trim();
					selectValue = tc.substring(tc.indexOf(strFind)+strFind.length()+2, tc.indexOf("';", tc.indexOf(strFind)));
					break;
				}
			}
			
			HTMLSelectElementImpl selectNode = (HTMLSelectElementImpl)htmlNode;
			HTMLCollection coll = selectNode.getOptions();
			int selectedIndex = selectNode.getSelectedIndex();
			boolean multiple = selectNode.getMultiple();
			// With no script value, the selected option's text is used. Otherwise a single select
			// shows the option whose value equals the script value, or an empty string when none
			// does. When nothing is selected and no script value was found, a single select looks
			// for an option with an empty value.
			if(selectValue.equals("")&&selectedIndex>=0){
				HTMLOptionElementImpl optionNode = (HTMLOptionElementImpl)coll.item(selectedIndex);
				selectOptionText = optionNode.getTextContent();
			} else if(!multiple){
				for(int i=0;i<coll.getLength();i++){
					HTMLOptionElementImpl optionNode = (HTMLOptionElementImpl)coll.item(i);
					String optionValue = optionNode.getValue();
					if(optionValue!=null&&optionValue.equals(selectValue)){
						selectOptionText = optionNode.getTextContent();
						break;
					}
				}
			} else {
				//多选时合并所有选项文本
				for(int i=0;i<coll.getLength();i++){
					HTMLOptionElementImpl optionNode = (HTMLOptionElementImpl)coll.item(i);
					if(selectOptionText.length()>0){
						selectOptionText += ",";
					}
					selectOptionText += optionNode.getTextContent();
				}
			}
			value = selectOptionText;
		} else if(htmlNode instanceof HTMLTextAreaElementImpl){
			value = ((HTMLTextAreaElementImpl)htmlNode).getTextContent();
		} else if(htmlNode instanceof HTMLAnchorElementImpl){
			value = ((HTMLAnchorElementImpl)htmlNode).getTextContent();
		} else if(htmlNode instanceof HTMLBRElementImpl){
			HTMLBRElementImpl brNode = (HTMLBRElementImpl)htmlNode;
			Node previous = brNode.getPreviousSibling();
			Node next = brNode.getNextSibling();
			value = (previous==null?"":previous.getTextContent())
					+ (next==null?"":next.getTextContent());
		}
		return value;
	}
	
	/**
	 * Downloads the page at _URL, locates the module's table and returns its rows as title/notice
	 * items, with any attachments. The thread-local state is set first because the table finders
	 * and value readers consult it.
	 */
	public ContentModel parse(String startTag,String entryId,String _URL) throws Exception{
		
		mainURL.set(_URL);
		moduleId.set(entryId);
		
		
		// Module 17 is fetched from a different page of the same record: the page name and id
		// parameter are swapped and show_flag=C is appended. mainURL keeps the original address,
		// so attachment links resolve against it.
		if("17".equals(moduleId.get())){
			_URL = _URL.replace("wf_con_show.jsp", "contract_step1_show.jsp");
			_URL = _URL.replace("?id=", "?co_id=");
			_URL = _URL + "&show_flag=C";
		}
		
		DOMParser parser = new DOMParser();
		
		// Create an HttpClient instance
		HttpClient httpClient = new HttpClient();
		// Create a method instance
		GetMethod getMethod = new GetMethod(_URL);
		
		// Provide custom retry handler is necessary
		getMethod.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler());
		
		// Execute the method.
		int statusCode = httpClient.executeMethod(getMethod);
		
		// Handle the request.
		if (statusCode != HttpStatus.SC_OK) {
			// A non-200 status releases the connection and aborts with an HttpException carrying
			// the status line.
			System.err.println("Method failed: " + getMethod.getStatusLine());
			getMethod.releaseConnection();
			throw new HttpException("Method failed: " + getMethod.getStatusLine());
		}
		
		// the response
		InputStream inputStream = getMethod.getResponseBodyAsStream();
		// The body stream belongs to the connection, so it is parsed fully before
		// releaseConnection runs in finally.
		try {
			parser.parse(new InputSource(inputStream));
		} finally {
			getMethod.releaseConnection();
		}
		
		Document doc = parser.getDocument();
		
		
		// For module ids 18 and 94 this call also rewrites the thread-local module id, and the
		// checks below depend on that.
		HTMLElementImpl tableElement = getTableElement(doc,entryId);
		//获取当前表格中所有的行
		HTMLCollection trCollection = ((HTMLTableElementImpl)tableElement).getRows();
		
		//准备存储单据项列表
		List contentItemModelList = new ArrayList();
		
		//附件
		List<AttachmentModel> attachmentModelList = null;
		
		//处理头几行<tr>标签
		boolean hasTr1 = false;
		
		
		
		
		for(int i=0;i<trCollection.getLength();i++){
			
			HTMLElementImpl trNode = (HTMLElementImpl)trCollection.item(i);
			
			// 获取当前行的class
			String trClass = trNode.getAttribute("class");
			// Only the first row with class tr1 is skipped as a header; later tr1 rows are read as
			// data.
			if(trClass!=null&&trClass.equals("tr1")&&!hasTr1){
				hasTr1 = true;
			} else {
				
				
				
				
				String attachTrId = trNode.getAttribute("id");
				// A row whose id contains deltra and sits directly under the tab_fj table marks
				// the attachment section. That table is parsed and the row loop ends, so no later
				// row becomes an item.
				if(attachTrId!=null&& attachTrId.indexOf("deltra")>=0){
					
					Node parentNode = trNode.getParentNode();
					if(parentNode!=null&&(parentNode instanceof HTMLTableElementImpl)){
						HTMLTableElementImpl attachTable = (HTMLTableElementImpl)parentNode;
						if("tab_fj".equals(attachTable.getAttribute("id"))){
							attachmentModelList = setAttachData(attachTable);
							break;
						}
					}
					
				}
				
				
				
				// Hidden rows are skipped only after the attachment check, so a hidden deltra row
				// still triggers attachment parsing.
				String trStyle = trNode.getAttribute("style");
				if(trStyle!=null&&trStyle.equals("display:none")) continue;
				
				
				
				
				//获取当前行的列对象td
				HTMLCollection tdCollection = ((HTMLTableRowElementImpl)trNode).getCells();
				
				// Cells are read in pairs: cell j gives the title and cell j+1, when present, the
				// notice, with j advanced inside the body.
				for(int j=0;j<tdCollection.getLength();j++){
					
					HTMLElementImpl tdNode = (HTMLElementImpl)tdCollection.item(j);
					Node itemNode = getItemNode(tdNode);
					
					// A cell with no content node skips itself and the cell after it.
					if(itemNode==null){
						j++;
						continue;
					}
					
					if(itemNode instanceof HTMLButtonElementImpl) continue;//跳过按钮
					
					//处理附件数据
					if(itemNode instanceof HTMLTableElementImpl){
						
						// When the nested table has no ID attribute, the id of the first table
						// inside it is used, so a wrapper around tab_fj is recognised too. tab_fj
						// is parsed as attachments and produces no item.
						String tableId = ((HTMLTableElementImpl)itemNode).getAttribute("ID");
						if(tableId==null||tableId.length()==0){
							NodeList tableNodeList = ((HTMLTableElementImpl)itemNode).getElementsByTagName("table");
							
							if(tableNodeList.getLength()>0){
								
								if(tableNodeList.item(0) instanceof HTMLTableElementImpl){
									tableId = ((HTMLTableElementImpl)tableNodeList.item(0)).getAttribute("id");
								}
							}
						}
						if("tab_fj".equals(tableId)){
							attachmentModelList = setAttachData((HTMLTableElementImpl)itemNode);
							continue;
						}
						
					}
					ContentItemModel conItemModel = new ContentItemModel();
					
					
					boolean isSetOneTdData = false;
					// On the supplier page, the cell whose element has id dname is read by
					// setOneTdData, which takes the title from its text and the notice from its
					// first input.
					if("SupplierApply".equals(moduleId.get())&&(itemNode instanceof HTMLElementImpl)){
						String fieldId = ((HTMLElementImpl)itemNode).getAttribute("id");
						if(fieldId!=null&&fieldId.equals("dname")){
							setOneTdData(tdNode,conItemModel);
							isSetOneTdData = true;
						}
					}
					
					
					if(!isSetOneTdData){
						setData(itemNode,conItemModel,true);
					}
					
					// Any title containing 申请部门 is cut down to exactly that text.
					if("SupplierApply".equals(moduleId.get())){
						
						if(conItemModel.getTitle()!=null&&conItemModel.getTitle().indexOf("申请部门")>=0){
							conItemModel.setTitle("申请部门");
							
						}
					}
					
					// 如果一行中的当前列有标题列说明下一列为数据列,下一列数据←    取 ↓
					String tempTitle = conItemModel.getTitle();
					
					if(tempTitle!=null&&tempTitle.trim().length()>0&&tempTitle.indexOf("批复内容")>=0){
						
					}
					
					
					// The value cell is consumed even when the title came out empty;
					// trimContentItem later drops items whose title and notice are both blank.
					if(j+1 < tdCollection.getLength()){
						
						j++;
						HTMLElementImpl tdNode2 = (HTMLElementImpl)tdCollection.item(j);
						Node itemNode2 = getItemNode(tdNode2);
						
						boolean isSetMultiInputData = false;
						// The supplier page's COUTRY_CODE and COUTY_FCODE value cells hold several
						// inputs, and these are joined instead of reading only the first element.
						if("SupplierApply".equals(moduleId.get())&&(itemNode2 instanceof HTMLElementImpl)){
							String fieldName = ((HTMLElementImpl)itemNode2).getAttribute("name");
							
							//获取输入框中的文本
							if("COUTRY_CODE".equals(fieldName)||
									"COUTY_FCODE".equals(fieldName)){
								setMultiInputData(tdNode2,conItemModel);
								isSetMultiInputData = true;
				
							}
						}
						
						if(!isSetMultiInputData)
						setData(itemNode2,conItemModel,false);
						
						
					}
					
					if("变更".equals(conItemModel.getTitle())){
						
					}
					
					
					contentItemModelList.add(conItemModel);
					
					
				}
				
				
			}
			
		}
		
		
		jsBusinessModule(contentItemModelList);
		
		
		ContentModel contentModel = new ContentModel();
		
		contentModel.setEntryid(entryId);
		contentModel.setContentItems(contentItemModelList);
		
		//填入下拉框的选中值
		url7DataSet(tableElement,contentModel);
		
		// For the supplier page and module 18, the attachment list is read again from the tab_fj
		// element anywhere in the document, replacing any list found in the row loop.
		if("SupplierApply".equals(moduleId.get())||"18".equals(moduleId.get())){
			
			HTMLTableElementImpl attachTable = (HTMLTableElementImpl)doc.getElementById("tab_fj");
			if(attachTable!=null){
				attachmentModelList = setAttachData(attachTable);
			}
		}
		contentModel.setAttachmentList(attachmentModelList);
		
		return trimContentItem(contentModel);
	}
	
	private void jsBusinessModule(List contentItemList) throws Exception{
		
		if("SupplierApply".equals(moduleId.get())) return;
		Integer.parseInt(moduleId.get());
	}
	
	private void setJsNotice(List itemList,String title,String notice){
		
		for(int i=0;i<itemList.size();i++){
			ContentItemModel item = (ContentItemModel)itemList.get(i);
			String itemTitle = item.getTitle();
			if(itemTitle!=null&&itemTitle.length()>0&&itemTitle.indexOf(title)>=0){
				
				item.setNotice(notice);
				break;
			}
		}
	}
	
	/**
	 * Builds a new list without the items whose title and notice are both null or whitespace, then
	 * sets it on the same model and returns that model.
	 */
	private ContentModel trimContentItem(ContentModel conModel){
		List newList = new ArrayList();
		List itemList = conModel.getContentItems();
		for(int i=0;i<itemList.size();i++){
			ContentItemModel item = (ContentItemModel)itemList.get(i);
			String title = item.getTitle();
			String notice = item.getNotice();
			
			if(title==null) title = "";
			if(notice==null) notice = "";
			
			if(title.trim().length()==0&&notice.trim().length()==0){
				continue;
			}
			newList.add(item);
		}
		conModel.setContentItems(newList);
		return conModel;
	}

}
