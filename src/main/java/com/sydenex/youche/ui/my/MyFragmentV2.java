/*
 * Drives the "my" profile tab: it binds the header, the certification cards and the menu rows,
 * then renders the user's profile from the copy cached in preferences. onCreateView binds the
 * views, sends a /user/info request whose reply is saved to preferences and re-rendered, fetches
 * an invite code only when none is stored, and renders the cached profile straight away.
 * setDataToView maps the numeric status fields (sex, width, depth, quality) onto text, icons and
 * row visibility, and the click handlers branch on the same fields to pick the screen to open.
 * Screens launched with REQUSETCODE_CHAGE return through onActivityResult, which reloads the
 * cached profile and renders it again.
 */
package com.sydenex.youche.ui.my;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.model.Tag;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.UrlConstants;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.ui.autocircle.v2.MySigninMoneyActivityV2;
import com.sydenex.youche.ui.message.MessageFriendsManageActivity;
import com.sydenex.youche.ui.my.v2.MyOwnerCertificateOKActivityV2;
import com.sydenex.youche.ui.my.v2.MySellerCertificateOKActivityV2;
import com.sydenex.youche.ui.my.v2.PerfectionProfileSaleActivityV2;
import com.sydenex.youche.ui.my.v2.PersonalInfoActivityV2;
import com.sydenex.youche.ui.webview.ShowWebViewActivity;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.prefs.PrefsHelper;
import com.sydenex.youche.view.dialog.SharePopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragmentV2 extends Fragment {
    Context mContext;
    /**
     * Shared by most click handlers; each click builds a new Intent here before starting it, so no
     * earlier value carries over.
     */
    Intent mIntent;
    private ImageView handImage;
    private TextView myName;
    private ImageView sexshow;
    private View sex_shu;
    private TextView dingdingNameShow;
    private LinearLayout fragmet_my_main_head_layout;
    /**
     * Menu rows bound in initList; each one only opens another screen when tapped.
     */
    private LinearLayout fragment_my_main_layout_go_shopping, fragmet_my_main_set,
            fragmet_my_main_saler_shop, fragmet_my_main_feedback, fragmet_my_main_finds, fragmet_my_main_save,fragment_my_main_car_r,
            fragmet_my_main_askme_finds;
    private TextView fragmet_my_main_finds_tv;
    /**
     * Invite row; tapping it opens a share popup anchored on this view.
     */
    LinearLayout fragmet_my_main_intive_finds;
    /**
     * Cached profile read from preferences. It stays null until onCreateView loads it, and the
     * certification and avatar click handlers read it when tapped.
     */
    Product detailsInfoDTO;
    /**
     * Login info from preferences; when it is null, initmyinfo binds no header or certification
     * views.
     */
    private Tag userInfoDTO;
    // 个人中心 用户认证信息
    private ImageView add_v_top_iv, add_v_btom_iv, owner_top_iv, owner_btom_iv,
            car_answer_top_iv, car_answer_btom_iv, my_chehang_top_iv, my_chehang_btom_iv;
    private TextView add_v_top_tv, add_v_btom_tv, owner_top_tv, owner_btom_tv,
            car_answer_top_tv, car_answer_btom_tv, my_chehang_top_tv, my_chehang_btom_tv;
    private LinearLayout owner_ll, car_answer_ll, add_v_ll, my_chehang_ll;
    // 用户认证信息
    public static final int REQUSETCODE_CHAGE =0;

    private ImageView fragment_my_main_head_mycoin;

    /**
     * Runs only while the stored invite number is empty, so once a code has been saved no further
     * request is sent.
     */
    private void getInviteNumber() {
        if (PrefsHelper.getInviteNumber(mContext).equals("")) {
            Bean bean = new Bean();
            bean.setActionName("/user/invite/");
            bean.setToken(UserPrefsHelper.getLastToken(mContext));
            ApiRequests.sendRegixRequest(bean, new DataListener() {

                @Override
                public void getDataSucceedListener(JSONObject json) {
                    // The code sits one level down, as invite_code.invite_code; a reply without
                    // the outer key stores nothing.
                    if (json.has("invite_code")) {
                        try {
                            JSONObject object = json
                                    .getJSONObject("invite_code");
                            PrefsHelper.setInviteNumber(mContext,
                                    object.getString("invite_code"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Failures are ignored, so the stored value stays empty and the next onCreateView
                // asks again.
                @Override
                public void getDataErrorListener(String message,
                                                 boolean pageIsNull) {

                }
            }, mContext);
        }
    }

    /**
     * Fetches the profile, writes the userinfo object to preferences, then reads it back through
     * getDetailInfo so the field and the cache hold the same parsed Product before rendering.
     */
    private void getNetUserInfo() {
        Bean bean = new Bean();
        bean.setToken(UserPrefsHelper.getLastToken(mContext));
        bean.setActionName("/user/info");
        ApiRequests.sendRegixRequest(bean, new DataListener() {

            @Override
            public void getDataSucceedListener(JSONObject json) {
                try {
                    // A reply with no userinfo object throws here; the catch only prints it, and
                    // the view keeps showing the cached data.
                    JSONObject info = json.getJSONObject("userinfo");
                    UserPrefsHelper.saveDetailInfo(mContext, info.toString());
                    detailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
                    setDataToView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getDataErrorListener(String message, boolean pageIsNull) {

            }
        }, mContext);
    }

    /**
     * Binds the four certification cards (owner, expert, add V, dealer) and their click handlers;
     * it is called only from initmyinfo, so none of these views exist when there is no login info.
     */
    private void initCentreView(final View rootView) {
        // 车主
        owner_top_iv = (ImageView) rootView.findViewById(R.id.owner_top_iv);
        owner_top_tv = (TextView) rootView.findViewById(R.id.owner_top_tv);
        owner_btom_iv = (ImageView) rootView.findViewById(R.id.owner_btom_iv);
        owner_btom_tv = (TextView) rootView.findViewById(R.id.owner_btom_tv);
        owner_ll = (LinearLayout) rootView.findViewById(R.id.owner_ll);
        // 汽车内行
        car_answer_top_iv = (ImageView) rootView.findViewById(R.id.car_answer_top_iv);
        car_answer_top_tv = (TextView) rootView.findViewById(R.id.car_answer_top_tv);
        car_answer_btom_iv = (ImageView) rootView.findViewById(R.id.car_answer_btom_iv);
        car_answer_btom_tv = (TextView) rootView.findViewById(R.id.car_answer_btom_tv);
        car_answer_ll = (LinearLayout) rootView.findViewById(R.id.car_answer_ll);
        // 加V
        add_v_top_iv = (ImageView) rootView.findViewById(R.id.add_v_top_iv);
        add_v_top_tv = (TextView) rootView.findViewById(R.id.add_v_top_tv);
        add_v_btom_iv = (ImageView) rootView.findViewById(R.id.add_v_btom_iv);
        add_v_btom_tv = (TextView) rootView.findViewById(R.id.add_v_btom_tv);
        add_v_ll = (LinearLayout) rootView.findViewById(R.id.add_v_ll);
        // 车行
        my_chehang_top_iv = (ImageView) rootView.findViewById(R.id.my_chehang_top_iv);
        my_chehang_top_tv = (TextView) rootView.findViewById(R.id.my_chehang_top_tv);
        my_chehang_ll = (LinearLayout) rootView.findViewById(R.id.my_chehang_ll);

        // Owner certification: depth 2 opens the certified page; depth 1 or 3 reopens the
        // certification form with amendcar=1; any other value opens an empty form. Both form
        // launches use REQUSETCODE_CHAGE so a RESULT_OK return triggers refreshUserData.
        owner_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 车主认证
                if (LoginGuard.checkPhoneAndProfile(mContext)) {
                    if (detailsInfoDTO.getDepth() == 2) {
                        mIntent = new Intent(mContext,
                                MyOwnerCertificateOKActivityV2.class);
                        startActivity(mIntent);
                    }else if(detailsInfoDTO.getDepth() == 1 || detailsInfoDTO.getDepth() == 3){
                        Intent intent = new Intent(mContext,
                                BuyerOwnerCertificationActivity.class);
                        intent.putExtra("amendcar", 1);
                        startActivityForResult(intent,REQUSETCODE_CHAGE);
                    }else {
                        Intent intent = new Intent(mContext,
                                BuyerOwnerCertificationActivity.class);
                        startActivityForResult(intent,REQUSETCODE_CHAGE);
                    }
                }

            }
        });
        // Same depth-style branching on quality: 2 shows the certified page, 1 or 3 opens the
        // profile form with from=edit, and anything else opens it blank. These launches use
        // startActivity, so coming back does not refresh this tab.
        car_answer_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 汽车内行
                if (LoginGuard.checkPhoneAndProfile(mContext)) {
                    if (detailsInfoDTO.getQuality() == 2) {
                        mIntent = new Intent(mContext,
                                MySellerCertificateOKActivityV2.class);
                        startActivity(mIntent);
                    } else if (detailsInfoDTO.getQuality() == 1 || detailsInfoDTO.getQuality() == 3) {
                        mIntent = new Intent(mContext,
                                PerfectionProfileSaleActivityV2.class);
                        mIntent.putExtra("from", "edit");
                        startActivity(mIntent);
                    } else {
                        mIntent = new Intent(mContext,
                                PerfectionProfileSaleActivityV2.class);
                        startActivity(mIntent);
                    }
                }

            }
        });

        // Not gated by LoginGuard. Width 0 opens the add-V screen for a result, width 1 shows a
        // toast, and any other width does nothing.
        add_v_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (detailsInfoDTO.getWidth() == 0) {
                    mIntent = new Intent(mContext, MyFragmentAddVActivity.class);
                    startActivityForResult(mIntent, REQUSETCODE_CHAGE);
                } else if (detailsInfoDTO.getWidth() == 1) {
                    ToastUtil.showToast(mContext, "您已加 V成功", 0);
                }
            }
        });
        // Opens the dealer web page only for quality 2 or 3, the same values for which
        // setDataToView makes this card visible.
        my_chehang_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (detailsInfoDTO.getQuality() == 2 || detailsInfoDTO.getQuality() == 3) {
                    mIntent = new Intent(mContext, ShowWebViewActivity.class);
                    mIntent.putExtra("url", UrlConstants.getCurrentUserCarUrl(mContext));
                    startActivity(mIntent);
                }
            }
        });
    }

    /**
     * Binds the menu rows and the header layout and sets their click handlers; it does not depend
     * on login info.
     */
    private void initList(final View rootView) {

        fragmet_my_main_set = (LinearLayout) rootView.findViewById(R.id.fragmet_my_main_set);
        fragmet_my_main_finds = (LinearLayout) rootView.findViewById(R.id.fragmet_my_main_finds);
        // Looks up R.id.my_chehang_ll, so this field and my_chehang_ll refer to the same view once
        // both are bound.
        fragmet_my_main_saler_shop = (LinearLayout) rootView.findViewById(R.id.my_chehang_ll);
        fragmet_my_main_intive_finds = (LinearLayout) rootView.findViewById(R.id.fragmet_my_main_intive_finds);
        fragmet_my_main_save = (LinearLayout) rootView.findViewById(R.id.fragmet_my_main_save);
        fragmet_my_main_askme_finds = (LinearLayout) rootView.findViewById(R.id.fragmet_my_main_askme_finds);
        fragment_my_main_car_r= (LinearLayout) rootView.findViewById(R.id.fragment_my_main_car_r);
        fragment_my_main_layout_go_shopping = (LinearLayout) rootView.findViewById(R.id.fragment_my_main_layout_go_shopping);
        fragmet_my_main_feedback = (LinearLayout) rootView.findViewById(R.id.fragmet_my_main_feedback);
        fragmet_my_main_finds_tv = (TextView) rootView.findViewById(R.id.fragmet_my_main_finds_tv);

        // 头像 点击跳转到 个人信息
        fragmet_my_main_head_layout = (LinearLayout) rootView.findViewById(R.id.fragmet_my_main_head_layout);
        // Tapping the header opens personal info for a result, so saving there and returning
        // RESULT_OK refreshes the tab.
        fragmet_my_main_head_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext, PersonalInfoActivityV2.class);
                startActivityForResult(mIntent,REQUSETCODE_CHAGE);
            }
        });
        fragmet_my_main_feedback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext, ChatActivity.class);
                mIntent.putExtra("from", "sendcard");
                startActivity(mIntent);
            }
        });

        fragment_my_main_layout_go_shopping.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext, ShowWebViewActivity.class);
                mIntent.putExtra("url", UrlConstants.getShowcaseUrl(mContext));
                startActivity(mIntent);
            }
        });
        fragmet_my_main_set.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext, MyFragmentSettingActivity.class);
                startActivity(mIntent);
            }
        });
        // Created anew on each tap with getActivity(); prepareInviteShare runs before
        // showAtLocation so the popup opens with the invite content.
        fragmet_my_main_intive_finds.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SharePopupWindow popup = new SharePopupWindow(getActivity(), 0);
                popup.prepareInviteShare();
                popup.showAtLocation(fragmet_my_main_intive_finds,
                        Gravity.CENTER, 0, 0);
            }
        });
        fragmet_my_main_save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext, MySaveShowActivity.class);
                mIntent.putExtra("mysave_type", 0);
                startActivity(mIntent);
            }
        });
        fragmet_my_main_askme_finds.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mIntent=new Intent(mContext,MyFragmentVistorActivity.class);
                startActivity(mIntent);
            }
        });
        fragment_my_main_car_r.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent=new Intent(mContext,MyCarCircleShowActivity.class);
                mIntent.putExtra("mycarcircle_type",0);
                startActivity(mIntent);
            }
        });

        // 我的好友
        fragmet_my_main_finds.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext,
                        MessageFriendsManageActivity.class);
                // Quality 0 or 1 opens the friends screen in friend mode, and any other value, for
                // example 2, opens it in customer mode. Each check reads the profile from
                // preferences again.
                if (UserPrefsHelper.getDetailInfo(mContext).getQuality() == 0
                        || UserPrefsHelper.getDetailInfo(mContext).getQuality() == 1) {
                    mIntent.putExtra("from", "friend");
                } else {
                    mIntent.putExtra("from", "customer");
                }
                // Started through the context instead of the fragment, so no result comes back to
                // onActivityResult.
                mContext.startActivity(mIntent);
            }
        });

    }

    // 设置基本信息
    private void initmyinfo(View rootView) {
        // Header and certification views are bound only when login info exists; otherwise
        // handImage, myName and the card views stay null.
        userInfoDTO = UserPrefsHelper.getLoginInfo(mContext);
        if (userInfoDTO != null) {

            handImage = (ImageView) rootView
                    .findViewById(R.id.fragmet_my_main_head);
            // Reads detailsInfoDTO at tap time, so the full-size image follows the latest loaded
            // profile.
            handImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 点击头像查看大图
                    MainUtil.gotoImage(detailsInfoDTO.getSku(), mContext);
                }
            });
            myName = (TextView) rootView.findViewById(R.id.fragmet_my_main_name);
            sexshow = (ImageView) rootView.findViewById(R.id.fragmet_my_main_sex);
            sex_shu = rootView.findViewById(R.id.view_sex_shu);
            dingdingNameShow = (TextView) rootView
                    .findViewById(R.id.fragmet_my_main_toudingnumber);
            fragment_my_main_head_mycoin = (ImageView) rootView.findViewById(R.id.fragment_my_main_head_mycoin);
            fragment_my_main_head_mycoin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MySigninMoneyActivityV2.class);
                    startActivity(intent);
                }
            });
            // Card binding is nested here, which is why the card setters below check for null
            // views.
            initCentreView(rootView);
        }
    }

    /**
     * 个人信息认证部分 未认证 的样式
     */
    private void setApproveView_No(ImageView topIv, TextView topTv,
                                   ImageView bottomIv, TextView bottomTv, String content) {
        // Returns early when the card was never bound, which happens when login info was missing
        // at creation.
        if (topIv == null) {
            return;
        }
        topIv.setImageResource(R.drawable.ic_shenfenzheng_hui);
        topTv.setTextColor(getResources().getColor(R.color.txt_gray_6));
        bottomIv.setImageResource(R.drawable.informatio_bg_gray);
        bottomTv.setText(content);
    }

    /**
     * 个人信息认证部分 认证成功 的样式
     */
    private void setApproveView_OK(ImageView topIv, TextView topTv,
                                   ImageView bottomIv, TextView bottomTv, String content) {
        // Same guard as the unapproved style, for cards that were never bound.
        if (topIv == null) {
            return;
        }
        topIv.setImageResource(R.drawable.ic_shenfenzheng_lan);
        topTv.setTextColor(getResources().getColor(R.color.personalinfo_datablue));
        bottomIv.setImageResource(R.drawable.informatio_bg_blue);
        bottomTv.setText(content);
    }

    /**
     * Renders detailsInfoDTO. The header and the owner and add-V cards update only when both the
     * profile and the login info are present; the expert card, consult label and dealer row update
     * from the profile alone.
     */
    final void setDataToView() {
        if (detailsInfoDTO != null && userInfoDTO != null) {
            // Sex 1 (男) shows the boy tag and 0 (女) the girl tag; any other value leaves the tag
            // and divider in their layout state.
            if (detailsInfoDTO.getSex() == 1) {
                sexshow.setVisibility(View.VISIBLE);
                sex_shu.setVisibility(View.VISIBLE);
                sexshow.setImageResource(R.drawable.ic_personalinfo_sextagboy);
            } else if (detailsInfoDTO.getSex() == 0) {
                sexshow.setVisibility(View.VISIBLE);
                sex_shu.setVisibility(View.VISIBLE);
                sexshow.setImageResource(R.drawable.ic_personalinfo_sextaggirl);
            }
            // A user number of 0 or less shows an empty string, and for example 1024 shows "1024".
            dingdingNameShow
                    .setText(detailsInfoDTO.getUserNo() > 0 ? detailsInfoDTO
                            .getUserNo() + "" : "");
            // An empty image value skips loading, so the avatar keeps whatever image it already
            // shows.
            if (detailsInfoDTO.getSku().equals("") == false) {
                ImageHelper.displayImage(mContext,
                        detailsInfoDTO.getSku(), handImage, true, 50, null);
            }

            // The barcode field is used as the display name; when it is empty the name reads
            // "未完善".
            if (detailsInfoDTO.getBarcode().equals("") == false) {
                myName.setText(detailsInfoDTO.getBarcode());
            } else {
                myName.setText("未完善");
            }

            // 更新认证信息部分
            if (detailsInfoDTO.getWidth() == 1) {//已加V
                // Width 1 is the only value shown as added; every other value, 0 included, gets
                // the gray "未加V" style.
                setApproveView_OK(add_v_top_iv, add_v_top_tv,
                        add_v_btom_iv, add_v_btom_tv,
                        "已加V");
            } else {//未加V
                setApproveView_No(add_v_top_iv, add_v_top_tv,
                        add_v_btom_iv, add_v_btom_tv,
                        "未加V");
            }
            // 身份认证 车主
            if (detailsInfoDTO.getDepth() == 2) {//车主已认证
                // Depth 2 is certified, 1 or 3 is pending, and 0 is not certified; any other depth
                // leaves the owner card unchanged.
                setApproveView_OK(owner_top_iv, owner_top_tv,
                        owner_btom_iv, owner_btom_tv, "已认证");
            } else if (detailsInfoDTO.getDepth() == 1 || detailsInfoDTO.getDepth() == 3) {//车主认证中
                setApproveView_No(owner_top_iv, owner_top_tv,
                        owner_btom_iv, owner_btom_tv, "认证中");
            } else if (detailsInfoDTO.getDepth() == 0) {//车主未认证
                setApproveView_No(owner_top_iv, owner_top_tv,
                        owner_btom_iv, owner_btom_tv, "未认证");
            }

        }

        // Quality 2 shows the consult-history label with a certified card; 1 and 3 are both
        // pending but differ in label; 0 is not certified; other values change neither.
        if (detailsInfoDTO.getQuality() == 2) {

            fragmet_my_main_finds_tv.setText(getString(R.string.my_fragment_my_center_consult_history));
            // 汽车顾问
            setApproveView_OK(car_answer_top_iv, car_answer_top_tv,
                    car_answer_btom_iv, car_answer_btom_tv, "已认证");
        } else if (detailsInfoDTO.getQuality() == 1 || detailsInfoDTO.getQuality() == 3) {
            // Example: quality 1 shows the "give my all consult" label, while quality 3 shows the
            // history label, like quality 2.
            if (detailsInfoDTO.getQuality() == 1) {
                fragmet_my_main_finds_tv.setText(getString(R.string.my_fragment_my_center_give_my_all_consult));
            } else {
                fragmet_my_main_finds_tv.setText(getString(R.string.my_fragment_my_center_consult_history));
            }
            setApproveView_No(car_answer_top_iv, car_answer_top_tv,
                    car_answer_btom_iv, car_answer_btom_tv, "认证中");
        } else if (detailsInfoDTO.getQuality() == 0) {
            fragmet_my_main_finds_tv.setText(getString(R.string.my_fragment_my_center_give_my_all_consult));
            setApproveView_No(car_answer_top_iv, car_answer_top_tv,
                    car_answer_btom_iv, car_answer_btom_tv, "未认证");
        }

        // Null when login info was missing, because initCentreView never ran.
        if (my_chehang_ll != null) {
            // Visible for quality 2 or 3 and gone otherwise, for example gone for quality 1.
            if (detailsInfoDTO.getQuality() == 2 || detailsInfoDTO.getQuality() == 3) {
                my_chehang_ll.setVisibility(View.VISIBLE);
            } else {
                my_chehang_ll.setVisibility(View.GONE);
            }
        }


    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK refreshes; a cancelled or failed screen leaves the tab as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // All three result launches share this code, so each of them leads to the same
                // reload from preferences.
                case REQUSETCODE_CHAGE:
                    refreshUserData();
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent.
        View rootView = inflater.inflate(R.layout.fragment_my_main_new, null);

        // Set before any binding, because the setup methods and handlers read preferences and
        // build intents with this context.
        mContext = getActivity();
        // initList runs first so fragmet_my_main_finds_tv exists before setDataToView sets its
        // text.
        initList(rootView);
        initmyinfo(rootView);
        // The reply writes preferences and calls setDataToView itself; the cached copy loaded
        // below is rendered meanwhile.
        getNetUserInfo();
        getInviteNumber();
        // Rendering is skipped when nothing is cached, so the views keep their layout defaults
        // until the network reply arrives.
        detailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
        if (null != detailsInfoDTO) {
            setDataToView();
        }
        // The shopping row is forced visible whatever its layout state.
        fragment_my_main_layout_go_shopping.setVisibility(View.VISIBLE);

        // A gtin of "seller" shows the dealer row, the same view as my_chehang_ll. This runs after
        // setDataToView, so for a seller with quality 1 the row is visible after creation but
        // hidden again by the next refreshUserData.
        if (null != detailsInfoDTO && detailsInfoDTO.getGtin().equals("seller")) {
            fragmet_my_main_saler_shop.setVisibility(View.VISIBLE);
        }

        ((HomeActivityV2) getActivity()).showChehangyingdao();

        return rootView;
    }

    /**
     * Re-renders from the copy cached in preferences without a network call, then asks the host
     * activity to show its guide. The host must be HomeActivityV2, or the cast throws.
     */
    public void refreshUserData() {
        detailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
        if (null != detailsInfoDTO) {
            setDataToView();
        }
        ((HomeActivityV2) getActivity()).showChehangyingdao();
    }
}
