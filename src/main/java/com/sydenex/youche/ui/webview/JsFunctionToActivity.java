/*
 * Exposes methods that JavaScript running in a WebView page can call to open native screens:
 * adding or listing answers, seller certification, chat, photo viewers, user info, sharing and
 * single images. Nearly every method wraps its work in a Runnable posted to the LoadingHandler
 * rather than running it directly on the calling thread. The Activity, View and handler come in
 * through the constructor and are shared by all calls. The share popup is kept in a field so its
 * image callback can reach it. Where a method parses an id or index, a parse failure is caught and
 * shown as a toast.
 */
package com.sydenex.youche.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;

import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.activity.PhotoListShowActivity;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.ui.my.v2.MySellerCertificateOKActivityV2;
import com.sydenex.youche.ui.my.v2.PerfectionProfileSaleActivityV2;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.ImageDownloadListener;
import com.sydenex.youche.view.dialog.SharePopupWindow;
import com.sydenex.youche.view.util.LoadingHandler;

import java.util.ArrayList;

public class JsFunctionToActivity {
	private LoadingHandler handle;
	Activity context;
    View view;
    /**
     * Replaced on every shareInfo call, and the download callback reads this field, so the bitmap
     * goes to whichever popup was created last.
     */
    SharePopupWindow mSharePopup;

	public JsFunctionToActivity(LoadingHandler handle, Activity context,View view) {
		this.handle = handle;
		this.context = context;
        this.view = view;
	}

	@android.webkit.JavascriptInterface
	public void goAddAnswer(final String carModelName, final String carModelId,
			final String carBrandId) {
		handle.post(new Runnable() {

			@Override
			public void run() {
				// The add page opens only when checkLogin returns true; otherwise nothing else
				// happens here.
				if (LoginGuard.checkLogin(context)) {
					MainUtil.gotoAddDynamic(context, carModelName, carModelId,
							carBrandId, true);
				}
			}
		});
	}

	@android.webkit.JavascriptInterface
	public void goModelAnswerList(final String carModelName,
			final String carModelId) {
		handle.post(new Runnable() {
			@Override
			public void run() {
				MainUtil.gotoRelevantAnswerActivity(context, carModelName,
						carModelId);
			}
		});
	}

	/** 去修改认证资料页面 */
	@android.webkit.JavascriptInterface
	public void goModifyCertification() {
		handle.post(new Runnable() {
			@Override
			public void run() {
				Product product = UserPrefsHelper.getDetailInfo(context);
				// Quality 2 opens the certified page. Quality 1 or 3 opens the profile page in
				// edit mode. Any other value, such as 0, opens the same profile page without the
				// extra, as a first submission.
				if (product.getQuality() == 2) {// 已经是认证的卖家
					Intent intent = new Intent(context,
							MySellerCertificateOKActivityV2.class);
					context.startActivity(intent);
				} else if (product.getQuality() == 1
						|| product.getQuality() == 3) {// 提交了但是还没有审核完成的
					// 完善资料
					Intent intent = new Intent(context,
							PerfectionProfileSaleActivityV2.class);
					// The "from" extra set to "edit" is what separates the edit case from the
					// first-submission case, which launches the same activity.
					intent.putExtra("from", "edit");
					context.startActivity(intent);
				} else {// 还的就是没有提交过信息的的了，就是首次认证的了
					Intent intent = new Intent(context,
							PerfectionProfileSaleActivityV2.class);
					context.startActivity(intent);
				}
			}
		});
	}

	/** 打开聊天界面 */
	@android.webkit.JavascriptInterface
	public void openChat(final String userId, final String userName,
			final String userPortrait) {
		handle.post(new Runnable() {

			@Override
			public void run() {
				LogUtil.logInfoTagged("JSshuj", "userId="+userId+";userName"+userName+";userPortrait");
				try {
					FriendDao friendDao = new FriendDao(context);
					// A non-numeric userId makes parseLong throw before anything is saved, so the
					// catch below shows the toast and no chat opens.
					SearchCriteria f = friendDao.getFriendByUserId(Long
							.parseLong(userId));
					if (f == null) {
						f = new SearchCriteria();
					}
					// The existing record is reused when found, so a repeat call for the same id
					// updates it instead of creating a new one; the id, name and portrait are
					// stored in the maxMileage, brand and model fields.
					f.setMaxMileage(Long.parseLong(userId));
					f.setBrand(userName);
					f.setModel(userPortrait);
					friendDao.saveFriend(f);
					friendDao.close();
					Intent intent = new Intent(context, ChatActivity.class);
					intent.putExtra("userid", Long.parseLong(userId));
					intent.putExtra("username", userName);
					context.startActivity(intent);
				} catch (Exception e) {
					ToastUtil.showToast(context, "参数转换失败", 0);
				}
			}
		});
	}

