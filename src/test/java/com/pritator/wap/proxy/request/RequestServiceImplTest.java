/*
 * Exercises two RequestService helpers. One maps an action result's code to the kind of follow-up
 * request; the other appends a value to a comma-separated string without repeating it.
 */
package com.pritator.wap.proxy.request;

import static org.junit.Assert.assertEquals;

import com.pritator.wap.proxy.model.ActionResult;
import com.pritator.wap.thirdparty.service.PMService;

import org.junit.Test;

public class RequestServiceImplTest {

	private final RequestService service = new RequestServiceImpl();

	/**
	 * Wraps a bare result code in an ActionResult so each assertion reads as code in, request type
	 * out.
	 */
	private int typeOf(String result) {
		ActionResult actionResult = new ActionResult();
		actionResult.setResult(result);
		return service.getActionResultType(actionResult);
	}

	@Test
	public void missionCodesChooseTheFollowUpRequest() {
		// The signature mission gives 2 and the three other mission codes give 1. Any other code,
		// null included, gives 0.
		assertEquals(2, typeOf(PMService.MISSION_SIGNATURE));
		for (String mission : new String[] { PMService.MISSION_FEASIBILITY, PMService.MISSION_PROVIDER, PMService.MISSION_PERIOD }) {
			assertEquals(1, typeOf(mission));
		}
		assertEquals(0, typeOf("end"));
		assertEquals(0, typeOf(null));
	}

	@Test
	public void composeUniqueStringAddsEachValueOnce() {
		assertEquals("100", service.composeUniqueString(null, "100"));
		assertEquals("100,105", service.composeUniqueString("100", "105"));
		assertEquals("100,105", service.composeUniqueString("100,105", "105"));
		// Matching is on whole entries rather than substrings: 100 is appended to 1000 even though
		// 1000 contains it.
		assertEquals("1000,100", service.composeUniqueString("1000", "100"));
	}
}
