/*
 * Full-screen share popup that builds the content for WeChat and QQ shares and sends it. One
 * constructor inflates a four-option list wired to PopupTypeClickListener with indexes 0 to 3. The
 * other inflates the share-target icons, shows the invite code and fetches the code when none is
 * stored. The prepare methods fill shareContent for WeChat and qqShareContent for QQ, and
 * performShare sends them. A WeChat share that carries a message id starts a poll: scheduleShare
 * stores pendingShare and posts pollTask, and PollRunnable later calls sendPendingShare.
 * ApplicationController.counter is the state shared with that poll.
 */
package com.sydenex.youche.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanShare;
import com.sydenex.youche.ui.shard.QQSharedActivity;
import com.sydenex.youche.ui.shard.QQSharedDTO;
import com.sydenex.youche.ui.shard.ShareContentDTO;
import com.sydenex.youche.ui.shard.ShareManager;
import com.sydenex.youche.util.AppPrefs;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.prefs.PrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

public class SharePopupWindow extends PopupWindow {
    /* 每次轮训间隔2秒，当超时45秒时或者已经得到msgID之后取消任务 */
    int pollIntervalMs = 2000;
    /**
     * PollRunnable advances this by pollIntervalMs / 1000, i.e. 2 with the 2000 ms interval, and
     * compares it with maxWaitSeconds. Starting from 0, the runs at 0 through 44 repost, and the
     * run at 46 submits, about 48 seconds after scheduling.
     */
    int elapsedSeconds = 0; // 任务已执行多久
    int maxWaitSeconds = 45;// 取消任务的阈值
    // 获取MsgId的任务
    Runnable pollTask = new PollRunnable(this);
    private TextView option1View;
    private TextView option2View;
    private TextView option3View;
    private TextView option4View;
    private TextView cancelView;
    private LinearLayout shareRow;
    private LinearLayout optionsLayout;
    private IWXAPI wxApi;// 微信api
    /**
     * Share record that scheduleShare builds and sendPendingShare submits when the poll ends. It
     * stays null until a WeChat share with a type of 0 or more and a positive message id is made.
     */
    BeanShare pendingShare;
    /**
     * Type of the share, stored by scheduleShare together with pendingShare.
     */
    int pendingType;

    Activity activity;
    private ImageView weixinButton;
    private ImageView weiboButton;
    private ImageView qqButton;
    private ImageView momentsButton;
    private ImageView qzoneButton;
    private ImageView addressBookButton;
    // 分享内容
    ShareContentDTO shareContent;
    /**
     * Each prepare method replaces shareContent, but sets this only while it is null, so the first
     * QQ content prepared is kept for later shares.
     */
    QQSharedDTO qqShareContent;
    /**
     * Gets message 3 when a network request or image load starts, and message 0 from
     * setShareBitmap and InviteCodeCallback; it also carries the poll's delayed posts.
     */
    LoadingHandler loadingView;
    // 邀请码
    TextView inviteCodeView;

    // 图像下载时callback
    private ImageDownloadListener imageCallback;

    /*
     * 轮训结束后提交分享记录
     */
    final void sendPendingShare() {
        // Called by PollRunnable when the poll succeeds or times out; if nothing is pending,
        // nothing is sent.
        if (pendingShare != null) {
            ApiRequests.sendRequest(pendingShare, 1, new MsgIdSubmitCallback(this), activity);
        }
    }

    /**
     * This form sets imageCallback and the other form leaves it null. The share-target icons and
     * inviteCodeView are not bound here, and the invite code is not fetched.
     */
    public SharePopupWindow(Activity activity, ImageDownloadListener callBack) {
        this.imageCallback = callBack;
        this.activity = activity;
        loadingView = new LoadingHandler(this.activity);
        // 初始化微信api
        wxApi = ApplicationController.getWxApi();
        LayoutInflater inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_share, null);
        // 获取popup的背景色
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 选择变量
        option1View = (TextView) view.findViewById(R.id.btn_pop_option1);
        option2View = (TextView) view.findViewById(R.id.btn_pop_option2);
        option3View = (TextView) view.findViewById(R.id.btn_pop_option3);

        // Each option passes its own index to PopupTypeClickListener; option4 is wired further
        // down with index 3.
        option1View.setOnClickListener(new PopupTypeClickListener(this, 0));
        option2View.setOnClickListener(new PopupTypeClickListener(this, 1));
        option3View.setOnClickListener(new PopupTypeClickListener(this, 2));

