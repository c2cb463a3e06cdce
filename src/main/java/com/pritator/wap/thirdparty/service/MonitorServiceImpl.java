/*
 * scan does no checks and always returns the SUCCESS constant.
 */
package com.pritator.wap.thirdparty.service;

public class MonitorServiceImpl implements MonitorService {

	final static String SUCCESS = "sucess";
	
	@Override
	public String scan() {
		
		return SUCCESS;
	}

}
