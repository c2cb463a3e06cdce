/*
 * Contract for turning a back-end page at a URL into a ContentModel; any failure propagates as
 * Exception.
 */
package com.pritator.wap.proxy.parser.html;

import com.pritator.wap.proxy.model.content.ContentModel;

/**
 * 读取后台单据页面，转换为内容对象
 */
public interface HtmlParser {

	public ContentModel parse(String startTag, String entryId, String _URL) throws Exception;
}