        cancelView = (TextView) view.findViewById(R.id.btn_pop_cancel);
        cancelView.setOnClickListener(new CloseClickListener(this));

        option4View = (TextView) view.findViewById(R.id.btn_pop_option4);
        option4View.setOnClickListener(new PopupTypeClickListener(this, 3));

        optionsLayout = (LinearLayout) view.findViewById(R.id.pop_options);
        optionsLayout.setOnClickListener(new PopupDismissClickListener(this));

        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * imageCallback stays null in this form, so image loads started by the prepare methods receive
     * null as their callback.
     */
    public SharePopupWindow(Activity activity, int type) {
        this.activity = activity;
        loadingView = new LoadingHandler(this.activity);
        // 初始化微信api
        wxApi = ApplicationController.getWxApi();
        LayoutInflater inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 选择分享方式的窗体
        View view = inflater.inflate(R.layout.popup_sharetypechoose, null);
        // 获取popup的背景色
        ColorDrawable dw = new ColorDrawable(0xb0000000);

        // bindViews runs before getMyInviteNumber so that inviteCodeView exists before
        // InviteCodeCallback can write to it.
        bindViews(view);

        getMyInviteNumber();

        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Finds the share-target icons and wires each to its handler. It shows the stored invite
     * number right away, so the view is filled even when no request follows.
     */
    private void bindViews(View view) {
        shareRow = (LinearLayout) view.findViewById(R.id.share_way_row);
        weixinButton = (ImageView) view.findViewById(R.id.weixin_icon);
        qqButton = (ImageView) view.findViewById(R.id.qq_icon);
        qzoneButton = (ImageView) view.findViewById(R.id.qzone_icon);
        weiboButton = (ImageView) view.findViewById(R.id.sina_icon);
        momentsButton = (ImageView) view.findViewById(R.id.moments_icon);
        addressBookButton = (ImageView) view.findViewById(R.id.addressbook_icon);

        inviteCodeView = (TextView) view.findViewById(R.id.tv_share_code_view);
        inviteCodeView.setText(PrefsHelper.getInviteNumber(activity));
        shareRow.setOnClickListener(new PopupCloseClickListener(this));
        weixinButton.setOnClickListener(new PopupCancelClickListener(this));
        qqButton.setOnClickListener(new PopupTypeTwoClickListener(this));
        qzoneButton.setOnClickListener(new PopupTypeThreeClickListener(this));
        weiboButton.setOnClickListener(new PopupTypeOneClickListener(this));
        // 分享微信朋友圈
        momentsButton.setOnClickListener(new MomentsShareListener(this));
        // 分享通讯录
        addressBookButton.setOnClickListener(new AddressBookClickListener(this));
    }

    /**
     * Requests the invite code only when none is stored. Message 3 goes to loadingView first, and
     * InviteCodeCallback handles the reply.
     */
    private void getMyInviteNumber() {
        if (!PrefsHelper.getInviteNumber(activity).equals("")) {
            return;
        }
        loadingView.sendEmptyMessageWhat(3);
        Bean bean = new Bean();
        bean.setActionName("/user/invite/");
        bean.setToken(UserPrefsHelper.getLastToken(activity));
        ApiRequests.sendRegixRequest(bean, new InviteCodeCallback(this), activity);
    }

    /*
     * 初始化邀请码分享
     */
    public void prepareInviteShare() {
        // Builds invite content whose titles embed the stored invite number, e.g. 邀请码【ABC】快来帮我赚钱吧~
        // for the code ABC. InviteCodeCallback calls this again when a fetched code arrives and
        // either content is missing.
        ShareContentDTO shareDTO = new ShareContentDTO();
        shareDTO.setShareWay(3);
        shareDTO.setTitle("邀请码【" + PrefsHelper.getInviteNumber(activity) + "】快来帮我赚钱吧~");
        shareDTO.setContent("下载选车顾问，注册并填写我的邀请码，我就能得到100文哦");
        shareDTO.setBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.oval_top_bottom_topleft_button));
        shareDTO.setUrl(AppPrefs.downloadUrl);

