/*
 * Shows a user profile: either the signed-in user's own, when there is no "userid" extra, or
 * another user's, fetched from the server. It also lets the owner edit the fields. onCreate binds
 * views, then showLayout fills the header, the optional shop block, the contact rows and the
 * bottom actions from the single shared object mUserDetailsInfoDTO. Edits arrive through
 * onActivityResult or the industry popup; they are applied to that object and the screen first,
 * then sent by sumbitUserInfo. For another user, the remind action chains chat sends and server
 * calls, and isChange decides whether reback reports RESULT_OK.
 */
package com.sydenex.youche.ui.my.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.UrlConstants;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanGetFriends;
import com.sydenex.youche.network.databean.BeanPostFriend;
import com.sydenex.youche.network.databean.BeanPutTaskStatus;
import com.sydenex.youche.network.databean.BeanSumbitUserData;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.ui.message.MessageAddFriends;
import com.sydenex.youche.ui.my.PrivacySettingActivity;
import com.sydenex.youche.ui.webview.ShowWebViewActivity;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.RegionBrandData;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.prefs.PrefsHelper;
import com.sydenex.youche.util.prefs.WeiboLoginHandler;
import com.sydenex.youche.view.dialog.ImageDownloadListener;
import com.sydenex.youche.view.dialog.ListPopupWindow;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.dialog.SharePopupWindow;
import com.sydenex.youche.view.util.LoadingHandler;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoActivityV2 extends SlidingNoAnimationActivity
{
    /**
     * Log tag passed to every LogUtil.logDebug call in this class.
     */
    private static final String Tag = "我的个人资料";
    /**
     * Request codes; every startActivityForResult here or in EditClickListener uses one of these
     * numbers, and onActivityResult switches on them.
     */
    private static final int REQUESRCODE_EDITQQ = 3001;
    private static final int REQUESRCODE_EDITWEIXIN = 3002;
    private static final int REQUESRCODE_EDITEMAIL = 3003;
    private static final int REQUEST_CODE_HOME = 3004;
    private static final int REQUEST_CODE_SCHOOL = 3005;
    private static final int REQUEST_CODE_HEAD = 3006;
    private static final int REQUEST_CODE_PRIVACY_SETTING = 3007;
    private static final int REQUEST_CODE_PHONE = 3008;
    /**
     * The one profile object every render method reads; it is replaced from the server, from the
     * cache or on restore, and edited in place before submits.
     */
    Product mUserDetailsInfoDTO;
    private TextView headInfo_address;
    private ImageView headInfo_carimage;
    private TextView headInfo_carname;
    private ImageView headInfo_headicon;
    private ImageView headInfo_sexicon;
    private TextView headInfo_name;
    private TextView headInfo_age;
    private TextView headInfo_no;
    private TextView headInfo_sign;

    private LinearLayout headinfo_layout;
    private LinearLayout headInfo_carlayout;
    private ImageView headInfo_showv;

    private TextView infoShow_Phone;
    private TextView infoShow_QQ;
    private TextView infoShow_WeiXin;
    private TextView infoShow_Weibo;
    private TextView infoShow_Mall;
    TextView infoShow_Industry;
    private TextView infoShow_Hometown;
    private TextView infoShow_School;

    LinearLayout infoShow_QQLayout;
    LinearLayout infoShow_WeiXinLayout;
    LinearLayout infoShow_WeiBoLayout;
    LinearLayout infoShow_MallLayout;
    LinearLayout infoShow_IndustryLayout;
    LinearLayout infoShow_HometownLayout;
    LinearLayout infoShow_SchoolLayout;
    private LinearLayout bottom_function_layout;

    private LinearLayout shopinfo_MainLayout;
    private TextView shopinfo_ShopBotton;
    private TextView shopinfo_ShopName;
    private TextView shopinfo_ShopPhone;
    private TextView shopinfo_ShopCompany;
    private TextView shopinfo_ShopAddress;
    private ImageView shopinfo_ShopCarIcon;

    private RelativeLayout phone_show_have;
    RelativeLayout phone_show_null;
    private RelativeLayout qq_show_have;
    private RelativeLayout qq_show_null;
    private RelativeLayout weixin_show_have;
    private RelativeLayout weixin_show_null;
    private RelativeLayout weibo_show_have;
    private RelativeLayout weibo_show_null;

    private ImageView other_back;
    ImageView other_share;
    private ImageView other_privacy_setting;
    private TextView other_add;
    TextView headInfo_remind;
    private TextView other_send_message;
    private View other_line;

    LoadingHandler myHandle;
    FriendDao dbManagerFriend;
    Context mContext;
    private myBroadCastReceiver receiver;
    PromptDialog newDialog;
    IWXAPI mIWXAPI;
    WeiboLoginHandler weiboLoginUtil;
    SharePopupWindow mSharePopup;
    /**
     * True unless the launching intent carries a "userid" extra; decides editability, which rows
     * show and which listeners are attached.
     */
    boolean isSelf = true;
    /**
     * Arrow icons of the editable rows, made visible only on the own profile by
     * showMySelfEditView.
     */
    private int[] view_arrow = new int[] { R.id.infoShow_QQ_arrow, R.id.infoShow_WeiXin_arrow, R.id.infoShow_Mall_arrow, R.id.infoShow_Industry_arrow, R.id.infoShow_Hometown_arrow, R.id.infoShow_School_arrow };
    ListPopupWindow listViewPopupWindow;
    /**
     * Request body for profile saves; each edit path shown replaces it with a new instance, so
     * only the changed field is sent.
     */
    BeanSumbitUserData editorUserInfo = new BeanSumbitUserData();
    /**
     * Set by a profile save attempt, a head edit or a successful reminder; reback turns it into
     * RESULT_OK.
     */
    boolean isChange = false;
    /**
     * School names split from the profile's comma-separated school text; handed to the school
     * editor and replaced by its result.
     */
    ArrayList Choose_school = new ArrayList();
    /**
     * Industry list loaded in setInfoViewData; positions in the industry popup index into it.
     */
    List mIndustriesDTOs;
    /**
     * One shared listener for all editable rows; it tells them apart by comparing the tapped view
     * with this activity's fields.
     */
    private OnClickListener clickListener = new EditClickListener(this);

    /**
     * Fetches the newcomer-task mark from the server as part of the reminder chain. Only on status
     * 0 is the mark cached and putTaskStatu called; any other status, a parse error or a request
     * error stops the chain here.
     */
    final void getNewComerTask(final boolean isBuyer)
    {
        myHandle.sendEmptyMessageWhat(3);
        Bean bean = new Bean();
        bean.setActionName("/mine/task/novice");
        bean.setToken(UserPrefsHelper.getLastToken(mContext));
        ApiRequests.sendRegixRequest(bean, new DataListener()
        {
            public void getDataSucceedListener(JSONObject json)
            {
                try
                {
                    if (json.getInt("status") == 0)
                    {
                        String newTask = json.getString("mark");
                        PrefsHelper.setNewcomerTask(mContext, newTask);
                        putTaskStatu(isBuyer);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            public void getDataErrorListener(String message, boolean isMachineError)
            {
            }
        }, mContext);
    }

    /**
     * Loads another user's profile, replaces mUserDetailsInfoDTO, copies its fields into the local
     * friend record and draws the screen. A userId of 0 or less does nothing, as with the -1
     * default onCreate passes when the extra cannot be read as a long.
     */
    private void getUserInfo(long userId)
    {
        if (userId > 0L)
        {
            myHandle.sendEmptyMessageWhat(3);
            Bean bean = new Bean();
            bean.setToken(UserPrefsHelper.getLastToken(mContext));
            bean.setActionName("/user/info/" + userId);
            ApiRequests.sendRegixRequest(bean, new DataListener()
            {
                public void getDataSucceedListener(JSONObject json)
                {
                    try
                    {
                        JSONObject jsonObject = json.getJSONObject("userinfo");
                        mUserDetailsInfoDTO = UserPrefsHelper.parseUserInfo(jsonObject);

                        // The record is looked up by the getSaleTime() value, the same value sent
                        // as "userid" to the chat and add-friend screens; a missing record is
                        // created so that one is always saved.
                        SearchCriteria friendRecord = dbManagerFriend.getFriendByUserId(mUserDetailsInfoDTO.getSaleTime());
                        if (friendRecord == null)
                        {
                            friendRecord = new SearchCriteria();
                        }
                        friendRecord.setBrand(mUserDetailsInfoDTO.getBarcode());
                        friendRecord.setMaxMileage(mUserDetailsInfoDTO.getSaleTime());
                        // The md5 of that value as a decimal string is the same id used for the
                        // chat conversation and the message receipt in sendMessage.
                        friendRecord.setRegion(CommonUtils.md5("" + mUserDetailsInfoDTO.getSaleTime()));
                        friendRecord.setPageSize(mUserDetailsInfoDTO.getQuality());
                        friendRecord.setSortType(mUserDetailsInfoDTO.getWidth());
                        friendRecord.setPageIndex(mUserDetailsInfoDTO.getGender());
                        friendRecord.setModel(mUserDetailsInfoDTO.getSku());
                        friendRecord.setKeyword(mUserDetailsInfoDTO.getSignature());
                        friendRecord.setStartDate(mUserDetailsInfoDTO.getUserNo());
                        dbManagerFriend.saveFriend(friendRecord);
                        // showLayout runs only when parsing succeeds; message 0 below is sent
                        // either way.
                        showLayout();

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    myHandle.sendEmptyMessageWhat(0);
                }

                public void getDataErrorListener(String message, boolean isMachineError)
                {
                    myHandle.sendEmptyMessageWhat(0);
                }
            }, mContext);
        }
    }

    /**
     * Binds the header views. Only on the own profile does tapping the header open the base-info
     * editor, and its result (3006) reloads the cached profile.
     */
    private void initHeadInfoView()
    {
        headInfo_headicon = (ImageView) findViewById(R.id.headInfo_headicon);
        headInfo_name = (TextView) findViewById(R.id.headInfo_name);
        headInfo_carimage = (ImageView) findViewById(R.id.headInfo_carimage);
        headInfo_carname = (TextView) findViewById(R.id.headInfo_carname);
        headInfo_sexicon = (ImageView) findViewById(R.id.headInfo_sexicon);
        headInfo_sexview = findViewById(R.id.headInfo_sexview);
        headInfo_age = (TextView) findViewById(R.id.headInfo_age);
        headInfo_ageview = findViewById(R.id.headInfo_ageview);
        headInfo_no = (TextView) findViewById(R.id.headInfo_no);
        headInfo_addressview = findViewById(R.id.headInfo_addressview);
        headInfo_address = (TextView) findViewById(R.id.headInfo_address);
        headInfo_sign = (TextView) findViewById(R.id.headInfo_sign);
        headInfo_remind = (TextView) findViewById(R.id.headInfo_remind);
        headinfo_layout = (LinearLayout) findViewById(R.id.headinfo_layout);
        headInfo_showv = (ImageView) findViewById(R.id.headInfo_showv);
        headInfo_carlayout = (LinearLayout) findViewById(R.id.headInfo_carlayout);

        if (isSelf)
        {
            headinfo_layout.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v)
                {
                    Intent intent = new Intent(mContext, MyBaseInfoEditActivityV2.class);
                    PersonalInfoActivityV2.this.startActivityForResult(intent, REQUEST_CODE_HEAD);

                }
            });
        }

    }

    /**
     * Binds the detail rows and the paired have/null containers that setInfoViewData switches
     * between.
     */
    private void initInfoView()
    {
        infoShow_Phone = (TextView) findViewById(R.id.infoShow_Phone);
        infoShow_QQ = (TextView) findViewById(R.id.infoShow_QQ);
        infoShow_WeiXin = (TextView) findViewById(R.id.infoShow_WeiXin);
        infoShow_Weibo = (TextView) findViewById(R.id.infoShow_Weibo);

        infoShow_Mall = (TextView) findViewById(R.id.infoShow_Mall);
        infoShow_Industry = (TextView) findViewById(R.id.infoShow_Industry);
        infoShow_Hometown = (TextView) findViewById(R.id.infoShow_Hometown);
        infoShow_School = (TextView) findViewById(R.id.infoShow_School);

        infoShow_QQLayout = (LinearLayout) findViewById(R.id.infoShow_QQLayout);
        infoShow_WeiXinLayout = (LinearLayout) findViewById(R.id.infoShow_WeiXinLayout);

        infoShow_MallLayout = (LinearLayout) findViewById(R.id.infoShow_MallLayout);
        infoShow_IndustryLayout = (LinearLayout) findViewById(R.id.infoShow_IndustryLayout);
        infoShow_HometownLayout = (LinearLayout) findViewById(R.id.infoShow_HometownLayout);
        infoShow_SchoolLayout = (LinearLayout) findViewById(R.id.infoShow_SchoolLayout);
        infoShow_WeiBoLayout = (LinearLayout) findViewById(R.id.infoShow_WeiBoLayout);

        phone_show_have = (RelativeLayout) findViewById(R.id.phone_show_have);
        phone_show_null = (RelativeLayout) findViewById(R.id.phone_show_null);
        qq_show_have = (RelativeLayout) findViewById(R.id.qq_show_have);
        qq_show_null = (RelativeLayout) findViewById(R.id.qq_show_null);
        weixin_show_have = (RelativeLayout) findViewById(R.id.weixin_show_have);
        weixin_show_null = (RelativeLayout) findViewById(R.id.weixin_show_null);
        weibo_show_have = (RelativeLayout) findViewById(R.id.weibo_show_have);
        weibo_show_null = (RelativeLayout) findViewById(R.id.weibo_show_null);
    }

    /**
     * Runs on every showLayout, so the bottom bar is looked up, re-evaluated and re-wired each
     * time the profile is redrawn.
     */
    private void initOtherFunction()
    {
        bottom_function_layout = (LinearLayout) findViewById(R.id.bottom_function_layout);
        other_send_message = (TextView) findViewById(R.id.other_send_message);
        other_add = (TextView) findViewById(R.id.other_add);
        other_line = findViewById(R.id.other_line);
        showOtherFunction();
    }

    private void initSellerView()
    {
        shopinfo_MainLayout = (LinearLayout) findViewById(R.id.shopinfo_MainLayout);
        shopinfo_ShopBotton = (TextView) findViewById(R.id.shopinfo_ShopBotton);
        shopinfo_ShopName = (TextView) findViewById(R.id.shopinfo_ShopName);
        shopinfo_ShopPhone = (TextView) findViewById(R.id.shopinfo_ShopPhone);
        shopinfo_ShopCompany = (TextView) findViewById(R.id.shopinfo_ShopCompany);
        shopinfo_ShopAddress = (TextView) findViewById(R.id.shopinfo_ShopAddress);
        shopinfo_ShopCarIcon = (ImageView) findViewById(R.id.shopinfo_ShopCarIcon);
    }

    /**
     * Binds the title bar: back goes through reback so a result code is set, share builds a card
     * from the current profile, and privacy settings appear only on the own profile.
     */
    private void initView()
    {
        other_back = (ImageView) findViewById(R.id.other_back);
        other_privacy_setting = (ImageView) findViewById(R.id.other_privacy_setting);
        other_share = (ImageView) findViewById(R.id.other_share);
        other_back.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                reback();
            }
        });

        other_share.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // A new popup is built on every tap; the listener puts the downloaded bitmap into
                // it only when the download produced one.
                mSharePopup = new SharePopupWindow(PersonalInfoActivityV2.this, new ImageDownloadListener()
                {
                    public void downImageOk(Bitmap bitmap)
                    {
                        if (bitmap != null)
                        {
                            mSharePopup.setShareBitmap(bitmap);
                        }
                    }
                });

                mSharePopup.prepareCardShare(mUserDetailsInfoDTO);
                // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, so the share sheet sits at the
                // bottom centre.
                mSharePopup.showAtLocation(other_share, 81, 0, 0);
            }
        });

        if (isSelf)
        {
            other_privacy_setting.setVisibility(View.VISIBLE);
            other_privacy_setting.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v)
                {
                    Intent intent = new Intent(mContext, PrivacySettingActivity.class);
                    PersonalInfoActivityV2.this.startActivityForResult(intent, REQUEST_CODE_PRIVACY_SETTING);
                }
            });
        }
    }

    /**
     * Tells the server the shown user has been reminded, then moves to the newcomer-task update.
     * When the cached mark is empty it fetches one first through getNewComerTask; otherwise it
     * updates the cached mark directly.
     */
    final void postNoticeNameless(final boolean isBuyer)
    {
        myHandle.sendEmptyMessageWhat(3);
        BeanGetFriends bean = new BeanGetFriends();
        bean.setToken(UserPrefsHelper.getLastToken(mContext));
        bean.setActionName("/mine/notice/nameless");
        bean.setReminder_id(mUserDetailsInfoDTO.getSaleTime() + "");
        ApiRequests.sendRequest(bean, 1, new DataListener()
        {
            public void getDataSucceedListener(JSONObject json)
            {
                LogUtil.logDebug(Tag, "标记已经提醒该好友成功，更新任务状态");

                if (PrefsHelper.getNewcomerTask(mContext).equals(""))
                {
                    getNewComerTask(isBuyer);
                }
                else
                {
                    putTaskStatu(isBuyer);
                }
            }

            public void getDataErrorListener(String message, boolean isMachineError)
            {
                myHandle.sendEmptyMessageWhat(0);
            }
        }, mContext);
    }

    /**
     * Reports RESULT_OK when isChange is set and RESULT_CANCELED otherwise, both with an empty
     * intent, then closes through dofinish.
     */
    final void reback()
    {
        Intent intent = new Intent();
        if (isChange)
        {
            setResult(RESULT_OK, intent);
        }
        else
        {
            setResult(RESULT_CANCELED, intent);
        }
        dofinish();
    }
    /**
     * Fills the header from mUserDetailsInfoDTO. Empty name and signature fall back to placeholder
     * text that differs between the own profile and another user's; an empty location leaves the
     * address row as it was.
     */
    private void setHeadInfoData()
    {
		setPrivacySetting();
		if (mUserDetailsInfoDTO.getSku() != null && !mUserDetailsInfoDTO.getSku().equals("")) {
			ImageHelper.displayImage(mContext, mUserDetailsInfoDTO.getSku(),
					headInfo_headicon, true, 50, null);
		} else {
			headInfo_headicon.setImageResource(R.drawable.default_headimage);
		}
		// On another user's profile, tapping the avatar passes the same image address to
		// MainUtil.gotoImage.
		if (!isSelf) {
			headInfo_headicon.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					MainUtil.gotoImage(mUserDetailsInfoDTO.getSku(), mContext);

				}
			});
		}
        // setVisibility(0) is View.VISIBLE; the badge shows only when getWidth() is 1 and is not
        // hidden again here.
        if (mUserDetailsInfoDTO.getWidth() == 1)
        {
            headInfo_showv.setVisibility(0);
        }
        // The age row appears only for a positive getAge(); its text is getAgeYears of that value
        // followed by 岁.
        if (mUserDetailsInfoDTO.getAge() > 0)
        {
            headInfo_age.setVisibility(View.VISIBLE);
            headInfo_ageview.setVisibility(View.VISIBLE);
            headInfo_age.setText(CommonUtils.getAgeYears(mUserDetailsInfoDTO.getAge()) + "岁");
        }
        // An empty getBarcode() shows 待完善 to the owner and 木有填写 to others; the same emptiness
        // later decides whether the remind action is offered.
        headInfo_name.setText(mUserDetailsInfoDTO.getBarcode().equals("") ? (isSelf ? "待完善" : "木有填写") : mUserDetailsInfoDTO.getBarcode());
        headInfo_no.setText("" + mUserDetailsInfoDTO.getUserNo());
        // Gender 1 (男) shows the male icon and 0 (女) the female icon; any other value hides the
        // icon and its container.
        if (mUserDetailsInfoDTO.getGender() == 1)
        {
            headInfo_sexicon.setVisibility(View.VISIBLE);
            headInfo_sexview.setVisibility(View.VISIBLE);
            headInfo_sexicon.setImageResource(R.drawable.male);
        }
        else if (mUserDetailsInfoDTO.getGender() == 0)
        {
            headInfo_sexicon.setVisibility(View.VISIBLE);
            headInfo_sexview.setVisibility(View.VISIBLE);
            headInfo_sexicon.setImageResource(R.drawable.female);
        }
        else
        {
            headInfo_sexicon.setVisibility(View.GONE);
            headInfo_sexview.setVisibility(View.GONE);
        }
        if (!mUserDetailsInfoDTO.getLocation().equals(""))
        {
            headInfo_addressview.setVisibility(View.VISIBLE);
            headInfo_address.setVisibility(View.VISIBLE);
            // The location is space-separated. For the listed municipalities the first token
            // repeats the city, so tokens 1 and 2 are shown instead when there are three tokens.
            String[] location = mUserDetailsInfoDTO.getLocation().split(" ");
            if (location.length >= 2)
            {
                // For example, "上海市 上海市 浦东新区" shows "上海市 浦东新区" and "广东省 广州市 天河区" shows "广东省 广州市";
                // the municipality check is a substring test on the joined list.
                if (location.length >= 3 && "北京市,天津市,上海市,重庆市".contains(location[0]))
                {
                    headInfo_address.setText(location[1] + " " + location[2]);
                }
                else
                {
                    headInfo_address.setText(location[0] + " " + location[1]);
                }
            }
            else
            {
                // A location with no space is shown unchanged.
                headInfo_address.setText(mUserDetailsInfoDTO.getLocation());
            }

        }
        if (mUserDetailsInfoDTO.getSignature().equals(""))
        {
            if (isSelf)
            {
                headInfo_sign.setText("正能量、个性化的签名更能让别人记住");
            }
            else
            {
                headInfo_sign.setText("木有签名");
            }
        }
        else
        {
            headInfo_sign.setText(mUserDetailsInfoDTO.getSignature());
        }
        // Only when getDepth() is 2 are the first car's brand logo and model shown; on the own
        // profile the car row then opens the certificate screen.
        if (mUserDetailsInfoDTO.getDepth() == 2)
        {
            List carInfoArr = mUserDetailsInfoDTO.getCarList();
            if (carInfoArr != null && carInfoArr.size() > 0)
            {
                headInfo_carname.setVisibility(View.VISIBLE);
                headInfo_carimage.setVisibility(View.VISIBLE);
                // The logo address comes from RegionBrandData.getBrand for the first car's brand
                // id; only index 0 is shown even if more cars are listed.
                ImageHelper.displayImage(mContext, RegionBrandData.getBrand(mContext, ((CarInfo) carInfoArr.get(0)).getBrandId()).getLogoUrl(), headInfo_carimage, false, 0, null);
                headInfo_carname.setText(((CarInfo) carInfoArr.get(0)).getModelName());

            }
            if (isSelf)
            {
                headInfo_carlayout.setOnClickListener(new OnClickListener()
                {
                    public void onClick(View v)
                    {
                        Intent i = new Intent(mContext, MyOwnerCertificateOKActivityV2.class);
                        startActivity(i);

                    }
                });
            }
        }

        // The remind prompt is offered only when the viewed user is someone else, the name is
        // empty and the hidden flag is false.
        if (mUserDetailsInfoDTO.getBarcode().equals("") && !mUserDetailsInfoDTO.hidden && !isSelf)
        {
            headInfo_remind.setVisibility(View.VISIBLE);
            headInfo_remind.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v)
                {

                    // The prompt opens only when checkLoginForSeller returns true; confirming
                    // starts the reminder chain through sendMessageInfo.
                    if (LoginGuard.checkLoginForSeller(mContext))
                    {
                        String[] buttonStr = { "这家伙很懒，名字还没写，提醒一下TA完善名字吧～", "取消", "马上提醒" };
                        newDialog = new PromptDialog(mContext, buttonStr, null, new OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                sendMessageInfo(true);
                                newDialog.dismiss();
                            }
                        }, true);
                        newDialog.show();
                    }

                }
            });
        }
        else
        {
            headInfo_remind.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the contact and detail rows. On the own profile, a bound account shows its text in the
     * have container and an unbound one shows the null container instead; on another profile the
     * same row shows the account or the unbind text. A phone value that is empty or "-1" counts as
     * unbound.
     */
    private void setInfoViewData()
    {
        if (mUserDetailsInfoDTO != null)
        {
            // Reloaded on every render so the industry popup's positions match the list used here.
            mIndustriesDTOs = RegionBrandData.loadIndustries(mContext);
            if (isSelf)
            {
                if (!mUserDetailsInfoDTO.getSource().equals("") && !mUserDetailsInfoDTO.getSource().equals("-1"))
                {
                    phone_show_have.setVisibility(View.VISIBLE);
                    phone_show_null.setVisibility(View.GONE);
                    // The number part, from index 0 to its length, gets 15 dip text and the dark
                    // colour, while the appended phone_show_string suffix keeps the default style;
                    // an 11-character number spans 0 to 11.
                    SpannableString spannableString = new SpannableString(mUserDetailsInfoDTO.getSource() + getString(R.string.phone_show_string));
                    spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, mUserDetailsInfoDTO.getSource().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF333333)), 0, mUserDetailsInfoDTO.getSource().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    infoShow_Phone.setText(spannableString);
                }
                else
                {
                    phone_show_have.setVisibility(View.GONE);
                    phone_show_null.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                infoShow_Phone.setGravity(Gravity.RIGHT);
                if (!mUserDetailsInfoDTO.getSource().equals("") && !mUserDetailsInfoDTO.getSource().equals("-1"))
                {
                    infoShow_Phone.setText(mUserDetailsInfoDTO.getSource());
                }
                else
                {
                    infoShow_Phone.setText("手机号码未绑定");
                }

            }

            if (isSelf)
            {
                if (!mUserDetailsInfoDTO.getName().equals(""))
                {
                    qq_show_have.setVisibility(View.VISIBLE);
                    qq_show_null.setVisibility(View.GONE);
                    infoShow_QQ.setText(mUserDetailsInfoDTO.getName() + getString(R.string.qq_weixin_show_string));
                }
                else
                {
                    qq_show_have.setVisibility(View.GONE);
                    qq_show_null.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                if (!mUserDetailsInfoDTO.getName().equals(""))
                {
                    infoShow_QQ.setText(mUserDetailsInfoDTO.getName());
                }
                else
                {
                    infoShow_QQ.setText(getString(R.string.unbind_string));
                }
            }

            if (isSelf)
            {
                if (!mUserDetailsInfoDTO.getWeixinId().equals(""))
                {
                    weixin_show_have.setVisibility(View.VISIBLE);
                    weixin_show_null.setVisibility(View.GONE);
                    infoShow_WeiXin.setText(mUserDetailsInfoDTO.getWeixinId() + getString(R.string.qq_weixin_show_string));

                }
                else
                {
                    weixin_show_have.setVisibility(View.GONE);
                    weixin_show_null.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                if (!mUserDetailsInfoDTO.getWeixinId().equals(""))
                {
                    infoShow_WeiXin.setText(mUserDetailsInfoDTO.getWeixinId());
                }
                else
                {
                    infoShow_WeiXin.setText(getString(R.string.unbind_string));
                }
            }
            if (isSelf)
            {
                if (!mUserDetailsInfoDTO.getWeibo().equals(""))
                {
                    weibo_show_have.setVisibility(View.VISIBLE);
                    weibo_show_null.setVisibility(View.GONE);
                    infoShow_Weibo.setText(mUserDetailsInfoDTO.getWeibo() + getString(R.string.qq_weixin_show_string));
                }
                else
                {
                    weibo_show_have.setVisibility(View.GONE);
                    weibo_show_null.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                if (!mUserDetailsInfoDTO.getWeibo().equals(""))
                {
                    infoShow_Weibo.setText(mUserDetailsInfoDTO.getWeibo());
                }
                else
                {
                    infoShow_Weibo.setText(getString(R.string.unbind_string));
                }
            }
            infoShow_Mall.setText(mUserDetailsInfoDTO.getEan().equals("") ? getString(isSelf ? R.string.my_ean_string : R.string.unbind_string) : mUserDetailsInfoDTO.getEan());

            // The stored industry code is resolved to a name; an empty name counts as unset and
            // gets the placeholder.
            String name = RegionBrandData.getIndustryName(mContext, mUserDetailsInfoDTO.getIndustryCode());
            infoShow_Industry.setText(name.equals("") ? getString(isSelf ? R.string.my_industry_string : R.string.unbind_string) : name);

            infoShow_Hometown.setText(mUserDetailsInfoDTO.getExt().equals("") ? getString(isSelf ? R.string.my_hometown_string : R.string.unbind_string) : mUserDetailsInfoDTO.getExt());

            infoShow_School.setText(mUserDetailsInfoDTO.getLink().equals("") ? getString(isSelf ? R.string.my_school_string : R.string.unbind_string) : mUserDetailsInfoDTO.getLink());

            // Rebuilt on each render: "A,B" gives ["A", "B"], and text that is blank after
            // trimming gives an empty list; the items themselves are not trimmed.
            Choose_school = new ArrayList();
            if (!mUserDetailsInfoDTO.getLink().trim().equals(""))
            {
                String[] mstring = mUserDetailsInfoDTO.getLink().split(",");
                for (int i = 0; i < mstring.length; i++)
                {
                    Choose_school.add(mstring[i]);
                }
            }
        }
    }

    private View headInfo_sexview;
    private View headInfo_ageview;
    private View headInfo_addressview;

    /**
     * Own profile only: a getPrivacySetting() of 0 shows the opened icon, and any other value
     * shows the closed one.
     */
    private void setPrivacySetting()
    {
        if (isSelf)
        {
            if (mUserDetailsInfoDTO.getPrivacySetting() == 0)
            {
                other_privacy_setting.setImageResource(R.drawable.gender_opened);
            }
            else
            {
                other_privacy_setting.setImageResource(R.drawable.gender_closed);
            }
        }
    }

    /**
     * Redraws in the order header, shop block, detail rows and bottom bar; the shop block is shown
     * only when getQuality() is 2 or 3. mUserDetailsInfoDTO must be non-null because
     * setHeadInfoData reads it directly.
     */
    final void showLayout()
    {
        setHeadInfoData();
        if (mUserDetailsInfoDTO.getQuality() == 2 || mUserDetailsInfoDTO.getQuality() == 3)
        {
            showSellerInfo();
        }
        setInfoViewData();
        initOtherFunction();
    }

    /**
     * Shows the edit arrows and routes every editable row to the shared EditClickListener;
     * onCreate calls this only for the own profile.
     */
    private void showMySelfEditView()
    {
        for (int i = 0; i < view_arrow.length; i++)
        {
            findViewById(view_arrow[i]).setVisibility(View.VISIBLE);
        }
        phone_show_null.setOnClickListener(clickListener);
        infoShow_QQLayout.setOnClickListener(clickListener);
        infoShow_WeiXinLayout.setOnClickListener(clickListener);
        infoShow_WeiBoLayout.setOnClickListener(clickListener);
        infoShow_MallLayout.setOnClickListener(clickListener);
        infoShow_IndustryLayout.setOnClickListener(clickListener);
        infoShow_HometownLayout.setOnClickListener(clickListener);
        infoShow_SchoolLayout.setOnClickListener(clickListener);
    }

    /**
     * Sends a text chat message to the shown user. With isStranger true it sends the 陌生人 notice
     * tagged type info_stranger and, on success, calls itself with isStranger false to send the
     * reminder text. That second success calls postNoticeNameless, and an error sends message 0
     * and stops the chain.
     */
    final void sendMessage(final boolean isBuyer, final boolean isStranger)
    {
        myHandle.sendEmptyMessageWhat(3);
        // Both the conversation and the receipt use the md5 of the getSaleTime() value as a
        // decimal string.
        EMConversation conversation = EMChatManager.getInstance().getConversation(CommonUtils.md5("" + mUserDetailsInfoDTO.getSaleTime()));
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

        String detail = "陌生人";
        if (!isStranger)
        {
            detail = "你好，你的名字还没有完善呢～，提醒一下";
        }
        else
        {
            message.setAttribute("type", "info_stranger");
        }
        TextMessageBody txtBody = new TextMessageBody(detail);
        message.addBody(txtBody);
        message.setReceipt(CommonUtils.md5(mUserDetailsInfoDTO.getSaleTime() + ""));
        // The message is added to the local conversation before the send is attempted.
        conversation.addMessage(message);

        EMChatManager.getInstance().sendMessage(message, new EMCallBack()
        {

            public void onSuccess()
            {
                if (!isStranger)
                {
                    LogUtil.logDebug(Tag, "向服务器请求标记已经提醒该好友");
                    postNoticeNameless(isBuyer);
                }
                else
                {
                    LogUtil.logDebug(Tag, "发送提醒完善资料消息");
                    sendMessage(isBuyer, false);
                }
            }

            public void onError(int arg0, String arg1)
            {
                myHandle.sendEmptyMessageWhat(0);
            }

            public void onProgress(int arg0, String arg1)
            {
                myHandle.sendEmptyMessageWhat(0);
            }
        });
    }

    /**
     * Starts the reminder chain. A non-friend (getFriendFlag() is 0) is first stored in the local
     * temporary list under its md5 id and then registered as a stranger through toStranger; any
     * other flag goes straight to the reminder message.
     */
    final void sendMessageInfo(boolean isBuyer)
    {
        LogUtil.logDebug(Tag, "开始发送提醒");

        if (mUserDetailsInfoDTO.getFriendFlag() == 0)
        {
            LogUtil.logDebug(Tag, "非好友，保存到临时列表");
            UserPrefsHelper.addFriend(CommonUtils.md5(mUserDetailsInfoDTO.getSaleTime() + ""), mContext);
            LogUtil.logDebug(Tag, "非好友，添加为陌生人");
            toStranger(isBuyer);
        }
        else
        {
            LogUtil.logDebug(Tag, "已经有好友关系，发送提醒");
            sendMessage(isBuyer, false);
        }
    }

    /**
     * Applies to other users only: shows the bottom bar and hides add-friend and its divider when
     * getFriendFlag() is 1. Both chat and add-friend pass the getSaleTime() value as "userid", and
     * add-friend also needs LoginGuard.checkLogin to pass.
     */
    private void showOtherFunction()
    {
        if (!isSelf)
        {
            bottom_function_layout.setVisibility(View.VISIBLE);

            if (mUserDetailsInfoDTO.getFriendFlag() == 1)
            {
                other_add.setVisibility(View.GONE);
                other_line.setVisibility(View.GONE);
            }
            other_send_message.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v)
                {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("userid", mUserDetailsInfoDTO.getSaleTime());
                    intent.putExtra("username", mUserDetailsInfoDTO.getBarcode());
                    startActivity(intent);

                }
            });
            other_add.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v)
                {

                    if (LoginGuard.checkLogin(mContext))
                    {
                        Intent intent = new Intent(mContext, MessageAddFriends.class);
                        intent.putExtra("userid", mUserDetailsInfoDTO.getSaleTime());
                        startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * Fills the shop block; visitors also get a button that opens the shop page in a web view,
     * with the address built from the getSaleTime() value.
     */
    private void showSellerInfo()
    {
        shopinfo_MainLayout.setVisibility(View.VISIBLE);
        if (!isSelf)
        {
            shopinfo_ShopBotton.setVisibility(View.VISIBLE);
            shopinfo_ShopBotton.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v)
                {
                    Intent intent = new Intent(mContext, ShowWebViewActivity.class);
                    intent.putExtra("url", UrlConstants.getCarShopUrl(mContext, mUserDetailsInfoDTO.getSaleTime()));
                    startActivity(intent);

                }
            });
        }

        // The icon uses the first variant's brand logo and stays as it was when there are no
        // variants.
        if (mUserDetailsInfoDTO.getVariants() != null && mUserDetailsInfoDTO.getVariants().size() > 0)
        {
            ImageHelper.displayImage(mContext, RegionBrandData.getBrand(mContext, ((BrandInfo) mUserDetailsInfoDTO.getVariants().get(0)).getBrandId()).getLogoUrl(), shopinfo_ShopCarIcon, false, 100, null);
        }

        shopinfo_ShopName.setText(mUserDetailsInfoDTO.getBarcode());
        // A phone value containing "**" is shown as empty text.
        shopinfo_ShopPhone.setText(mUserDetailsInfoDTO.getSource().contains("**") ? "" : mUserDetailsInfoDTO.getSource());
        shopinfo_ShopCompany.setText(mUserDetailsInfoDTO.getSubject());
        shopinfo_ShopAddress.setText(mUserDetailsInfoDTO.getVolume());
    }

    /**
     * The UI updates immediately, before the server replies. The cached profile is saved only when
     * the server reports success; otherwise the cached profile is shown again.
     */
    final void sumbitUserInfo()
    {
        if (isSelf)
        {
            // isChange is set before the request is sent, so reback reports RESULT_OK even when
            // this save later fails.
            isChange = true;
            showLayout();
            editorUserInfo.setToken(UserPrefsHelper.getLastToken(mContext));
            editorUserInfo.setActionName("/user/info");
            ApiRequests.sendRequest(editorUserInfo, 2, new DataListener()
            {
                public void getDataSucceedListener(JSONObject json)
                {
                    try
                    {
                        if (json.getInt("status") == 0)
                        {
                            // Only on status 0 is the edited object written to the cache, which
                            // restoreUserInfo and the head-edit result later read back.
                            UserPrefsHelper.saveUserInfo(mContext, mUserDetailsInfoDTO);
                            return;
                        }

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    restoreUserInfo();

                }

                public void getDataErrorListener(String message, boolean isMachineError)
                {
                    restoreUserInfo();
                }
            }, mContext);
        }
    }

    /**
     * Replaces the edited in-memory profile with the cached copy, redraws and shows 保存失败; it runs
     * for a non-zero status, a parse error or a request error.
     */
    private void restoreUserInfo()
    {
        mUserDetailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
        showLayout();
        ToastUtil.showToast(mContext, "保存失败", 0);
    }

    /**
     * Registers the shown user as a stranger on the server. On status 0 the local friend record is
     * created or updated with the stranger remark, and sendMessage(isBuyer, true) follows whenever
     * the reply parses, whatever its status.
     */
    private void toStranger(final boolean isBuyer)
    {
        myHandle.sendEmptyMessageWhat(3);
        BeanPostFriend bean = new BeanPostFriend();
        bean.setToken(UserPrefsHelper.getLastToken(mContext));
        bean.setActionName("/user/friend/stranger");
        bean.setFriend_id(mUserDetailsInfoDTO.getSaleTime() + "");

        ApiRequests.sendRequest(bean, 1, new DataListener()
        {
            public void getDataSucceedListener(JSONObject json)
            {
                try
                {
                    LogUtil.logDebug(Tag, "添加为陌生人成功，保存到本地数据库");
                    // The has check keeps a reply without a status from throwing before the notice
                    // is sent.
                    if (json.has("status") && json.getInt("status") == 0)
                    {
                        SearchCriteria friendRecord = dbManagerFriend.getFriendByUserId(mUserDetailsInfoDTO.getSaleTime());
                        if (friendRecord == null)
                        {
                            friendRecord = new SearchCriteria();
                        }
                        friendRecord.setFilterType(1);
                        friendRecord.setMinMileage(2L);
                        friendRecord.setRemark("陌生人");
                        friendRecord.setMaxMileage(mUserDetailsInfoDTO.getSaleTime());
                        friendRecord.setBrand(mUserDetailsInfoDTO.getBarcode());
                        friendRecord.setRegion(CommonUtils.md5("" + mUserDetailsInfoDTO.getSaleTime()));
                        friendRecord.setStartDate(mUserDetailsInfoDTO.getUserNo());
                        dbManagerFriend.saveFriend(friendRecord);
                    }
                    LogUtil.logDebug(Tag, "发送添加陌生人成功通知消息");
                    sendMessage(isBuyer, true);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            public void getDataErrorListener(String message, boolean isMachineError)
            {
                myHandle.sendEmptyMessageWhat(0);
            }
        }, mContext);
    }

    /**
     * Acts only on RESULT_OK. The QQ, WeChat, e-mail, hometown and school cases apply the returned
     * value to the profile and submit it; the head, privacy and phone cases update without a
     * profile submit.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case REQUESRCODE_EDITQQ:
                    editorUserInfo = new BeanSumbitUserData();
                    mUserDetailsInfoDTO.setQq(data.getStringExtra("data"));
                    editorUserInfo.setQq(data.getStringExtra("data"));
                    sumbitUserInfo();

                    break;
                case REQUESRCODE_EDITWEIXIN:
                    editorUserInfo = new BeanSumbitUserData();
                    mUserDetailsInfoDTO.setWeixin(data.getStringExtra("data"));
                    editorUserInfo.setWeixin(data.getStringExtra("data"));
                    sumbitUserInfo();

                    break;
                case REQUESRCODE_EDITEMAIL:
                    editorUserInfo = new BeanSumbitUserData();
                    // The edit launched with code 3003 starts from the EAN (e-mail) value, and its
                    // result goes back to it.
                    mUserDetailsInfoDTO.setEan(data.getStringExtra("data"));
                    editorUserInfo.setEmail(data.getStringExtra("data"));
                    sumbitUserInfo();
                    break;

                case REQUEST_CODE_HOME:
                    // The hometown text is set from cityName here, and the submit then redraws
                    // from the profile.
                    infoShow_Hometown.setText(data.getStringExtra("cityName"));
                    editorUserInfo = new BeanSumbitUserData();
                    mUserDetailsInfoDTO.setHometownId(data.getStringExtra("cityid"));
                    mUserDetailsInfoDTO.setHometownName(data.getStringExtra("cityName"));
                    editorUserInfo.setHometown(data.getStringExtra("cityid"));
                    sumbitUserInfo();

                    break;
                case REQUEST_CODE_SCHOOL:
                    // Without a "schoole" extra the result is ignored; otherwise the list, the
                    // displayed text and the submitted value all take the editor's returned
                    // values.
                    if (data.hasExtra("schoole"))
                    {
                        Choose_school = data.getStringArrayListExtra("schoole");
                        infoShow_School.setText(data.getStringExtra("schooleshow"));
                        editorUserInfo = new BeanSumbitUserData();
                        mUserDetailsInfoDTO.setSchool(data.getStringExtra("schooleshow"));
                        editorUserInfo.setSchool(data.getStringExtra("schooleshow"));
                        sumbitUserInfo();

                    }
                    break;
                case REQUEST_CODE_HEAD:
                    // Reloads the cached profile instead of reading data, and marks the screen as
                    // changed.
                    mUserDetailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
                    isChange = true;
                    showLayout();
                    break;
                case REQUEST_CODE_PRIVACY_SETTING:
                    if (data.hasExtra("data"))
                    {
                        // The privacy level is saved to the cache only; no server request is made
                        // here.
                        mUserDetailsInfoDTO.setPrivacyLevel(data.getIntExtra("data", 0));
                        UserPrefsHelper.saveUserInfo(mContext, mUserDetailsInfoDTO);
                        setPrivacySetting();
                    }
                    break;
                case REQUEST_CODE_PHONE:
                    if (data.hasExtra("phone"))
                    {
                        // Only the displayed phone row changes; the number part gets the same 15
                        // dip span as in setInfoViewData.
                        phone_show_have.setVisibility(View.VISIBLE);
                        phone_show_null.setVisibility(View.GONE);
                        String phone = data.getStringExtra("phone");
                        SpannableString spannableString = new SpannableString(phone + getString(R.string.phone_show_string));
                        spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF333333)), 0, phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        infoShow_Phone.setText(spannableString);
                    }
                    break;
            }
        }
    }

    /**
     * Order matters: setContentView comes before the init methods that look up views, and isSelf
     * is decided before they run because they attach own-profile listeners. The own profile draws
     * at once from the cache; another user's profile draws when getUserInfo's reply arrives.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        myHandle = new LoadingHandler(mContext);
        mIWXAPI = ApplicationController.getWxApi();
        receiver = new myBroadCastReceiver();
        // The receiver is registered here and unregistered in onDestroy; the two must stay paired
        // or the activity leaks it. From Android 13 on, a receiver of the app's own broadcast must
        // be registered as not exported.
        if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, new IntentFilter("com.ddyc.personal"), Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(receiver, new IntentFilter("com.ddyc.personal"));
        dbManagerFriend = new FriendDao(mContext);
        setContentView(R.layout.my_friendinfo);
        if (getIntent().hasExtra("userid"))
        {
            isSelf = false;
        }
        initView();
        initHeadInfoView();
        initInfoView();
        initSellerView();

        if (getIntent().hasExtra("userid"))
        {
            getUserInfo(getIntent().getLongExtra("userid", -1));
        }
        else
        {
            mUserDetailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
            showMySelfEditView();
            showLayout();
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * The first back press goes through reback so the result code is set and is consumed; repeats
     * and other keys fall through to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            reback();
            return false;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sends the cached newcomer-task mark with the character at index 4 set to '1', so the cached
     * mark must be at least five characters long. On status 0 it shows 提醒成功, marks the screen as
     * changed and hides the remind action; message 0 follows any reply or error.
     */
    public void putTaskStatu(final boolean isBuyer)
    {
        BeanPutTaskStatus bean = new BeanPutTaskStatus();
        char ListData[] = PrefsHelper.getNewcomerTask(mContext).toCharArray();
        // For example, a cached mark of "00000000" is sent as "00001000".
        ListData[4] = '1';
        bean.setActionName("/mine/task/novice");
        bean.setTask_mark(String.valueOf(ListData));
        bean.setToken(UserPrefsHelper.getLastToken(mContext));

        ApiRequests.sendRequest(bean, 2, new DataListener()
        {
            public void getDataSucceedListener(JSONObject json)
            {
                LogUtil.logDebug(Tag, "任务状态更新成功");

                try
                {
                    int status = json.getInt("status");
                    if (status == 0)
                    {
                        ToastUtil.showToast(mContext, "提醒成功", 0);
                        isChange = true;
                        headInfo_remind.setVisibility(View.GONE);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                myHandle.sendEmptyMessageWhat(0);
            }

            public void getDataErrorListener(String message, boolean isMachineError)
            {
                myHandle.sendEmptyMessageWhat(0);
            }
        }, mContext);
    }

    // 显示已绑定的微信账号
    public void setWXBindingText(String content)
    {
        weixin_show_have.setVisibility(View.VISIBLE);
        weixin_show_null.setVisibility(View.GONE);
        infoShow_WeiXin.setText(content + getString(R.string.qq_weixin_show_string));

    }

    // 显示已绑定的QQ账号
    public void setQQBindingText(String content)
    {
        qq_show_have.setVisibility(View.VISIBLE);
        qq_show_null.setVisibility(View.GONE);
        infoShow_QQ.setText(content + getString(R.string.qq_weixin_show_string));

    }

    // 显示已绑定的微博账号
    public void setQWBBindingText(String content)
    {
        weibo_show_have.setVisibility(View.VISIBLE);
        weibo_show_null.setVisibility(View.GONE);
        infoShow_Weibo.setText(content + getString(R.string.qq_weixin_show_string));

    }

    /**
     * Updates the WeChat row when an intent on com.ddyc.personal carries an "info" extra; other
     * intents are ignored.
     */
    public class myBroadCastReceiver extends BroadcastReceiver
    {
        public void onReceive(Context context, Intent intent)
        {
            if (intent.hasExtra("info"))
            {
                setWXBindingText(intent.getStringExtra("info"));
            }
        }
    }

}
