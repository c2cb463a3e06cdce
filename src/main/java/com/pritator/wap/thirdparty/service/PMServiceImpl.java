/*
 * Implements PMService, but both lookups return null and ignore their arguments.
 */
package com.pritator.wap.thirdparty.service;

import com.pritator.wap.proxy.model.content.ListModel;
import com.pritator.wap.proxy.model.filter.FilterModel;

public class PMServiceImpl implements PMService 
{
	/**
	 * The third parameter is named type here and categoryId in the interface. Only its position
	 * binds it.
	 */
	@Override
	public FilterModel getMissions(String userId, String entryId, String type) throws Exception
	{
		return null;
	}

	@Override
	public ListModel getContractSignature(String userid, String entityId, String categoryId) throws Exception
	{
		return null;
	}
}
