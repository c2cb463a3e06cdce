/*
 * Declares one operation, scan, which reports its result as a String.
 */
package com.pritator.wap.thirdparty.service;

public interface MonitorService
{
	String scan();

}
