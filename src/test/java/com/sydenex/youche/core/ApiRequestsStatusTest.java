package com.sydenex.youche.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.databean.Bean;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsStatusTest {

	private boolean check(String reply) throws Exception {
		Method checkStatus = ApiRequests.class.getDeclaredMethod("checkStatus", JSONObject.class, Context.class);
		checkStatus.setAccessible(true);
		return (Boolean) checkStatus.invoke(null, new JSONObject(reply), RuntimeEnvironment.getApplication());
	}

	@Test
	public void okPassesExpiredTokenStopsUnknownCodePasses() throws Exception {
		assertTrue(check("{\"status\":0}"));
		assertFalse(check("{\"status\":42011}"));
		assertTrue(check("{\"status\":12345}"));
		assertFalse(check("{\"msg\":\"no status\"}"));
	}

	@Test
	public void aServerThatCannotBeReachedAnswersTheCallersErrorCallback() throws Exception {
		AppTestSupport.server();
		ApplicationController.siteUrl = "http://127.0.0.1:1"; // the server is down
		try {
			Bean bean = new Bean();
			bean.setActionName("/user/info");
			assertEquals("POST answered by the error callback", 0, AppTestSupport.send(bean, 1).length());
			assertEquals("GET answered by the error callback", 0, AppTestSupport.sendRegix(bean).length());
		} finally {
			AppTestSupport.server();
		}
	}
}
