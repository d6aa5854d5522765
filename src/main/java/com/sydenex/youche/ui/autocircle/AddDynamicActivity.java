/*
 * Lets a signed-in user write a text post of one of several kinds, attach photos and face icons,
 * and send it to the server, then hand a local copy of the post back to the calling screen.
 * onCreate sets up the views and face pages, reads the post kind from the "type" extra, and lets
 * setupPostType pick the title, hint and location behaviour. submit checks the text, then either
 * starts photo uploads at index 0 through uploadImage or calls submitPost at once. submitPost
 * builds the request bean and the preview object from the fields imageIds, imageUrls, cityId,
 * cityIdExtra and brandId. The listener and callback classes all receive this activity, share its
 * package-level fields, and reach back into these methods.
 */
package com.sydenex.youche.ui.autocircle;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.adapter.ExpressionAdapter;
import com.sydenex.youche.adapter.ExpressionPagerAdapter;
import com.sydenex.youche.model.AnonymousPostBean;
import com.sydenex.youche.model.CarAnswer;
import com.sydenex.youche.model.CarItem;
import com.sydenex.youche.model.UserInfo;
import com.sydenex.youche.imageloader.ImageOptions;
import com.sydenex.youche.upload.FileUploadTask;
import com.sydenex.youche.util.LocationHelper;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserSession;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.network.ApiClient;
import com.sydenex.youche.network.databean.BeanSumbitDynamic;
import com.sydenex.youche.ui.R;
import com.sydenex.youche.view.AddPhotoImageView;
import com.sydenex.youche.view.ExpandGridView;
import com.sydenex.youche.view.dialog.ActionMenuDialog;
import com.sydenex.youche.view.dialog.ActionSheetDialog;
import com.sydenex.youche.view.util.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddDynamicActivity extends AbstractActivity {
     String TAG = "AddDynamicActivity";
    /**
     * 标题信息
     */
    private TextView titleText;
    /**
     * 图片输入提示
     */
     TextView imageNumberText;
    /**
     * 文本输入提示
     */
     TextView textNumberText;
    /**
     * 地址信息
     */
     TextView locationText;
    /**
     * 文本输入框
     */
     EditText inputEdit;
    /**
     * 图片控件
     */
     AddPhotoImageView photoGroupView;
    /**
     * 图片下载加载器
     */
     com.d.a.b.a.d imageLoaderOptions = new ImageOptions();
    /**
     * 所选图片地址
     */
     ArrayList<String> imagePaths = new ArrayList<String>();
     /**
      * Screen density handed to each FileUploadTask; it stays 1.0 until onCreate reads the display
      * metrics.
      */
     float density = 1.0f;
    /**
     * 提交按钮
     */
    private TextView submitView;
    /**
     * 返回按钮
     */
    private ImageView rebackIcon;
     /**
      * Only a value above zero counts: submitPost sends it as city_id and copies the location
      * label as the user's city, and otherwise sends empty strings for both. Nothing in this class
      * assigns it.
      */
     int cityId;
    private String cityIdExtra = "";
    // 品牌id
    private String brandId = "";
     /**
      * Static, so one value is shared by every instance of this activity, and it is overwritten in
      * each onCreate. Kinds 0, 1, 2, 5 and 6 are handled; any other value gets no title, no
      * location and no request.
      */
     static int postType;
    /**
     * 位置定位控件
     */
    private LinearLayout locationLayout;
    /**
     * 图片控件
     */
    private LinearLayout imageLayout;
     /**
      * 150 only for kind 0; onCreate raises it to 2100 for every other kind, and submit rejects
      * text longer than this.
      */
     int maxLength = 150;
     Context context;
    private InputMethodManager inputMethodManager;
    private LocationHelper locationHelper;
     /**
      * Built in a field initializer with this activity, so it exists before onCreate and before
      * any upload or submit shows it.
      */
     LoadingDialog loadingHelper = new LoadingDialog(this);
    private BeanSumbitDynamic submitBean;

     /**
      * Reset to empty at upload index 0 and sent as the bean's images value, so a post with no
      * photos sends an empty string.
      */
     String imageIds = "";
    private LinearLayout addFaceView;
    /**
     * 表情View父view
     */
     LinearLayout faceContainer;
    /**
     * 表情ViewPager
     */
    private ViewPager facePager;
    /**
     * 切换表情按钮
     */
    private ImageView faceIcon;
    /**
     * 表情列表
     */
    private List faceList;

    /**
     * Collapses every run of three or more newlines down to two. For example, "a\n\n\n\nb" becomes
     * "a\n\n\nb" on the first pass and "a\n\nb" on the second. Leading newlines are then removed
     * one at a time. In submitPost the text has already been through String.trim, which strips
     * newlines at both ends, so only the collapse step changes it there.
     */
    private String trimNewlines(String inputStr) {
    	String beTrim = inputStr;
    	while (beTrim.contains("\n\n\n")) {
			beTrim = beTrim.replace("\n\n\n", "\n\n");
		}
    	while (beTrim.startsWith("\n")) {
			beTrim = beTrim.replaceFirst("\n", "");
		}
    	while (beTrim.endsWith("\n")) {
			beTrim = beTrim.substring(0, beTrim.length()-2);
		}
    	return beTrim;
	}
     /**
      * Kept in a field so confirmExit's exit prompt stays reachable by its listener while it is
      * showing.
      */
     ActionSheetDialog actionSheet;
     CarAnswer dynamicInfo;
     AnonymousPostBean anonymousInfo;
     /**
      * Image list given to the preview object in submitPost; uploadImage replaces it with a fresh
      * list at index 0, so photos from an earlier attempt are not kept.
      */
     List imageUrls = new ArrayList();
    /**
     * On success the caller gets RESULT_OK with "type" and an "info" extra. Kinds 0, 1, 5 and 6
     * put the CarAnswer, and kind 2 puts the AnonymousPostBean. Any other kind gets "type" alone.
     * On failure the caller gets RESULT_CANCELED with an empty intent. The info objects are only
     * filled by submitPost, so a success call must come after it.
     */
    private void finishWithResult(boolean isSuccess) {
        Intent intent = new Intent();
        if (isSuccess) {
            intent.putExtra("type", postType);
            switch (postType) {
                case 1:
                    intent.putExtra("info", dynamicInfo);
                    break;
                case 0:
                    intent.putExtra("info", dynamicInfo);
                    break;
                case 2:
                    intent.putExtra("info", anonymousInfo);
                    break;
                case 5:
                    intent.putExtra("info", dynamicInfo);
                    break;
                case 6:
                    intent.putExtra("info", dynamicInfo);
                    break;
            }
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        dofinish();
    }

    /**
     * Needs the face list to hold at least 40 entries, because createFacePage cuts pages at 20 and
     * 40. With the 60 names made here, the three pages hold 20 faces each plus a delete key.
     */
    private void initFaceViews() {
        faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
        facePager = (ViewPager) findViewById(R.id.vPager);
        faceIcon = (ImageView) findViewById(R.id.face_iv);
        // 表情list
        faceList = createFaceList(60);


        // 初始化表情viewpager
        List<View> views = new ArrayList<View>();
        View gv1 = createFacePage(1);
        View gv2 = createFacePage(2);
        View gv3 = createFacePage(3);
        views.add(gv1);
        views.add(gv2);
        views.add(gv3);
        ExpressionPagerAdapter expressionPagerAdapter =
                new ExpressionPagerAdapter(views);
        facePager.setAdapter(expressionPagerAdapter);
        faceIcon.setOnClickListener(new FaceToggleListener(this));
    }
    /**
     * Must run after initViews, because it writes to the title and input views. Kinds 0, 1, 5 and
     * 6 show the location row and start the normal locator. Kind 2 hides the location row, keeps
     * the image row, and uses a separate locator callback. Kind 5 reads the "cityid" extra and
     * kind 6 reads "brandid"; submitPost sends these as cid and bid, and each falls back to an
     * empty string when its extra is missing.
     */
    private void setupPostType(int postType) {
        switch (postType) {
            case 0://提问
                titleText.setText(getString(R.string.release_question_dynamic));
                inputEdit.setHint(getString(R.string.release_question_dynamic_hint));
                startLocation();
                break;
            case 1:
                titleText.setText(getString(R.string.release_real_dynamic));
                inputEdit.setHint(getString(R.string.release_real_dynamic_hint));
                startLocation();
                break;
            case 2:
                titleText.setText(getString(R.string.release_anonymous_dynamic));
                inputEdit.setHint(getString(R.string.release_anonymous_dynamic_hint));
                locationLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                startAnonymousLocation();
                break;
            case 5:
                titleText.setText(getString(R.string.release_tribe_dynamic));
                inputEdit.setHint(getString(R.string.release_real_dynamic_hint));
                cityIdExtra = getIntent().hasExtra("cityid") ? getIntent().getStringExtra("cityid") : "";
                startLocation();
                break;
            case 6:
                titleText.setText(getString(R.string.release_tribe_dynamic));
                inputEdit.setHint(getString(R.string.release_real_dynamic_hint));
                brandId=getIntent().hasExtra("brandid")?getIntent().getStringExtra("brandid"):"";
                startLocation();
                break;
        }
    }

    /*********************
     * 表情相关
     ****************************/
     final void showFaceContainer() {
        // Hides the soft keyboard so it does not cover the face pager that has just become
        // visible.
        faceContainer.setVisibility(View.VISIBLE);
        hideKeyboard();
    }

     ActionMenuDialog deleteDialog;

     /**
      * The chosen photo position goes to the confirm listener, so the dialog knows which entry of
      * imagePaths to remove; the dialog is centred on the screen's root layout.
      */
     final void showDeleteDialog(int selectPosition) {
        deleteDialog =
                new ActionMenuDialog(context, new DeleteConfirmListener(this, selectPosition),
                        getString(R.string.delete_is_phtot));
        deleteDialog.showAtLocation(findViewById(R.id.activity_autocircle_add_dynamic_main),
                Gravity.CENTER, 0, 0);
    }

    /**
     * Position 1 takes faces 0 to 19, position 2 takes 20 to 39, and position 3 takes 40 to the
     * end; any other position yields a page holding only the delete key. The sublists are copied
     * into a new list before "delete_expression" is appended, so faceList itself is never changed.
     * Each page therefore ends with a delete cell, for 21 cells per page with 60 faces.
     */
    private View createFacePage(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.expression_gridview, null);
        ExpandGridView gridView = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (position == 1) {
            List<String> _list = faceList.subList(0, 20);
            list.addAll(_list);
        } else if (position == 2) {
            List<String> _list = faceList.subList(20, 40);
            list.addAll(_list);
        } else if (position == 3) {
            List<String> _list = faceList.subList(40, faceList.size());
            list.addAll(_list);
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(context, 1, list);
        gridView.setAdapter(expressionAdapter);
        gridView.setOnItemClickListener(new ExpressionClickListener(this, expressionAdapter));
        return view;
    }
    /**
     * Closes at once, as a cancel, only when the text is blank after trimming and no photo is
     * chosen; otherwise it asks first, with a prompt line plus cancel and confirm entries, and
     * leaves the outcome to ExitConfirmListener.
     */
    final void confirmExit(){
    	if(inputEdit.getText().toString().trim().equals("")&&(imagePaths==null||imagePaths.size()<=0)){
    		finishWithResult(false);
    	}
    	else{
            actionSheet =
                    new ActionSheetDialog(context, new String[] {"您确认要退出此次编辑？", "取消", "确定"}, null,
                            new ExitConfirmListener(this), true);
            actionSheet.show();
    	}    	
    }
    // 启动定位
    private void startLocation() {
        // Both rows are made visible here, so every kind that uses this path shows location and
        // photos, and the label reads as in progress until LocationCallback updates it.
        locationLayout.setVisibility(View.VISIBLE);
        imageLayout.setVisibility(View.VISIBLE);
        locationText.setText("定位中……");
        locationHelper = new LocationHelper(context, new LocationCallback(this));
        locationHelper.start();
    }

    // 启动定位
    private void startAnonymousLocation() {
        // Starts the locator without showing the location row or changing its label, since kind 2
        // hides that row.
        locationHelper = new LocationHelper(context, new AnonymousLocationCallback(this));
        locationHelper.start();
    }

    final void hideKeyboard() {
        // Skipped when the window's soft-input mode is exactly SOFT_INPUT_STATE_HIDDEN; otherwise
        // a focused view is required, because its window token is what hides the keyboard.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void onFaceContainerHidden() {
        // Focus moves to the title first, so the text field does not keep focus and bring the
        // keyboard back once the face panel is gone.
        titleText.requestFocus();
        faceContainer.setVisibility(View.GONE);
    }

    private void initViews() {
        titleText =
                (TextView) findViewById(R.id.activity_autocircle_add_dynamic_title);
        imageNumberText =
                (TextView) findViewById(R.id.activity_autocircle_add_dynamic_imagenumber);
        textNumberText =
                (TextView) findViewById(R.id.activity_autocircle_add_dynamic_textnumber);
        locationText =
                (TextView) findViewById(R.id.activity_autocircle_add_dynamic_loaction);
        inputEdit =
                (EditText) findViewById(R.id.activity_autocircle_add_dynamic_imput);
        photoGroupView =
                (AddPhotoImageView) findViewById(R.id.activity_autocircle_add_dynamic_iviewgroup);
        // Binds the current list object. Code that later replaces imagePaths, as onCreate does on
        // restore, has to call setImages again.
        photoGroupView.setImages(imagePaths, imageLoaderOptions);
        submitView =
                (TextView) findViewById(R.id.activity_autocircle_add_dynamic_sumbit);
        locationLayout =
                (LinearLayout) findViewById(R.id.activity_autocircle_add_dynamic_loaction_layout);
        imageLayout =
                (LinearLayout) findViewById(R.id.activity_autocircle_add_dynamic_imagenlayout);
        rebackIcon =
                (ImageView) findViewById(R.id.reback_iv);
        addFaceView =
                (LinearLayout) findViewById(R.id.add_face);

        rebackIcon.setOnClickListener(new BackClickListener2(this));
        // Written while maxLength is still 150, before onCreate knows the post kind; the counter
        // is hidden for every kind except 0, so only kind 0 shows it.
        textNumberText.setText("0/" + maxLength);
        inputEdit.addTextChangedListener(new InputTextWatcher(this));
        photoGroupView.setOnItemClickListener(new PhotoItemClickListener(this));
        submitView.setOnClickListener(new SubmitClickListener(this));
    }
    // 照片上传相关
    // 上传照片
    public void uploadImage(int index) {
        // Index counts from zero, so with three photos the first label reads "(0/3)".
        loadingHelper.show(2, "图片上传中(" + index + "/"
                + imagePaths.size() + ")");
        // Only the first upload of a run clears the success flag and both accumulators and
        // installs the cancel callback, so later indexes add to the same imageIds and imageUrls.
        if (index == 0) {
            uploadSuccess = true;
            imageIds = "";
            imageUrls = new ArrayList();
            loadingHelper.setCancelCallback(new PhotoDeleteCallback(this));
        }

        // Each call handles one path, chosen by index; the account id and the density go with the
        // file, and the callback keeps the index so it knows which upload it answers.
        new FileUploadTask(new UploadCallback(this,index), new File(imagePaths.get(index)),
                UserSession.getAccount(context).getId()+"", 2, density);
    }

     /**
      * Set back to true at the start of every upload run by uploadImage(0).
      */
     boolean uploadSuccess = true;

    // 提交动态
    public void submit() {
        // The length check uses the untrimmed text, so spaces and newlines count toward maxLength.
        // For kind 0, for example, 151 characters are rejected even when some are trailing spaces.
        String inputString = inputEdit.getText().toString();
        if (inputString.length() == 0 || inputString.trim().equals("")) {
            ToastUtil.show(context, "发布内容不能为空", 0);
            return;
        }
        if (inputString.length() > maxLength) {
            ToastUtil.show(context, "最多可输入" + maxLength + "个文字", 0);
            return;
        }

        // The loading dialog is shown before either branch, so an upload run and a direct send
        // both start under it.
        loadingHelper.show(1);
        if (imagePaths.size() > 0) {
            uploadImage(0);
        } else {
            // Each case passes the same number as postType, and submitPost switches on the
            // postType field rather than on its argument.
            switch (postType) {
                case 1:
                    submitPost(1);
                    break;
                case 0:
                    submitPost(0);
                    break;
                case 5:
                    submitPost(5);
                    break;
                case 2:
                    submitPost(2);
                    break;
                case 6:
                    submitPost(6);
                    break;
            }
        }
    }

     /**
      * Makes new request and preview objects on every call, so nothing from an earlier attempt is
      * reused. It also turns off cancelling of the loading dialog, so the send cannot be cancelled
      * while it runs.
      */
     public void submitPost(int type) {
        submitBean = new BeanSumbitDynamic();
        dynamicInfo = new CarAnswer();
        anonymousInfo = new AnonymousPostBean();
        loadingHelper.setCancelCallback(null);
        loadingHelper.setCancelable(false);
        UserInfo userInfo = UserSession.getUserInfo(context);
        // Trimmed, then its newline runs are collapsed; this cleaned text is what the server
        // receives, what the preview shows and what SubmitCallback gets.
        String inputString = inputEdit.getText().toString().trim();
        inputString = trimNewlines(inputString);// 去掉多余的换行
        submitBean.setToken(UserSession.getToken(context));
        submitBean.setCity_id(cityId > 0 ? cityId + "" : "");
        switch (postType) {

            case 0://提问
                submitBean.setActionName("/msg/qa");
                dynamicInfo.setDaren(false);// darenproperty
                dynamicInfo.setGroupId(userInfo.getGroupId());// groupid
                // getRole must not return null here, since equals is called on it; "seller" maps
                // to 1 and any other role maps to 0.
                dynamicInfo.setIsSenior(userInfo.getRole().equals("seller") ? 1 : 0);// issenior
                dynamicInfo.setMerchantId(userInfo.getMerchantId());// merchantId商家Id
                dynamicInfo.setUpCount(0);// upcount点赞数
                dynamicInfo.setCommentCount(0);// cmtcount评论数
                dynamicInfo.setFollowCount(0);// followcount关注数
                dynamicInfo.setHotComments(new ArrayList());// commentinfolist热评
                dynamicInfo.setImages(imageUrls);
                dynamicInfo.setUserHead(userInfo.getHead());// userHead
                dynamicInfo.setUserId(userInfo.getUserId());// userId
                // Overwritten by the setSource call further down, so the preview ends up with the
                // user's source rather than the device model.
                dynamicInfo.setSource(android.os.Build.MODEL);
                dynamicInfo.setUserLevel(userInfo.getLevel());// userLevel
                // The preview starts with id -1 and zero counts, because the server has not yet
                // given the post an id.
                dynamicInfo.setId(-1L);// id
                dynamicInfo.setIsUp(false);// isup
                dynamicInfo.setCommentList(new ArrayList());// commentlist
                dynamicInfo.setUserName(userInfo.getUserName());// userName
                dynamicInfo.setUserSex(userInfo.getSex());// userSex
                // Uses the user's first car, or null when the user has no cars or the list is
                // null.
                dynamicInfo.setUserCar(userInfo.getCars() != null
                                && userInfo.getCars().size() > 0 ? (CarItem) userInfo.getCars().get(0) : null);// userCarInfo
                dynamicInfo.setUserCity(cityId > 0 ? locationText.getText() + "" : ""); // userCity
                dynamicInfo.setSource(userInfo.getSource());
                dynamicInfo.setUserPhone(userInfo.getPhone());// userPhone
                dynamicInfo.setContent(inputString);
                break;
            case 1:
                submitBean.setActionName("/msg/real");
                dynamicInfo.setGroupId(userInfo.getGroupId());// groupid
                dynamicInfo.setIsSenior(userInfo.getRole().equals("seller") ? 1 : 0);// issenior
                dynamicInfo.setMerchantId(userInfo.getMerchantId());// merchantId商家Id
                dynamicInfo.setUpCount(0);// upcount点赞数
                dynamicInfo.setCommentCount(0);// cmtcount评论数
                dynamicInfo.setFollowCount(0);// followcount关注数
                dynamicInfo.setHotComments(new ArrayList());// commentinfolist热评
                dynamicInfo.setImages(imageUrls);
                dynamicInfo.setUserHead(userInfo.getHead());// userHead
                dynamicInfo.setUserId(userInfo.getUserId());// userId
                dynamicInfo.setSource(android.os.Build.MODEL);
                dynamicInfo.setUserLevel(userInfo.getLevel());// userLevel
                dynamicInfo.setId(-1L);// id
                dynamicInfo.setIsUp(false);// isup
                dynamicInfo.setCommentList(new ArrayList());// commentlist
                dynamicInfo.setUserName(userInfo.getUserName());// userName
                dynamicInfo.setUserSex(userInfo.getSex());// userSex
                dynamicInfo.setUserCar(userInfo.getCars() != null
                                && userInfo.getCars().size() > 0 ? (CarItem) userInfo.getCars().get(0) : null);// userCarInfo
                dynamicInfo.setUserCity(cityId > 0 ? locationText.getText() + "" : ""); // userCity
                dynamicInfo.setSource(userInfo.getSource());
                dynamicInfo.setUserPhone(userInfo.getPhone());// userPhone
                dynamicInfo.setContent(inputString);
                break;
            case 2:
                // Kind 2 sends an empty phone and fills the anonymous preview instead of the
                // CarAnswer, which stays empty apart from its construction.
                submitBean.setActionName("/msg/anony");
                submitBean.setPhone("");
                anonymousInfo.setCommentCount(0);// commentCount;
                anonymousInfo.setUpCount(0);// upCount;
                anonymousInfo.setFollowCount(0);// followCount;
                anonymousInfo.setContent(inputString);
                anonymousInfo.setId(-1L);// id;
                anonymousInfo.setImages(imageUrls);
                anonymousInfo.setLike(false);// islike
                anonymousInfo.setUserName(userInfo.getUserName());// userName
                anonymousInfo.setUserSex(userInfo.getSex());
                // -1 is used as the update time because the post has not been saved yet.
                anonymousInfo.setUpdateTime(Long.valueOf(-1L));// updateTime
                anonymousInfo.setUserRole(userInfo.getRole().equals("seller") ? 1 : 0);// userRole
                break;
            case 5:
                // Kinds 5 and 6 share an endpoint and differ only in the extra id they send: cid
                // from the "cityid" extra for kind 5, bid from the "brandid" extra for kind 6.
                submitBean.setActionName("/msg/clan");
                submitBean.setCid(cityIdExtra);
                dynamicInfo.setGroupId(userInfo.getGroupId());// groupid
                dynamicInfo.setIsSenior(userInfo.getRole().equals("seller") ? 1 : 0);// issenior
                dynamicInfo.setMerchantId(userInfo.getMerchantId());// merchantId商家Id
                dynamicInfo.setUpCount(0);// upcount点赞数
                dynamicInfo.setCommentCount(0);// cmtcount评论数
                dynamicInfo.setFollowCount(0);// followcount关注数
                dynamicInfo.setHotComments(new ArrayList());// commentinfolist热评
                dynamicInfo.setImages(imageUrls);
                dynamicInfo.setUserHead(userInfo.getHead());// userHead
                dynamicInfo.setUserId(userInfo.getUserId());// userId
                dynamicInfo.setSource(android.os.Build.MODEL);
                dynamicInfo.setUserLevel(userInfo.getLevel());// userLevel
                dynamicInfo.setId(-1L);// id
                dynamicInfo.setIsUp(false);// isup
                dynamicInfo.setCommentList(new ArrayList());// commentlist
                dynamicInfo.setUserName(userInfo.getUserName());// userName
                dynamicInfo.setUserSex(userInfo.getSex());// userSex
                dynamicInfo.setUserCar(userInfo.getCars() != null
                                && userInfo.getCars().size() > 0 ? (CarItem) userInfo.getCars().get(0) : null);// userCarInfo
                dynamicInfo.setUserCity(cityId > 0 ? locationText.getText() + "" : ""); // userCity
                dynamicInfo.setSource(userInfo.getSource());
                dynamicInfo.setUserPhone(userInfo.getPhone());// userPhone
                dynamicInfo.setContent(inputString);
                break;
            case 6:
                submitBean.setActionName("/msg/clan");
                submitBean.setBid(brandId);
                dynamicInfo.setGroupId(userInfo.getGroupId());// groupid
                dynamicInfo.setIsSenior(userInfo.getRole().equals("seller") ? 1 : 0);// issenior
                dynamicInfo.setMerchantId(userInfo.getMerchantId());// merchantId商家Id
                dynamicInfo.setUpCount(0);// upcount点赞数
                dynamicInfo.setCommentCount(0);// cmtcount评论数
                dynamicInfo.setFollowCount(0);// followcount关注数
                dynamicInfo.setHotComments(new ArrayList());// commentinfolist热评
                dynamicInfo.setImages(imageUrls);
                dynamicInfo.setUserHead(userInfo.getHead());// userHead
                dynamicInfo.setUserId(userInfo.getUserId());// userId
                dynamicInfo.setSource(android.os.Build.MODEL);
                dynamicInfo.setUserLevel(userInfo.getLevel());// userLevel
                dynamicInfo.setId(-1L);// id
                dynamicInfo.setIsUp(false);// isup
                dynamicInfo.setCommentList(new ArrayList());// commentlist
                dynamicInfo.setUserName(userInfo.getUserName());// userName
                dynamicInfo.setUserSex(userInfo.getSex());// userSex
                dynamicInfo.setUserCar(userInfo.getCars() != null
                                && userInfo.getCars().size() > 0 ? (CarItem) userInfo.getCars().get(0) : null);// userCarInfo
                dynamicInfo.setUserCity(cityId > 0 ? locationText.getText() + "" : ""); // userCity
                dynamicInfo.setSource(userInfo.getSource());
                dynamicInfo.setUserPhone(userInfo.getPhone());// userPhone
                dynamicInfo.setContent(inputString);
                break;
        }
        // imageIds is whatever the upload run built up, or the empty string when there were no
        // photos.
        submitBean.setImages(imageIds);
        submitBean.setContent(inputString);
        ApiClient.send(submitBean, 1,
                new SubmitCallback(this,  inputString),
                context);
    }

    /**
     * 初始化表情列表
     */
    public List createFaceList(int faceSum) {
        // Produces names "ee_1" to "ee_n", so 60 gives "ee_1" to "ee_60", in order; the face pages
        // rely on this order.
        List list = new ArrayList();
        for (int i = 1; i <= faceSum; ++i) {
            list.add("ee_" + i);
        }
        return list;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 is handled. Returned paths are added after the existing ones rather
        // than replacing them, and nothing here removes repeats. The counter label always shows
        // the total out of 9.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    if (data.hasExtra("list")) {
                        ArrayList<String> list = data.getStringArrayListExtra("list");
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                imagePaths.add(list.get(i));
                            }
                            imageNumberText.setText(imagePaths.size() + "/9");
                            photoGroupView.setImages(imagePaths, imageLoaderOptions);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autocircle_add_dynamic);
        // context must be set before initViews and initFaceViews, because the page inflater and
        // later dialogs and upload calls use it.
        context = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        initFaceViews();
        // Kind 1 is the default when the "type" extra is missing.
        postType = getIntent().hasExtra("type") ? getIntent().getIntExtra("type", 1) : 1;
        if (postType != 0) {
            maxLength = 2100;
            textNumberText.setVisibility(View.INVISIBLE);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        setupPostType(postType);
        // Restores the text and photo list saved in onSaveInstanceState; the restored list
        // replaces imagePaths and is bound to the photo view again.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("adddynamiccoment")) {
                inputEdit.setText(savedInstanceState.getString("adddynamiccoment"));
            }
            if (savedInstanceState.containsKey("adddynamicimage")) {
                imagePaths = savedInstanceState.getStringArrayList("adddynamicimage");
                imageNumberText.setText(imagePaths.size() + "/9");
                photoGroupView.setImages(imagePaths, imageLoaderOptions);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;
        // A first back press goes to the exit check and is reported as not handled; repeated back
        // events from a held key and all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmExit();
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads when it restores the text and the photo
        // list.
        outState.putString("adddynamiccoment", inputEdit.getText().toString());
        outState.putStringArrayList("adddynamicimage", imagePaths);
    }



}
