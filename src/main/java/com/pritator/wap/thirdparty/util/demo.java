/*
 * Prints isEmail for four sample strings. Only the first has a name, an @ and a dotted domain, so
 * it alone prints true.
 */
package com.pritator.wap.thirdparty.util;

public class demo {

	public static void main(String[] arg) {
		System.out.println(""+FrameworkUtil.isEmail("admin@mail.example"));
		
		System.out.println(FrameworkUtil.isEmail("adminmail.example"));
		System.out.println(FrameworkUtil.isEmail("admin@mail"));
		System.out.println(FrameworkUtil.isEmail("@mail.example"));
	}

}
