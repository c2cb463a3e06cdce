/*
 * Posts the configured SSO credentials as a form and returns the cookies the login set, joined
 * into one Cookie-header string such as 'A=1; B=2'. Each call uses a fresh HttpClient, so no
 * session carries over between calls.
 */
package com.pritator.wap.thirdparty.service;

import com.pritator.wap.thirdparty.util.WirelessConfig;

import java.io.IOException;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * 用配置的用户名和密码登录SSO，取得登录后的cookie
 */
public class HttpClientLogin {

	public static String getSSOCookie() throws IOException {
		HttpClient httpClient = new HttpClient();
		PostMethod post = new PostMethod(WirelessConfig.getString("sso.loginUrl"));
		post.addParameter("username", WirelessConfig.getString("sso.username"));
		post.addParameter("password", WirelessConfig.getString("sso.password"));
		try {
			int status = httpClient.executeMethod(post);
			Cookie[] cookies = httpClient.getState().getCookies();
			// An error status and a response that set no cookie both count as a failed login,
			// reported with the status line.
			if (status >= 400 || cookies.length == 0) {
				throw new IOException("SSO登录失败: " + post.getStatusLine());
			}
			StringBuilder auth = new StringBuilder();
			for (Cookie cookie : cookies) {
				if (auth.length() > 0) auth.append("; ");
				auth.append(cookie.getName()).append("=").append(cookie.getValue());
			}
			return auth.toString();
		} finally {
			// Runs on success and on failure alike, so the connection goes back to the client
			// either way.
			post.releaseConnection();
		}
	}
}
