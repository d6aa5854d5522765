/*
 * Lets the current user send a friend request with a short message to the user whose id arrives in
 * the "userid" extra. The stored user type decides which panel is shown: buyers get one input that
 * always sends group 1, while sellers get an input plus a popup choosing the group. Each input has
 * a live character counter against Max_Number, and checkTextNumber blocks sending over the limit.
 * addFriend posts the request, shows a loading state through LoadingHandler, and closes the screen
 * once the server answers successfully.
 */
package com.sydenex.youche.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanPostFriend;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.IndexSelectListener;
import com.sydenex.youche.view.dialog.SortOptionPopupWindow;
import com.sydenex.youche.view.util.LoadingHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:添加好友
 *
 */
public class MessageAddFriends extends SlidingNoAnimationActivity {
	private LinearLayout buyer_layout;
	private LinearLayout seller_layout;
	EditText buyer_edittext;
	EditText seller_edittext;
	private TextView buyer_text_number;
	private TextView seller_text_number;
	private TextView buyer_add;
	private TextView seller_add;
	Context mContext;
	/**
	 * Single limit used both by the live counters and by the check before sending.
	 */
	int Max_Number = 20;
	LoadingHandler handle;
	/**
	 * Group ids sent as group_id. A buyer's request always uses 1, and a seller's request uses
	 * whatever chooseGrouping holds.
	 */
	public static final int Grouping_MyFriend = 1;
	public static final int Grouping_Customer = 3;
	private long friends_id;
	
	private ImageView back;

	private SortOptionPopupWindow mPopopWindow;
	
	private RelativeLayout seller_people_choose_friends_ll;
	TextView seller_people_my_friends;
	
