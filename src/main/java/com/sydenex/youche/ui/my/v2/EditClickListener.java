/*
 * Handles taps on the editable rows of the own-profile screen. It identifies each row by comparing
 * the tapped view with a field of the activity. A branch either starts an edit screen for a result
 * (codes 3003, 3004, 3005 or 3008, handled in the activity's onActivityResult), begins a QQ,
 * WeChat or Weibo login, or shows an industry list. The chosen industry is written into the
 * activity's shared profile and submitted at once.
 */
package com.sydenex.youche.ui.my.v2;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.sydenex.youche.activity.ChooseAreaSelectionCityActivity;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.model.Industry;
import com.sydenex.youche.network.databean.BeanSumbitUserData;
import com.sydenex.youche.ui.my.EditorSchooleActivity;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.prefs.QqLoginHandler;
import com.sydenex.youche.util.prefs.WeiboLoginHandler;
import com.sydenex.youche.view.dialog.ListPopupWindow;
import com.tencent.mm.sdk.modelmsg.SendAuth;

class EditClickListener implements OnClickListener
{
    /**
     * Screen whose views each branch compares against and whose fields the branches read and
     * write.
     */
    final PersonalInfoActivityV2 activity;

    EditClickListener(PersonalInfoActivityV2 iDetailsActivity)
    {
        super();
        activity = iDetailsActivity;
    }

    public void onClick(View v)
    {
        // Taps are ignored unless the shown profile is the user's own; the activity attaches this
        // listener only in its own-profile setup.
        if (activity.isSelf)
        {
            // Shared by the mall, hometown and school branches, which each set its target class
            // before starting it.
            Intent intent = new Intent();

            if (v == activity.phone_show_null)
            {
                Intent intent2 = new Intent(activity.mContext, PersonalInfoBindingPhoneActivity.class);
                activity.startActivityForResult(intent2, 3008);
            }
            else if (v == activity.infoShow_QQLayout)
            {
                QqLoginHandler qqLoginUtil = new QqLoginHandler();
                qqLoginUtil.startLogin(activity);
            }
            else if (v == activity.infoShow_WeiXinLayout)
            {
                // Without the WeChat app installed, a short toast is shown and no authorization
                // request is sent.
                if (!activity.mIWXAPI.isWXAppInstalled())
                {
                    ToastUtil.showToast(activity.mContext, "尚未安装微信，请先安装微信", Toast.LENGTH_SHORT);
                }
                else
                {
                    ApplicationController.loggedIn = true;
                    // The authorization request asks for the snsapi_userinfo scope; the shared
                    // loggedIn flag is set before it is sent.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    activity.mIWXAPI.sendReq(req);
                }
            }
            else if (v == activity.infoShow_WeiBoLayout)
            {
                // The handler is stored in the activity's field rather than a local, so the
                // activity keeps a reference to it after this method returns.
                activity.weiboLoginUtil = new WeiboLoginHandler(activity);
                activity.weiboLoginUtil.startWeiboAuth();
            }
            else if (v == activity.infoShow_MallLayout)
            {
                intent.setClass(activity.mContext, PersonalInfoEditActivityV2.class);
                // The current getEan() value seeds the editor; the activity's 3003 case writes the
                // returned text back into the same value.
                intent.putExtra("key_data", activity.mUserDetailsInfoDTO.getEan());
                intent.putExtra("key_type", 1);
                activity.startActivityForResult(intent, 3003);
            }
            else if (v == activity.infoShow_IndustryLayout)
            {
                activity.listViewPopupWindow = new ListPopupWindow(activity.mContext, new OnItemClickListener()
                {
                    public void onItemClick(AdapterView parent, View view, int position, long id)
                    {
                        // A fresh submit bean means only the industry code is sent. The position
                        // indexes the list the activity loaded in setInfoViewData, and the code
                        // becomes a string by appending an empty string.
                        activity.editorUserInfo = new BeanSumbitUserData();
                        activity.infoShow_Industry.setText(((Industry) activity.mIndustriesDTOs.get(position)).getName());
                        activity.editorUserInfo.setIndustry(((Industry) activity.mIndustriesDTOs.get(position)).getCode() + "");
                        activity.mUserDetailsInfoDTO.setIndustry(((Industry) activity.mIndustriesDTOs.get(position)).getCode() + "");
                        activity.listViewPopupWindow.dismiss();
                        // The popup is dismissed before sumbitUserInfo, which redraws the whole
                        // screen from the updated profile.
                        activity.sumbitUserInfo();
                    }
                }, activity.mIndustriesDTOs);
                // 17 is Gravity.CENTER, so the list opens in the middle of the window.
                activity.listViewPopupWindow.showAtLocation(activity.infoShow_IndustryLayout, 17, 0, 0);

            }
            else if (v == activity.infoShow_HometownLayout)
            {
                intent.setClass(activity.mContext, ChooseAreaSelectionCityActivity.class);
                intent.putExtra("isbrand", false);
                activity.startActivityForResult(intent, 3004);
            }
            else if (v == activity.infoShow_SchoolLayout)
            {
                intent.setClass(activity.mContext, EditorSchooleActivity.class);
                // The current school list, built from the comma-separated school text, seeds the
                // editor.
                intent.putExtra("schoole", activity.Choose_school);
                activity.startActivityForResult(intent, 3005);

            }
        }
    }
}
