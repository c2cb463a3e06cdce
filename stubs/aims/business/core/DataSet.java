/*
 * Stand-in for the outside data framework's DataSet: the members that TodoListServiceImpl calls.
 * It runs the SQL over JDBC on the database named in wireless.properties (through JDBCUtils) and
 * holds the rows in memory. H2, which stands in for Oracle, has no "(+)" outer-join mark, so
 * "(+)" is removed before the SQL is run and those joins run as inner joins.
 */
package aims.business.core;

import com.pritator.wap.thirdparty.util.JDBCUtils;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSet {

	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private int cursor = -1;
	private int totalPage;

	/**
	 * All rows of the result.
	 */
	public DataSet getSqlResult(String sql) throws Exception {
		DataSet ds = new DataSet();
		JDBCUtils util = new JDBCUtils();
		try {
			ResultSet rs = util.executeQuery(sql.replace("(+)", ""));
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				Map<String, String> row = new HashMap<String, String>();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					row.put(meta.getColumnLabel(i).toUpperCase(), rs.getString(i));
				}
				ds.rows.add(row);
			}
		} finally {
			util.close();
		}
		return ds;
	}

	/**
	 * The rows of page pageNo (counted from 1) when the result is cut into pages of pageSize.
	 */
	public DataSet getNextPage(String sql, int pageNo, int pageSize) throws Exception {
		DataSet ds = getSqlResult(sql);
		int total = ds.rows.size();
		ds.totalPage = (total + pageSize - 1) / pageSize;
		int from = Math.max(0, Math.min(total, (pageNo - 1) * pageSize));
		ds.rows = new ArrayList<Map<String, String>>(ds.rows.subList(from, Math.min(total, from + pageSize)));
		return ds;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public boolean next() {
		return ++cursor < rows.size();
	}

	public String getString(String column) {
		return rows.get(cursor).get(column.toUpperCase());
	}

	public int getInt(String column) {
		return Integer.parseInt(getString(column));
	}
}
