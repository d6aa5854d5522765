package com.sydenex.youche.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.util.UserPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriendDaoTest {

	@Test
	public void friendIsSavedFoundAndUpdated() {
		Context context = RuntimeEnvironment.getApplication();
		UserPrefsHelper.saveLoginInfo(context, "{\"user_id\":42,\"role_code\":\"buyer\",\"status\":1}");
		FriendDao dao = new FriendDao(context);
		assertNull(dao.getFriendByUserId(7));

		SearchCriteria friend = new SearchCriteria();
		friend.setMaxMileage(7);
		friend.setBrand("李四");
		friend.setColor("13900000000");
		friend.setRegion("eid7");
		dao.saveFriend(friend);

		SearchCriteria found = dao.getFriendByUserId(7);
		assertEquals("李四", found.getBrand());
		assertEquals("13900000000", found.getColor());
		assertEquals("eid7", dao.getFriendByEid("eid7").getRegion());

		friend.setBrand("李老四");
		dao.saveFriend(friend);
		assertEquals("李老四", dao.getFriendByUserId(7).getBrand());
		dao.close();
	}
}
