/*
 * Checks that ResponseParserImpl still writes elements whose values are missing, instead of
 * dropping them. It covers filter ids, list items and action-result lists. Each XML string the
 * parser returns is parsed back with dom4j and probed with XPath.
 */
package com.pritator.wap.proxy.parser.xml;

import static org.junit.Assert.assertEquals;

import com.pritator.wap.proxy.model.ActionResult;
import com.pritator.wap.proxy.model.ResponseModel;
import com.pritator.wap.proxy.model.content.CategoryItemModel;
import com.pritator.wap.proxy.model.content.ListModel;
import com.pritator.wap.proxy.model.filter.FilterModel;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Test;

public class ResponseParserImplTest {

	@Test
	public void missingIdsAndTextAreWrittenBlank() throws Exception {
		// A response with only a type and an empty FilterModel must still give one entryid
		// element. valueOf returns an empty string both for an empty element and for an absent
		// one, so only the node count proves the element is there.
		ResponseParserImpl parser = new ResponseParserImpl();
		ResponseModel response = new ResponseModel();
		response.setType("needmission");
		Document filter = DocumentHelper.parseText(parser.parseFilter(response, new FilterModel()));
		assertEquals("", filter.valueOf("/response/filter/categoryid"));
		assertEquals(1, filter.selectNodes("/response/filter/entryid").size());
		ListModel list = new ListModel();
		list.setFilter(new FilterModel());
		list.setItems(List.of(new CategoryItemModel()));
		response.setItems(list);
		Document listed = DocumentHelper.parseText(parser.parseResponse(response));
		// The list carries its own filter, so its categoryid is looked for under list rather than
		// directly under response.
		assertEquals(1, listed.selectNodes("/response/list/filter/categoryid").size());
		ActionResult result = new ActionResult();
		result.setListModel(list);
		// The action result reuses the same list, whose single item has no text set, so the item's
		// string value must be empty.
		Document participants = DocumentHelper.parseText(parser.parseResult(response, result));
		assertEquals("", participants.valueOf("/response/actionresult/list/item"));
	}
}
