/*
 * Defines how a caller gets a user's to-do menu: one page of items for a category, or the number
 * of pages that category fills.
 */
package com.pritator.wap.thirdparty.project.business.todolist;

import com.pritator.wap.proxy.model.content.CateLogModel;
import com.pritator.wap.proxy.model.content.ListModel;

public interface TodoListService {

	
	
	public ListModel getTodoList(String userId, CateLogModel catelog, Integer pageNo)
			throws Exception;

	
	public Integer getPageCount(String userId, CateLogModel catelog,
			Integer countPerPage) throws Exception;
}
