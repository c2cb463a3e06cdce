/*
 * Stateless helpers shared by request handling. They give a fixed error result, flatten request
 * parameters into an ordered map, and classify an action result's result code against the mission
 * constants of PMService.
 */
package com.pritator.wap.proxy.request;

import com.pritator.wap.proxy.model.ActionResult;
import com.pritator.wap.proxy.model.filter.ParamBean;
import com.pritator.wap.proxy.model.filter.RequestFilter;
import com.pritator.wap.thirdparty.service.PMService;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class RequestServiceImpl implements RequestService {

	/**
	 * Result codes counted as ordinary missions; getActionResultType returns 1 for any of these
	 * unless the code is the signature mission.
	 */
	private static final List<String> MISSIONS = Arrays.asList(PMService.MISSION_FEASIBILITY,
			PMService.MISSION_MANAGER_STATE, PMService.MISSION_MANAGER_CITY, PMService.MISSION_PROVIDER,
			PMService.MISSION_IMPREST, PMService.MISSION_TIME_CHANGE, PMService.MISSION_AMOUNT_CHANGE,
			PMService.MISSION_ITEMS, PMService.MISSION_AMOUNT_INVESTMENT, PMService.MISSION_SCORE,
			PMService.MISSION_PERIOD);

	public ActionResult getErrorModel() {
		ActionResult result = new ActionResult();
		result.setResult("error");
		result.setResultnotion("系统处理出错，请稍后再试！");
		return result;
	}

	public LinkedHashMap filter2Map(RequestFilter filter) {
		LinkedHashMap map = new LinkedHashMap();
		if (filter.getFilter() != null) {
			for (ParamBean param : filter.getFilter()) {
				// A repeated name keeps its first position in the map but takes the last value
				// given for it.
				map.put(param.getName(), param.getValue());
			}
		}
		return map;
	}

	public String getParamValue(RequestFilter filter, String name) {
		return (String) filter2Map(filter).get(name);
	}

	public int getActionResultType(ActionResult result) {
		if (PMService.MISSION_SIGNATURE.equals(result.getResult())) {
			return 2;
		}
		// The signature code is checked before MISSIONS, so it yields 2 even if the same code also
		// appeared in that list.
		return MISSIONS.contains(result.getResult()) ? 1 : 0;
	}

	public String composeUniqueString(String list, String value) {
		if (list == null || list.equals("")) {
			return value;
		}
		// Matching is exact on the split parts, with no trimming. ('a,b','b') returns 'a,b' and
		// ('a,b','c') returns 'a,b,c', but ('a, b','b') appends, because the part is ' b'.
		if (Arrays.asList(list.split(",")).contains(value)) {
			return list;
		}
		return list + "," + value;
	}
}