	/**
	 * 打开图片列表
	 * 
	 * @param photoList
	 *            图片列表,以逗号分隔
	 */
	@android.webkit.JavascriptInterface
	public void openPhotoList(String photoList) {
		// Delegates with index "0", so the first photo is highlighted.
		openPhotoList(photoList, "0");
	}

	/**
	 * 打开图片列表
	 * 
	 * @param photoList
	 *            图片列表,以逗号分隔
	 * @param chooseIndex
	 *            图片list要高亮显示的序号
	 */
	@android.webkit.JavascriptInterface
	public void openPhotoList(final String photoList, final String chooseIndex) {
		handle.post(new Runnable() {

			@Override
			public void run() {
				try {
					// An empty string opens nothing. A null photoList throws on equals and ends in
					// the toast.
					if (!photoList.equals("")) {
						// For example, "a.jpg,b.jpg" gives two entries, and chooseIndex "1"
						// highlights b.jpg. Trailing empty pieces are dropped by split, so "a,b,"
						// also gives two.
						String strarray[] = photoList.split(",");
						ArrayList<String> list = new ArrayList<String>();
						for (int i = 0; i < strarray.length; i++) {
							list.add(strarray[i]);
						}
						Intent intent=new Intent(context,PhotoListShowActivity.class);
						// A non-numeric chooseIndex throws here, before startActivity, so the
						// viewer does not open.
						intent.putExtra("chooseindex", Integer
								.parseInt(chooseIndex));
						intent.putExtra("photolist", list);

						context.startActivity(intent);
					}
				} catch (Exception e) {
					ToastUtil.showToast(context, "参数转换失败", 0);
				}
			}
		});
	}
	/**
	 * 打开用户信息
	 * @param userId 用户id
	 */
	@android.webkit.JavascriptInterface
	public void openUserInfo(final String userId) {
		handle.post(new Runnable() {
			@Override
			public void run() {
				try {
					MainUtil.gotoUserInfo(context, Long.parseLong(userId));
				} catch (Exception e) {
					ToastUtil.showToast(context, "参数转换失败", 0);
				}
			}
		});
	}
	
	/**刷新页面
	 * @param url 需要刷新的Html地址
	 */
	@android.webkit.JavascriptInterface
	public void refreshHtml(String url){
		// Not posted to the handler: this only appends the url to the shared cachedList and does
		// not reload anything itself.
		ApplicationController.cachedList.add(url);
	}

    /**
     * @param msg  描述
     * @param title  标题
     * @param url  要分享的链接
     * @param leftUrl  左图标
     */
    @android.webkit.JavascriptInterface
    public void shareInfo(final String msg,final String title, final String url,final String leftUrl){
        handle.post(new Runnable() {

            @Override
            public void run() {
                mSharePopup=new SharePopupWindow(context,new ImageDownloadListener() {

                    @Override
                    public void downImageOk(Bitmap image) {
                        // Called once the image download finishes, attaching the bitmap to the
                        // popup after it is already shown.
                        mSharePopup.setShareBitmap(image);
                    }
                });
                mSharePopup.prepareLinkShare(msg, title, url, leftUrl);
                // Anchored at the bottom of the view passed to the constructor.
                mSharePopup.showAtLocation(view,
                        Gravity.BOTTOM, 0, 0);
            }
        });
    }
    /**打开图片
     * @param portraitUrl 图片地址
     */
    @android.webkit.JavascriptInterface
    public void showOnePhoto(final String portraitUrl){
        handle.post(new Runnable() {
            @Override
            public void run() {
                // The url is passed through as given, with no parsing or check.
                MainUtil.gotoImage(portraitUrl, context);
            }
        });
    }
	
}
