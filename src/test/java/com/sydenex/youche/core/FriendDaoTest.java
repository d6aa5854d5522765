package com.sydenex.youche.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.ui.message.MessageUtil;
import com.sydenex.youche.util.UserPrefsHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriendDaoTest {

	@Test
	public void friendIsSavedFoundAndUpdated() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The DAO is opened after a login for user 42 is saved.
		UserPrefsHelper.saveLoginInfo(context, "{\"user_id\":42,\"role_code\":\"buyer\",\"status\":1}");
		FriendDao dao = new FriendDao(context);
		// The table starts empty for user 7.
		assertNull(dao.getFriendByUserId(7));

		SearchCriteria friend = new SearchCriteria();
		friend.setMaxMileage(7);
		friend.setBrand("李四");
		friend.setRegion("eid7");
		dao.saveFriend(friend);

		// The row saved above is found by 7, the value given to setMaxMileage, and by "eid7", the
		// value given to setRegion.
		SearchCriteria found = dao.getFriendByUserId(7);
		assertEquals("李四", found.getBrand());
		assertEquals("eid7", dao.getFriendByEid("eid7").getRegion());

		// the friend sync (as the friends list runs it) updates the row and brings the phone
		MessageUtil.UpDataFriend(new JSONObject("{\"friends\":[{\"friend_id\":7,\"status\":1,\"group_id\":1,"
				+ "\"friend_name\":\"李老四\",\"original_group_id\":1,\"user_no\":7,\"phone\":\"13900000000\"}]}"), dao);
		// The sync takes friend_name into the brand field and makes the row findable by its phone.
		assertEquals("李老四", dao.getFriendByPhone("13900000000").getBrand());
		// The sync JSON has no eid, so the update keeps the region saved earlier instead of
		// clearing it.
		assertEquals("eid7", dao.getFriendByUserId(7).getRegion());
		dao.close();
	}
}
