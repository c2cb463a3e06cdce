/*
 * Executes one parameterized update per call. Each call opens a new JDBC connection with the
 * configured url, user and password, and try-with-resources closes the statement and connection
 * even when the update fails.
 */
package com.pritator.wap.thirdparty.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

/**
 * Runs statements on the database that wireless.properties names, for test data.
 */
public class TestDb {

	public static void update(String sql, Object... params) throws Exception {
		try (Connection conn = DriverManager.getConnection(WirelessConfig.getString("jdbc.url"),
				WirelessConfig.getString("jdbc.user"), WirelessConfig.getString("jdbc.password"));
				PreparedStatement ps = conn.prepareStatement(sql)) {
			// Parameters bind by position from 1 in the order given, so callers never quote values
			// into the SQL.
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
		}
	}
}
