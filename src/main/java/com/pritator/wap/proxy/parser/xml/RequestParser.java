/*
 * Single entry point that maps request XML text to response text.
 */
package com.pritator.wap.proxy.parser.xml;

/**
 * 解析请求xml，返回响应xml
 */
public interface RequestParser {

	public String parse(String _request);
}
