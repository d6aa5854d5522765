package com.sydenex.youche.ui.message;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.Brand;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.view.message.friend.ContactsAdapter;
import com.sydenex.youche.view.message.friend.MySideBar;
import com.sydenex.youche.view.message.friend.PinyinUtil;
import com.sydenex.youche.view.message.friend.SideBarListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 手机通讯录：已是好友、黑名单、邀请加入（按拼音首字母分组，右侧字母栏定位）
 */
public class MessageSeeAddressBookActivity extends AbstractActivity implements SideBarListener {

	private ListView contactList;
	private TextView letterHint;
	private final ArrayList<Brand> contacts = new ArrayList<Brand>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_address_book);
		contactList = (ListView) findViewById(R.id.address_book_list);
		letterHint = (TextView) findViewById(R.id.address_book_letter);
		((MySideBar) findViewById(R.id.address_book_sidebar)).setOnclikViewRight(this);
		findViewById(R.id.address_book_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dofinish();
			}
		});
		// Contacts load before the adapter is built, and the list is not reloaded afterwards.
		loadContacts();
		// 从“邀请加V”进入时好友行显示邀请按钮
		boolean showInvite = "addv".equals(getIntent().getStringExtra("from"));
		contactList.setAdapter(new ContactsAdapter(contacts, this, showInvite));
	}

	private void loadContacts() {
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor == null) {
			return;
		}
		FriendDao friendDao = new FriendDao(this);
		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			String phone = cursor.getString(1);
			// Rows without a number are skipped.
			if (phone == null) {
				continue;
			}
			// Spaces, dashes and "+86" are removed anywhere in the number before the lookup: "+86
			// 123-4567" becomes "1234567".
			phone = phone.replace(" ", "").replace("-", "").replace("+86", "");
			Brand contact = new Brand();
			// A contact with no display name shows its number instead.
			contact.setName(name == null ? phone : name);
			contact.setUrl(phone);
			SearchCriteria friend = friendDao.getFriendByPhone(phone);
			// The letter is the group sort key. Filter type 1 with min mileage 0 gets '3', any
			// other non-zero filter type gets '1', and the rest get their pinyin initial. In char
			// order '1' < '3' < '9' < 'A', so these groups come first and non-letters ('9') sit
			// just before A.
			if (friend != null && friend.getFilterType() == 1 && friend.getMinMileage() == 0L) {
				contact.setSort(4);
				contact.setLetter('3');
			} else if (friend != null && friend.getFilterType() != 0) {
				contact.setSort(1);
				contact.setLetter('1');
			} else {
				contact.setSort(0);
				contact.setLetter(firstLetter(contact.getName()));
			}
			if (friend != null) {
				contact.setId(friend.getMaxMileage());
				contact.setAlias(friend.getBrand());
				contact.setLogo(friend.getModel());
			}
			contacts.add(contact);
		}
		cursor.close();
		friendDao.close();
		// 好友、黑名单在前，然后是非字母（"#"）与 A~Z，与右侧字母栏顺序一致
		Collections.sort(contacts, new Comparator<Brand>() {
			@Override
			public int compare(Brand a, Brand b) {
				if (a.getLetter() != b.getLetter()) {
					// A char difference cannot overflow an int.
					return a.getLetter() - b.getLetter();
				}
				// Within a group, names sort by their full pinyin.
				return PinyinUtil.stringToPinyin(a.getName()).compareTo(PinyinUtil.stringToPinyin(b.getName()));
			}
		});
	}

	private char firstLetter(String name) {
		if (name.length() > 0) {
			char c = PinyinUtil.stringToPinyin(name.substring(0, 1)).toUpperCase().charAt(0);
			if (c >= 'A' && c <= 'Z') {
				return c;
			}
		}
		// An empty name or a non-letter initial goes to '9', the "#" group.
		return '9';
	}

	@Override
	public void seteventDownAndMove(int index) {
		String letter = MySideBar.letters[index];
		letterHint.setText(letter);
		letterHint.setVisibility(View.VISIBLE);
		// Index 0 jumps to the top without searching. A letter with no contacts leaves the list
		// where it is.
		if (index == 0) {
			contactList.setSelection(0);
			return;
		}
		char target = letter.equals("#") ? '9' : letter.charAt(0);
		for (int i = 0; i < contacts.size(); i++) {
			// contacts is sorted, so the first match is the start of that letter's group.
			if (contacts.get(i).getLetter() == target) {
				contactList.setSelection(i);
				return;
			}
		}
	}

	@Override
	public void seteventUP() {
		letterHint.setVisibility(View.GONE);
	}
}
