/*
 * Servlet that reads the whole POST body as UTF-8 text, passes it to a RequestParser built once in
 * init, and writes the returned text back as UTF-8 XML.
 */
package com.pritator.wap.proxy;

import com.pritator.wap.proxy.parser.xml.RequestParser;
import com.pritator.wap.proxy.parser.xml.RequestParserImpl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 接收手机端POST的请求xml，返回响应xml
 */
public class ProxyServlet extends HttpServlet {

	/**
	 * One parser instance is shared by all requests this servlet serves; it is assigned only in
	 * init, so doPost depends on init having run first.
	 */
	private RequestParser requestParser;

	@Override
	public void init() {
		requestParser = new RequestParserImpl();
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String request = new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		String response = requestParser.parse(request);
		resp.setContentType("text/xml;charset=UTF-8");
		// When the parser returns null, the content type is still set but the body is left empty.
		if (response != null) {
			resp.getWriter().write(response);
		}
	}
}
