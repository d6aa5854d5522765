package com.sydenex.youche.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sydenex.youche.network.Regix;
import com.sydenex.youche.network.databean.BeanSumbitRegist;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegixTest {

	@Test
	public void beanBecomesQueryAndFormOfItsSetFields() {
		// The third field is null, so it must not reach the form.
		BeanSumbitRegist bean = new BeanSumbitRegist("13800000000", "1234", null);
		bean.setActionName("/user/register");
		bean.setToken("a b");

		Map<String, String> form = new Regix().getdates(bean);
		// Only fields with values make up the form; actionName becomes the URL path, not a
		// parameter.
		assertEquals(3, form.size());
		assertEquals("13800000000", form.get("phone"));
		assertEquals("1234", form.get("verification"));
		assertEquals("a b", form.get("token"));
		assertFalse(form.containsKey("password"));
		assertFalse(form.containsKey("actionName"));

		// The URL is the action path, then "?" and the form fields as a query string, URL-encoded
		// ("a b" becomes "a+b").
		String url = new Regix().geturl(bean);
		assertTrue(url.startsWith("/user/register?"));
		// Compared as sets because the parameter order is not fixed.
		assertEquals(new HashSet<String>(Arrays.asList("phone=13800000000", "verification=1234", "token=a+b")),
				new HashSet<String>(Arrays.asList(url.substring(url.indexOf('?') + 1).split("&"))));
	}
}