	/**
	 * Sellers send to group Grouping_MyFriend unless the popup has picked another value.
	 */
	int chooseGrouping = Grouping_MyFriend;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra, getLongExtra below falls back to -1 as the target id.
		if(!getIntent().hasExtra("userid"))
		{
			dofinish();
		}
		friends_id = getIntent().getLongExtra("userid", -1);
		setContentView(R.layout.activity_message_addfriends);
		mContext = this;
		handle = new LoadingHandler(mContext);
		initpopop();
		initShowView();
	}

	private void initShowView() {
		buyer_layout = (LinearLayout) findViewById(R.id.message_addfriend_buyer);
		seller_layout = (LinearLayout) findViewById(R.id.message_addfriend_seller);
		buyer_edittext = (EditText) findViewById(R.id.message_addfriend_buyer_edittext);
		seller_edittext = (EditText) findViewById(R.id.message_addfriend_seller_edittext);
		buyer_text_number = (TextView) findViewById(R.id.message_addfriend_buyer_textview);
		seller_text_number = (TextView) findViewById(R.id.message_addfriend_seller_textview);
		buyer_text_number.setText("0/" + Max_Number);
		// Exactly one panel is made visible, based on the stored user type. Any type other than
		// "buyer" or "seller" closes the screen.
		if (UserPrefsHelper.getDetailInfo(mContext)
				.getUserType().equals("buyer")) {
			buyer_layout.setVisibility(View.VISIBLE);
		} else if (UserPrefsHelper.getDetailInfo(mContext)
				.getUserType()
				.equals("seller")) {
			seller_layout.setVisibility(View.VISIBLE);
		} else {
			dofinish();
		}
		EditTextChange(buyer_edittext, buyer_text_number);
		EditTextChange(seller_edittext, seller_text_number);
		buyer_add = (TextView) findViewById(R.id.message_addfriend_buyer_textview_add);
		seller_add = (TextView) findViewById(R.id.message_addfriend_seller_textview_add);
		buyer_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The buyer path hard-codes group "1" and sends the trimmed text.
				if (checkTextNumber(buyer_edittext))
					addFriend("1", buyer_edittext.getText().toString().trim());
			}
		});
		seller_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkTextNumber(seller_edittext))
					addFriend(chooseGrouping + "", seller_edittext.getText()
							.toString().trim());
			}
		});
		
		back=(ImageView) findViewById(R.id.back_layout);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dofinish();
			}
		});
	}
	
	private void initpopop(){
		seller_people_choose_friends_ll=(RelativeLayout) findViewById(R.id.seller_people_choose_friends_ll);
		seller_people_my_friends=(TextView) findViewById(R.id.seller_people_my_friends);
		seller_people_choose_friends_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopu();
			}
		});
	}
	
	public void showPopu() {
		// A new popup is built on every tap, and the old reference is simply dropped. The callback
		// updates chooseGrouping and the label, and any value other than Grouping_MyFriend is
		// labelled as customers.
		if (mPopopWindow != null) {
			mPopopWindow = null;
		}
		mPopopWindow = new SortOptionPopupWindow(mContext,
				new IndexSelectListener() {

					@Override
					public void onclick(int grouping) {
					
						chooseGrouping = grouping;
						if(grouping == Grouping_MyFriend)
							seller_people_my_friends.setText("我的车友");
						else {
							seller_people_my_friends.setText("我的客户");
						}
					}
				});
		mPopopWindow.showAtLocation(seller_people_choose_friends_ll,
				Gravity.CENTER, 0, 0);
	}

	/**
	 * Shows the loading state (message 3), sends the target id, group and message with the user's
	 * token, and hides loading (message 0) on every callback path.
	 */
	final void addFriend(String group_id, String apply_message) {
		handle.sendEmptyMessageWhat(3);
		BeanPostFriend p = new BeanPostFriend();
		p.setToken(UserPrefsHelper.getLastToken(mContext));
		p.setActionName("/user/friend/status");
		p.setFriend_id(friends_id + "");
		p.setGroup_id(group_id);
		p.setApply_message(apply_message);
		ApiRequests.sendRequest(p, 1, new DataListener() {

			@Override
			public void getDataSucceedListener(JSONObject result) {

				try {
					// A status of 0 means success. Otherwise the server's "msg" text is shown.
					if (result.getInt("status") == 0) {
						ToastUtil.showToast(mContext, "发送成功",
								Toast.LENGTH_SHORT);
					} else
						ToastUtil.showToast(mContext, result.getString("msg"),
								Toast.LENGTH_SHORT);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The screen closes after any success callback, even when the body lacked "status"
				// and only the stack trace was printed.
				handle.sendEmptyMessageWhat(0);
				dofinish();
			}

			@Override
			public void getDataErrorListener(String error, boolean isShow) {
				// On a network or server error only the loading state is cleared, so the screen
				// stays open for another try.
				handle.sendEmptyMessageWhat(0);
			}
		}, mContext);
	}

	private void EditTextChange(EditText edittext, final TextView number) {
		edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter uses the raw, untrimmed length. Example: 25 characters show "25/20"
				// with only "25" colored red, because the span runs from 0 to the digit count of
				// the length (2).
				if (s.length() > Max_Number) {
					SpannableString ss = new SpannableString(s.length() + "/"
							+ Max_Number);
					ForegroundColorSpan span = new ForegroundColorSpan(
							getResources().getColor(R.color.text_red));
					ss.setSpan(span, 0,
							new StringBuilder(String.valueOf(s.length())).toString().length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					number.setText(ss);
				} else {
					// At or under the limit the whole counter is drawn gray, such as "7/20".
					number.setText(s.length() + "/" + Max_Number);
					number.setTextColor(getResources().getColor(
							R.color.text_gray));
				}
			}
		});
	}

	public boolean checkTextNumber(EditText editText) {
		// The limit is checked on trimmed text, so 20 characters plus a trailing space show a red
		// "21/20" yet still pass this check and are sent.
		if (editText.getText().toString().trim().length() > Max_Number) {
			ToastUtil.showToast(mContext, "最多可附带" + Max_Number + "个字",
					Toast.LENGTH_SHORT);
			return false;
		} else {
			return true;
		}
	}
}
