/*
 * Helpers for the mail pages. One turns null into blank, and most emptiness checks run through it.
 * One looks up a user: it reads a single ORGMODEL_USER row through JDBCUtils and works out which
 * mail server group the user belongs to. The last two strip HTML tags and check an email address
 * with a regex.
 */
package com.pritator.wap.thirdparty.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class FrameworkUtil {

	/**
	 * 将null 转换为空串
	 * @param value
	 * @return
	 */
	public static String convertToNull(String value) {
		// Both a real null and the literal text "null" become "", so callers can test for
		// emptiness with equals("").
		if (value == null||value.equals("null")) {
			value = "";
		}
		return value;
	}
	
	/**
	 * 通过登录名查找用户信息
	 * @param id
	 * @return
	 */
	public static Hashtable getUserByLoginName(String id){
		if(convertToNull(id).equals("")){
			return null;
		}
		Hashtable hash = new Hashtable();
		JDBCUtils util = new JDBCUtils();
		ResultSet rs = null;
		// 转义单引号，防止SQL注入
		String sql="select name,email,password,path from ORGMODEL_USER where LOGINNAME='"+id.replace("'", "''")+"'";
		try {
			rs = util.executeQuery(sql);
			// Only the first matching row is used. When a row is found, all four keys are set to
			// non-null strings, so callers may call toString on them. With no row, the empty table
			// is returned, and callers treat an empty table as an unknown user.
			if(rs!=null&&rs.next()){
				hash.put("name", convertToNull(rs.getString("name")));
				hash.put("email", convertToNull(rs.getString("email")));
				hash.put("password", convertToNull(rs.getString("password")));
				String path = convertToNull(rs.getString("path"));
				String RegServerstr2 = WirelessConfig.getString("mail.RegServerstr2");
				String[] regServer = RegServerstr2.split("-");
				// The flag is "2" when path contains any dash-separated token from
				// mail.RegServerstr2, otherwise "1". For example, tokens "a-b" and path "/x/b/y"
				// give "2".
				String regServerFlag = "1";
				for(int i=0;i<regServer.length;i++){
					if(path.indexOf(regServer[i])>-1){
						regServerFlag="2";
						break;
					}
				}
				hash.put("regServer", regServerFlag);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(rs!=null){
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			util.close();
		}
		return hash;
	}
	
	/**
	 * 去除html标签
	 * @param html
	 * @return
	 */
	public static String claerHTML(String html){
		if(convertToNull(html).equals(""))return "";
		// The character class admits anything except '<', so "<b>hi</b>" becomes "hi".
		return html.replaceAll("<[.[^<]]*>","");
	}
	
	public static boolean isEmail(String email){
		String emailRegex = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
		Pattern pattern = Pattern.compile(emailRegex);
		return pattern.matcher(email).matches();
	}
}
