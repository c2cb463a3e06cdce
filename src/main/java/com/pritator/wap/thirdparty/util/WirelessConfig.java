/*
 * Loads the wireless bundle once, at class load; getString throws MissingResourceException for an
 * absent key.
 */
package com.pritator.wap.thirdparty.util;

import java.util.ResourceBundle;

/**
 * 读取 wireless.properties 中的配置
 */
public class WirelessConfig {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("wireless");

	public static String getString(String key) {
		return BUNDLE.getString(key);
	}
}
