/*
 * Declares numeric mission codes as string constants, plus two lookups that take a user id, an
 * entry id and a category id. Implementations return a FilterModel of missions or a ListModel of
 * contract signatures.
 */
package com.pritator.wap.thirdparty.service;

import com.pritator.wap.proxy.model.content.ListModel;
import com.pritator.wap.proxy.model.filter.FilterModel;

public interface PMService 
{
	/**
	 * As interface fields these are implicitly public static final. Being strings, they compare as
	 * text, so "79" and "079" differ.
	 */
	public static final String MISSION_FEASIBILITY = "100";
	public static final String MISSION_MANAGER_STATE = "105";
	public static final String MISSION_MANAGER_CITY = "106";
	public static final String MISSION_PROVIDER = "94";
	public static final String MISSION_IMPREST = "79";
	public static final String MISSION_SIGNATURE = "103";
	public static final String MISSION_TIME_CHANGE = "116";
	public static final String MISSION_AMOUNT_CHANGE = "117";
	public static final String MISSION_ITEMS = "118";
	public static final String MISSION_AMOUNT_INVESTMENT = "119";
	public static final String MISSION_SCORE = "920";
	public static final String MISSION_PERIOD = "990";
	/**
	 * Both lookups may throw any checked exception, so callers must handle Exception.
	 */
	public FilterModel getMissions(String userId, String entryId, String categoryId) throws Exception;
	public ListModel getContractSignature(String userId, String entryId, String categoryId) throws Exception;
}