        QQSharedDTO qqShareDTO = new QQSharedDTO();
        qqShareDTO.setTargetUrl(AppPrefs.downloadUrl);
        qqShareDTO.setImageUrl("http://www.carshop.example/12gang/images/public/logo.png");
        qqShareDTO.setTitle("邀请码【" + PrefsHelper.getInviteNumber(activity) + "】快来帮我赚钱吧~");
        qqShareDTO.setSummary("下载选车顾问，注册并填写我的邀请码，我就能得到100文哦");
        qqShareDTO.setShareWay(0);
        // When shareContent is replaced, the bitmap of the old one is copied onto the new one, so
        // a picture set earlier by setShareBitmap carries over.
        if (this.shareContent == null) {
            this.shareContent = shareDTO;

        } else {
            Bitmap bitmap = this.shareContent.getBitmap();
            this.shareContent = shareDTO;
            this.shareContent.setBitmap(bitmap);
        }
        if (this.qqShareContent == null) {
            this.qqShareContent = qqShareDTO;
        }

    }

    /**
     * Sends the prepared content by channel. Case 0 calls shareByWeixin with 1 and reports pyquan;
     * case 1 calls it with 0 and reports weixin. Both WeChat cases stop with a toast when WeChat
     * is not installed, and otherwise call scheduleShare with the content's type and message id.
     * Cases 2 and 3 hand qqShareContent to QQSharedActivity, and case 3 adds qqShared_type 1.
     */
    public void performShare(int type) {
        ShareManager manager = ShareManager.getInstance(activity);
        switch (type) {
            case 0:
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.showToast(activity, "尚未安装微信，请先安装微信", Toast.LENGTH_SHORT);
                    return;
                }
                // For content with a type of 0 or more, the title is rewritten in place to the
                // bracketed title followed by the content: the title 选车顾问－问答 with the content X
                // becomes [问答]X.
                if (!(this.shareContent.getType() < 0)) {
                    this.shareContent.setTitle("["
                            + this.shareContent.getTitle().replace("选车顾问－", "") + "]"
                            + this.shareContent.getContent());
                }
                manager.shareByWeixin(this.shareContent, 1);
                scheduleShare(shareContent.getType(), shareContent.getMsgId(), activity, "pyquan");
                break;
            case 1:
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.showToast(activity, "尚未安装微信，请先安装微信", Toast.LENGTH_SHORT);
                    return;
                }
                manager.shareByWeixin(this.shareContent, 0);
                scheduleShare(shareContent.getType(), shareContent.getMsgId(), activity, "weixin");
                break;
            case 2:
                Intent intent = new Intent(activity, QQSharedActivity.class);
                intent.putExtra("qqSharedDTO", qqShareContent);
                activity.startActivity(intent);
                break;

            case 3:
                intent = new Intent(activity, QQSharedActivity.class);
                intent.putExtra("qqSharedDTO", qqShareContent);
                intent.putExtra("qqShared_type", 1);
                activity.startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * qa页面分享 初始化分享内容
     */

    public void prepareQaShare(int type, long msg_id, String summary) {
        int smsLength = 150;
        if (summary.length() > smsLength) {
            summary = summary.substring(0, smsLength + 1);
        }
        ShareContentDTO shareDTO = new ShareContentDTO();
        shareDTO.setShareWay(3);
        QQSharedDTO qqShareDTO = new QQSharedDTO();
        qqShareDTO.setShareWay(0);
        qqShareDTO.setTitle("选车顾问－问答");
        // Both share links point to the site's QA share page for the message, e.g. msg_id 42 gives
        // siteUrl + /share/2.0/qa/42.
        qqShareDTO.setTargetUrl(ApplicationController.siteUrl + "/share/2.0/qa/" + msg_id);
        shareDTO.setTitle("选车顾问－问答");
        shareDTO.setUrl(ApplicationController.siteUrl + "/share/2.0/qa/" + msg_id);

        // type and msgId are stored on both DTOs; performShare later reads them from shareContent
        // to decide whether to start the poll.
        qqShareDTO.setType(type);
        qqShareDTO.setMsgId(msg_id);
        qqShareDTO.setSummary(summary);
        qqShareDTO.setImageUrl("http://www.carshop.example/12gang/images/public/logo.png");

        shareDTO.setBitmap(BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.oval_top_bottom_topleft_button));
        shareDTO.setType(type);
        shareDTO.setMsgId(msg_id);
        shareDTO.setContent(summary);
        if (this.shareContent == null) {
            this.shareContent = shareDTO;

        } else {
            Bitmap bitmap = this.shareContent.getBitmap();
            this.shareContent = shareDTO;
            this.shareContent.setBitmap(bitmap);
        }
        if (this.qqShareContent == null) {
            this.qqShareContent = qqShareDTO;
        }

    }

    /* 设置图片到清分享的图片 */
    public void setShareBitmap(Bitmap bitmap) {
        // Sends message 0 first, pairing with the message 3 sent before each
        // ImageHelper.loadImage. A null bitmap falls back to the noimage drawable. Content is
        // created when missing, so a bitmap that arrives before any prepare call is carried over
        // by that call.
        loadingView.sendEmptyMessageWhat(0);
        if (this.shareContent == null)
            this.shareContent = new ShareContentDTO();
        if (bitmap != null)
            shareContent.setBitmap(bitmap);
        else {
            shareContent.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.noimage));
        }
    }

    /**
     * 我的名片页面分享 初始化分享内容
     */

    public void prepareCardShare(Product product) {
        // Builds card content from the product: getBarcode names the card, getSaleTime ends the
        // link under /share/card/, and getGtin chooses between the two summary forms.
        ShareContentDTO shareDTO = new ShareContentDTO();
        shareDTO.setShareWay(3);
        QQSharedDTO qqShareDTO = new QQSharedDTO();
        qqShareDTO.setShareWay(0);
        qqShareDTO.setTitle(product.getBarcode() + "的名片");
        qqShareDTO.setTargetUrl(ApplicationController.siteUrl + "/share/card/" + product.getSaleTime());
        shareDTO.setTitle(product.getBarcode() + "的名片");
        shareDTO.setUrl(ApplicationController.siteUrl + "/share/card/" + product.getSaleTime());
        // The buyer form needs both description and signature, and the other form needs both
        // description and size; if either is empty, the summary becomes 点击查看详情.
        if (product.getGtin().equals("buyer")) {
            if (product.getDescription().equals("") || product.getSignature().equals("")) {
                qqShareDTO.setSummary("点击查看详情");
                shareDTO.setContent("点击查看详情");
            } else {
                qqShareDTO.setSummary(product.getDescription() + "\n签名:" + product.getSignature());
                shareDTO.setContent(product.getDescription() + "\n签名:" + product.getSignature());
            }
        } else {
            if (product.getDescription().equals("") || product.getSize().equals("")) {
                qqShareDTO.setSummary("点击查看详情");
                shareDTO.setContent("点击查看详情");
            } else {
                List<BrandInfo> variants = product.getVariants();
                String productNames = "";
                // Variant brand names are joined with | and no trailing separator: brands A, B, C
                // give A|B|C, and an empty list gives an empty string.
                for (int x = 0; x < variants.size(); x++) {
                    if (x == (variants.size() - 1))
                        productNames += variants.get(x).getBrandName();
                    else
                        productNames += variants.get(x).getBrandName() + "|";
                }
                qqShareDTO.setSummary(product.getDescription() + "\n在售品牌:" + productNames);
                shareDTO.setContent(product.getDescription() + "\n在售品牌:" + productNames);
            }
        }

        // Without a sku, the noimage bitmap and the site logo are used at once. With one, message
        // 3 is sent, the picture loads through imageCallback, and QQ gets an image URL built from
        // the sku.
        if (product.getSku() == null || product.getSku().equals("")) {// sku为空
            shareDTO.setBitmap(BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.noimage));
            qqShareDTO.setImageUrl(ApplicationController.siteUrl + "/12gang/images/public/logo.png");
        } else {
            loadingView.sendEmptyMessageWhat(3);
            ImageHelper.loadImage(activity, product.getSku(), imageCallback);
            qqShareDTO.setImageUrl("http://img.carshop.example" + product.getSku());
        }
        // When earlier content exists, its bitmap is kept in place of the one set above.
        if (this.shareContent == null) {
            this.shareContent = shareDTO;

        } else {
            Bitmap bitmap = this.shareContent.getBitmap();
            this.shareContent = shareDTO;
            this.shareContent.setBitmap(bitmap);
        }
        if (this.qqShareContent == null) {
            this.qqShareContent = qqShareDTO;
        }
    }

    /* 普通分享 */
    public void prepareLinkShare(String summary, String title, String linkUrl, String image) {
        // Generic link share. A non-empty image path starts an async load, and the same path is
        // appended to the image host with !small for QQ. summary and image must be non-null, since
        // methods are called on them.
        int smsLength = 150;
        if (summary.length() > smsLength) {
            summary = summary.substring(0, smsLength + 1);
        }
        ShareContentDTO shareDTO = new ShareContentDTO();
        shareDTO.setShareWay(3);
        shareDTO.setContent(summary);
        shareDTO.setTitle(title);
        shareDTO.setUrl(linkUrl);
        if (!image.equals("")) {
            loadingView.sendEmptyMessageWhat(3);
            ImageHelper.loadImage(activity, image, imageCallback);
        }

        QQSharedDTO qqShareDTO = new QQSharedDTO();
        qqShareDTO.setTitle(title);
        qqShareDTO.setSummary(summary);
        qqShareDTO.setTargetUrl(linkUrl);
        qqShareDTO.setImageUrl("http://img.carshop.example" + image + "!small");
        qqShareDTO.setShareWay(0);
        if (this.shareContent == null) {
            this.shareContent = shareDTO;

        } else {
            Bitmap bitmap = this.shareContent.getBitmap();
            this.shareContent = shareDTO;
            this.shareContent.setBitmap(bitmap);
        }
        if (this.qqShareContent == null)
            this.qqShareContent = qqShareDTO;
    }

    /**
     * 分享加判空处理
     **/
    public void prepareLinkShareIfValid(String summary, String title, String linkUrl, String image) {
        // Returns without touching either content when any argument is null or empty. Past this
        // check it matches prepareLinkShare, except that QQ gets image as given, with no host
        // prefix and no !small suffix.
        if (summary == null || image == null || title == null || linkUrl == null
                || summary.equals("") || image.equals("") || title.equals("") || linkUrl.equals("")) {
            return;
        }
        int smsLength = 150;
        if (summary.length() > smsLength) {
            summary = summary.substring(0, smsLength + 1);
        }
        ShareContentDTO shareDTO = new ShareContentDTO();
        shareDTO.setShareWay(3);
        shareDTO.setContent(summary);
        shareDTO.setTitle(title);
        shareDTO.setUrl(linkUrl);
        if (!image.equals("")) {
            loadingView.sendEmptyMessageWhat(3);
            ImageHelper.loadImage(activity, image, imageCallback);
        }
        QQSharedDTO qqShareDTO = new QQSharedDTO();
        qqShareDTO.setTitle(title);
        qqShareDTO.setSummary(summary);
        qqShareDTO.setTargetUrl(linkUrl);
        qqShareDTO.setImageUrl(image);
        qqShareDTO.setShareWay(0);
        if (this.shareContent == null) {
            this.shareContent = shareDTO;

        } else {
            Bitmap bitmap = this.shareContent.getBitmap();
            this.shareContent = shareDTO;
            this.shareContent.setBitmap(bitmap);
        }
        if (this.qqShareContent == null)
            this.qqShareContent = qqShareDTO;

    }

    /**
     * Records the share for the current WeChat send and starts polling. Only content with a type
     * of 0 or more and a positive msgId qualifies, so msgId 0 schedules nothing. counter is reset
     * to 0 so a value left by an earlier poll does not end this one, and pollTask first runs
     * pollIntervalMs later.
     */
    private void scheduleShare(int type, long msgId, Context context, String shareTo) {
        if (type >= 0 && msgId > 0) {
            BeanShare share = new BeanShare();
            share.setActionName("/msg/qa/share");
            share.setToken(UserPrefsHelper.getLastToken(context));
            share.setMsg_id(msgId + "");
            share.setShare_to(shareTo);
            pendingShare = share;
            this.pendingType = type;
            ApplicationController.counter = 0;
            loadingView.postDelayed(pollTask, pollIntervalMs);
        }
    }

    /**
     * 发送分享结果的广播
     */
    void submitShare(Context context, long msgId, int type) {
        // Broadcasts the action com.ddyc.home with pushtype 3, the share type and the message id
        // as extras.
        Intent intent = new Intent("com.ddyc.home");
        Bundle bundle = new Bundle();
        bundle.putInt("pushtype", 3);
        bundle.putInt("type", type);
        bundle.putLong("msgid", msgId);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}
