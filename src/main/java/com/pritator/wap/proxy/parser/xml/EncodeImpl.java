/*
 * Wraps URLEncoder and URLDecoder with UTF-8 in form encoding, so a space becomes '+' and '报告.txt'
 * encodes to '%E6%8A%A5%E5%91%8A.txt'.
 */
package com.pritator.wap.proxy.parser.xml;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * UTF-8 URL 编码与解码
 */
public class EncodeImpl {

	public String utf8URLencode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	public String utf8URLdecode(String value) {
		return URLDecoder.decode(value, StandardCharsets.UTF_8);
	}
}
