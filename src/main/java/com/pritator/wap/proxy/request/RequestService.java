package com.pritator.wap.proxy.request;

import com.pritator.wap.proxy.model.ActionResult;
import com.pritator.wap.proxy.model.filter.RequestFilter;

import java.util.LinkedHashMap;

/**
 * 请求处理的公共方法
 */
public interface RequestService {

	/**
	 * 出错时返回给用户的结果
	 */
	public ActionResult getErrorModel();

	/**
	 * 请求参数按顺序转换为 名称 → 值
	 */
	public LinkedHashMap filter2Map(RequestFilter filter);

	/**
	 * 指定名称的参数值，没有时为null
	 */
	public String getParamValue(RequestFilter filter, String name);

	/**
	 * 2: 合同签章任务，1: 其他行政调度任务，0: 不是任务
	 */
	public int getActionResultType(ActionResult result);

	/**
	 * 把value加入逗号分隔的列表，已有时不重复加入
	 */
	public String composeUniqueString(String list, String value);
}
