/*
 * Opens a fresh connection from the jdbc.* settings for each query and keeps the connection and
 * statement in fields. close must therefore be called only after the returned ResultSet has been
 * read, because closing the statement also closes its ResultSet.
 */
package com.pritator.wap.thirdparty.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 按 wireless.properties 中的 jdbc.* 配置连接数据库并执行查询
 */
public class JDBCUtils {

	private Connection conn;
	private Statement stmt;

	public ResultSet executeQuery(String sql) throws Exception {
		Class.forName(WirelessConfig.getString("jdbc.driver"));
		conn = DriverManager.getConnection(WirelessConfig.getString("jdbc.url"),
				WirelessConfig.getString("jdbc.user"), WirelessConfig.getString("jdbc.password"));
		stmt = conn.createStatement();
		return stmt.executeQuery(sql);
	}

	public void close() {
		try {
			if (stmt != null) stmt.close();
			if (conn != null) conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
