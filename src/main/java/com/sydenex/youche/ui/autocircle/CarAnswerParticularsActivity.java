/*
 * Shows one car question-and-answer item with its adopted answer and a paged comment list, and
 * tells the caller whether anything changed. onCreate reads a serialized CarAnswer from the
 * intent, then builds the header views, the comment adapter and the reply panel in that order, and
 * requests the first comment page. The same CarAnswer object is handed to the header binder, the
 * comment adapter and the reply panel. Comment actions arrive through CommentActionListener; they
 * edit that answer and the comments list, set hasChanged and redraw the header. Back returns the
 * answer with RESULT_OK when hasChanged is set, otherwise RESULT_CANCELED.
 */
package com.sydenex.youche.ui.autocircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydenex.youche.adapter.circle.CarAnswerBinder;
import com.sydenex.youche.adapter.circle.CarAnswerHeaderHolder;
import com.sydenex.youche.adapter.circle.CommentListAdapter;
import com.sydenex.youche.image.ImageLoader;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.CarAnswer;
import com.sydenex.youche.model.CarAnswerComment;
import com.sydenex.youche.model.CarBrand;
import com.sydenex.youche.network.ApiClient;
import com.sydenex.youche.network.databean.BeanGetDynamicComment;
import com.sydenex.youche.ui.R;
import com.sydenex.youche.util.CarBrandUtils;
import com.sydenex.youche.util.CommonUtil;
import com.sydenex.youche.util.LoginUtils;
import com.sydenex.youche.util.UserSession;
import com.sydenex.youche.view.TouchOutsideListener;
import com.sydenex.youche.view.util.CommentReplyPanel;
import com.sydenex.youche.view.util.SmileUtils;
import com.sydenex.youche.view.widget.CommentActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CommentActionListener because initList passes this activity to CommentListAdapter,
 * which reports delete, adopt and reply actions back here.
 */
public class CarAnswerParticularsActivity extends AbstractActivity implements
        CommentActionListener {

    private ImageView backButton;
    private ListView listView;
    private TextView adoptView;
    // 回复面板
    private LinearLayout replyLayout;
    /**
     * Holds the adopted-answer block; refreshAnswerState shows it only while answer.isSolved() is
     * true.
     */
    private LinearLayout answerSolveLayout;// 被采纳回答的区域
    private LinearLayout headerLayout;
    private ScrollView scrollView;// 滚动控件
    CommentReplyPanel replyPanel;
    private InputMethodManager inputMethodManager;// 软键盘管理器

    /**
     * Found inside the adopted-answer block by bindHeaderViews, which must run before initViews
     * attaches its click listener.
     */
    private RelativeLayout hideLayout;// 隐藏布局
    // *******************************************************************************
    public ProgressBar avatarProgress;
    public ImageView avatarView;// 用户头像
    public TextView nameView;// 用户名称
    public ImageView sexIcon;// 用户性别图标
    public ImageView vIcon;// 用户认证v字形状标志
    public TextView carTagView;// 用户标识卖车或者车
    public ImageView carImageView;// 汽车品牌图像
    public TextView carInfoView;// 汽车品牌描述
    public RelativeLayout carLayout;// 汽车信息的布局
    public TextView certifyView;// 用户认证标志
    public LinearLayout brandsLayout;// 卖车布局
    public TextView contentView;// 问答内容
    public TextView timeView;// 问答发生的时间
    public TextView praiseView;// 点赞控件
    public TextView commentView;// 评论控件
    TextView allAnswerView;// 显示全部答案的大控件
    // ********************************************************************************
    CommentListAdapter commentAdapter;// 评论适配器
    Context context;
    private CarAnswerBinder answerBinder;
    /**
     * Built by answerBinder for the question header; its commentCountView is rewritten whenever
     * the comment count changes.
     */
    private CarAnswerHeaderHolder headerHolder;// 绑定对象

    CarAnswer answer; // 问答对象

    boolean hasChanged = false; // 活动是否被改变
    /**
     * Passed to commentAdapter in initList; removeComment edits it in place and then calls
     * notifyDataSetChanged, and its elements are cast to CarAnswerComment.
     */
    List comments = new ArrayList<>();
    /**
     * Sent as the pn string by loadComments, so the first request asks for page "0".
     */
    int pageNumber = 0; // 当前评论页的个数
    /**
     * loadComments sends nothing once this is true.
     */
    boolean finished = false; // 是否评论已经结束
    boolean loading = false; // 是否活动正在加载

    // 初始化布局
    private void initViews() {
        // 大控件
        allAnswerView = (TextView) findViewById(R.id.car_answer_particular_all_answer);
        // 返回控件
        backButton = (ImageView) findViewById(R.id.friends_car_answer_particular_back);
        backButton.setOnClickListener(new BackClickListener(this));
        // 采纳控件
        adoptView = (TextView) findViewById(R.id.car_anser_particular_adopt);
        // 回答内容布局
        answerSolveLayout = (LinearLayout) findViewById(R.id.friends_car_answer_solve_rl);
        // Must run before the next step, because it is the call that assigns hideLayout.
        bindHeaderViews(answerSolveLayout);
        // 隐藏布局
        hideLayout.setOnClickListener(new HideLayoutClickListener(this));
        // 回答内容区域
        scrollView = (ScrollView) findViewById(R.id.car_anser_scrollview);
        // Starts the answer area at the top.
        scrollView.smoothScrollTo(0, 0);
        scrollView.setOnTouchListener(new TouchOutsideListener(scrollView,
                new ScrollTouchCallback(this)));
        // 问答区域
        headerLayout = (LinearLayout) findViewById(R.id.friends_car_answer_particular_layout);
        // 初始化问答的部分
        answerBinder = new CarAnswerBinder(context, new AnswerBinderCallback(
                this), 0);
        // The holder is created inside headerLayout and then bound to the answer, so headerHolder
        // exists before refreshAnswerState reads its commentCountView.
        headerHolder = answerBinder.createHolder(headerLayout);
        answerBinder.bindHolder(headerHolder, answer, true);
        refreshAnswerState();
    }

    // 绑定界面中的控件
    private void bindHeaderViews(View parent) {
        avatarProgress = (ProgressBar) parent
                .findViewById(R.id.friends_touxiang_progressBar);
        avatarView = (ImageView) parent.findViewById(R.id.friends_touxiang);
        nameView = (TextView) parent.findViewById(R.id.friends_name);
        sexIcon = (ImageView) parent.findViewById(R.id.friends_sexshow);
        vIcon = (ImageView) parent.findViewById(R.id.friends_vshow);
        carTagView = (TextView) parent.findViewById(R.id.friends_car_tag);
        carImageView = (ImageView) parent.findViewById(R.id.buycar_image);
        carInfoView = (TextView) parent.findViewById(R.id.bucar_info_tv);
        carLayout = (RelativeLayout) parent.findViewById(R.id.buycar_layout);
        certifyView = (TextView) parent.findViewById(R.id.friends_renzheng);
        brandsLayout = (LinearLayout) parent
                .findViewById(R.id.friends_show_brands);
        contentView = (TextView) parent
                .findViewById(R.id.friends_car_answer_content);
        timeView = (TextView) parent.findViewById(R.id.friends_car_answer_time);
        praiseView = (TextView) parent
                .findViewById(R.id.friends_friends_car_answer_zan);
        commentView = (TextView) parent
                .findViewById(R.id.friends_friends_car_answer_comment);
        // Looks up the hide layout from the activity root through the solve-block id rather than
        // through parent; with answerSolveLayout as parent both lead to the same container.
        hideLayout = (RelativeLayout) findViewById(
                R.id.friends_car_answer_solve_rl).findViewById(R.id.hide_rl);
    }

    /**
     * Only a changed result carries the "function" code and the current answer; otherwise an empty
     * intent goes back with RESULT_CANCELED. The activity is closed in both cases.
     */
    private void finishWithResult(boolean hasChanged, int function) {
        Intent intent = new Intent();
        if (hasChanged) {
            intent.putExtra("function", function);
            intent.putExtra("info", answer);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        dofinish();
    }

    // 初始化评论列表
    private void initList() {
        // Receives this activity as listener, so adapter actions come back to removeComment,
        // onCommentAdded and onCommentReply.
        commentAdapter = new CommentListAdapter(context, comments, answer, this);
        listView = (ListView) findViewById(R.id.friends_car_answer_particular_adopt_listview);
        listView.setAdapter(commentAdapter);
    }

    // 绑定被采纳回答的信息
    private void bindAnswerData() {
        // Called only from refreshAnswerState when the answer is solved, so an adopted comment is
        // expected here.
        final CarAnswerComment info = answer.getAdoptedComment();
        // 用户头像
        ImageLoader.displayImage(context, info.getAvatarUrl(), avatarView,
                true, 50, avatarProgress);
        // 用户名称
        nameView.setText(info.getNickname());
        // 用户性别
        if (info.getSex() == 0) {
            // Sex code 0 shows the women icon, 1 shows the man icon, and any other value hides the
            // icon.
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.my_icon_show_women);
        } else if (info.getSex() == 1) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.my_icon_show_man);
        } else {
            sexIcon.setVisibility(View.GONE);
        }
        // 是否认证了的标志
        if (info.isVerified()) {
            vIcon.setVisibility(View.VISIBLE);
        } else {
            vIcon.setVisibility(View.GONE);
        }
        // Sellers get a brand row instead of a car picture. The sales tag appears only when
        // userType is 2.
        if (info.isSeller()) {// 卖车用户显示在售品牌
            carImageView.setVisibility(View.GONE);
            if (info.getUserType() == 2) {
                carTagView.setVisibility(View.VISIBLE);
                carTagView.setText("汽销员");
                carTagView.setBackgroundResource(R.drawable.friends_buyorsell_car);
            } else {

                carTagView.setVisibility(View.GONE);
            }
            brandsLayout.setVisibility(View.VISIBLE);
            carInfoView.setText("在售品牌：");

            if (info.getSaleBrands() != null) {
                carLayout.setVisibility(View.VISIBLE);
                List list = info.getSaleBrands();
                // Clearing first keeps logos from piling up when the block is bound again, for
                // example after onCommentAdded.
                brandsLayout.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    // Each brand id is resolved locally, and unknown ids are skipped. With three
                    // ids of which one is unknown, two logos are added.
                    CarBrand brand = CarBrandUtils.getBrandById(context,
                            ((CarBrand) list.get(i)).getId());
                    if (brand == null) {
                        continue;
                    }
                    View carBrandView = LayoutInflater.from(context).inflate(
                            R.layout.activity_car_brand_imagview, null);
                    ImageView carBrandImage = (ImageView) carBrandView
                            .findViewById(R.id.activity_car_brand_image);
                    ProgressBar progressBar = (ProgressBar) carBrandView
                            .findViewById(R.id.activity_car_brand_progressBar);
                    ImageLoader.displayImage(context, brand.getLogoUrl(), carBrandImage,
                            false, 0, progressBar);
                    brandsLayout.addView(carBrandView);
                }
            } else {
                carLayout.setVisibility(View.GONE);
            }
            // Sellers never show the car certification label.
            certifyView.setVisibility(View.GONE);
        } else {// 其他用户显示自己的车
            // 车辆认证状态
            if (info.getCertifyState() == 2) {// 认证通过
                // Certify state 2 is verified and gets a blue background with white text; 1 is
                // pending, and any other value is unverified, both with the muted colors.
                certifyView.setText("已认证");
                certifyView.setBackgroundColor(context.getResources().getColor(
                        R.color.bule_inapp_shallow));
                certifyView.setTextColor(context.getResources().getColor(
                        R.color.white));
            } else if (info.getCertifyState() == 1) {// 认证中
                certifyView.setText("认证中");
                certifyView.setTextColor(context.getResources().getColor(
                        R.color.friends_content));
                certifyView.setBackgroundColor(context.getResources()
                        .getColor(R.color.dynamic_adapter_certification_no));
            } else {// 未认证通过
                certifyView.setText("未认证");
                certifyView.setTextColor(context.getResources().getColor(
                        R.color.friends_content));
                certifyView.setBackgroundColor(context.getResources()
                        .getColor(R.color.dynamic_adapter_certification_no));
            }
            carTagView.setVisibility(View.GONE);
            brandsLayout.setVisibility(View.GONE);
            // A non-seller's car shows its name; the brand logo is loaded only if the brand id
            // resolves, and the image view stays visible either way.
            if (info.getCar() != null) {
                carLayout.setVisibility(View.VISIBLE);
                carInfoView.setText(info.getCar().getName());
                carImageView.setVisibility(View.VISIBLE);
                CarBrand brand = CarBrandUtils.getBrandById(context, info.getCar()
                        .getBrandId());
                if (brand != null) {
                    ImageLoader.displayImage(context,
                            brand.getLogoUrl(), carImageView, false, 0, null);
                }
            } else {
                carLayout.setVisibility(View.GONE);
            }
        }

        contentView.setText(SmileUtils.getSmiledText(context, info.getContent()));
        // The time is in seconds; multiplying by the long 1000L keeps the product in long range.
        // For example, 3,000,000 s becomes 3,000,000,000 ms, above int's maximum of 2,147,483,647.
        timeView.setText(CommonUtil.formatTime(info.getTime() * 1000L));

        bindPraise(info);
        // Both listeners are given the adopted comment, so praise and comment clicks act on that
        // answer and not on the question.
        praiseView.setOnClickListener(new PraiseClickListener(this, info));
        commentView.setOnClickListener(new CommentClickListener(this, info));
    }

    /**
     * Shows the praise count and picks the focused or plain icon from isPraised. It is final and
     * package-visible, so code in this package can call it again to redraw after a change.
     */
    final void bindPraise(CarAnswerComment carAnswerComment) {
        praiseView.setText(new StringBuilder(String.valueOf(carAnswerComment.getPraiseCount()))
                .toString());
        if (carAnswerComment.isPraised()) {// 如果是已经赞过了
            praiseView.setCompoundDrawablesWithIntrinsicBounds(context
                    .getResources().getDrawable(R.drawable.friends_no_praise_focus),
                    null, null, null);

        } else {
            praiseView.setCompoundDrawablesWithIntrinsicBounds(context
                    .getResources().getDrawable(
                            R.drawable.friends__no_praise), null, null, null);
        }
    }

    // 刷新问答的状态
    final void refreshAnswerState() {
        // Counts of zero or below hide the all-answers view and show "0", so a count that drops
        // below zero still displays as 0.
        if (answer.getCommentCount() <= 0) {
            allAnswerView.setVisibility(View.GONE);
            headerHolder.commentCountView.setText("0");
        } else {
            allAnswerView.setVisibility(View.VISIBLE);
            headerHolder.commentCountView.setText("" + answer.getCommentCount());
        }
        // A fresh listener is attached on every refresh.
        headerHolder.commentCountView.setOnClickListener(new CommentCountClickListener(this));

        // Adopting an answer reveals the adopt label and the answer block, and binds the block's
        // data.
        if (answer.isSolved()) { // 如果问答已经解决了
            adoptView.setVisibility(View.VISIBLE);
            answerSolveLayout.setVisibility(View.VISIBLE);
            bindAnswerData();
        } else {
            adoptView.setVisibility(View.GONE);
            answerSolveLayout.setVisibility(View.GONE);
        }
    }

    // 下载评论区的评论
    final void loadComments() {
        // Sends nothing once finished is true. loading is set before the request goes out.
        if (finished == false) {
            loading = true;
            BeanGetDynamicComment getDynamicComment = new BeanGetDynamicComment();
            getDynamicComment.setToken(UserSession.getToken(context));
            getDynamicComment
                    .setPn(new StringBuilder(String.valueOf(pageNumber))
                            .toString());
            // The action path ends with the answer id; an id of 42 gives "/msg/qa/comment/42".
            getDynamicComment.setActionName("/msg/qa/comment/"
                    + answer.getId());
            // CommentLoadCallback receives this activity and handles the response.
            ApiClient.request(getDynamicComment,
                    new CommentLoadCallback(this), context);
        }
    }

    private void initReplyPanel() {
        // Runs after initViews, because the panel needs context and answer to be set.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 初始化输入布局
        replyLayout = (LinearLayout) findViewById(R.id.friends_car_answer_particular_replylayout);
        // 这个类是对于button和EditText事件操作
        replyPanel = new CommentReplyPanel(context, replyLayout);
        // 响应回复
        showReplyPanel(null);
    }

    @Override
    public void onCommentDeleted(long commentId) {
    }

    // 删除一条评论
    @Override
    public void removeComment(long commentId, long replyId) {
        // Marked as changed even if no comment with this id is in the list.
        hasChanged = true;
        for (int i = 0; i < comments.size(); i++) {
            if (((CarAnswerComment) comments.get(i)).getId() == commentId) {
                // Each matching entry is removed, the answer's count drops by one and the list and
                // header count are refreshed.
                comments.remove(i);
                answer.setCommentCount(answer.getCommentCount() - 1);
                commentAdapter.notifyDataSetChanged();
                if (answer.getCommentCount() <= 0) {
                    headerHolder.commentCountView.setText("0");
                } else {
                    headerHolder.commentCountView.setText("" + answer.getCommentCount());
                }
            }
        }
    }

    // 采纳一条评论作为答案
    public void onCommentAdded(CarAnswerComment comment) {
        // Adopting marks the answer solved and stores the comment; refreshAnswerState then shows
        // the block and binds it through bindAnswerData.
        hasChanged = true;
        answer.setSolved(true);
        answer.setAdoptedComment(comment);
        refreshAnswerState();
    }

    @Override
    public void onCommentReply(CarAnswerComment comment, long replyId) {
        // The reply panel is retargeted only if LoginUtils.checkLogin passes.
        if (LoginUtils.checkLogin(context)) {
            showReplyPanel(comment);
        }
    }

    @Override
    public void onCommentReplied(long replyId) {
    }

    // 显示回复的bar
    public void showReplyPanel(CarAnswerComment comment) {
        // Each call points the panel at the shared answer and the given comment, with function 0,
        // and sets a new submit callback.
        replyPanel.setFunction(0);
        replyPanel.setAnswer(answer);
        replyPanel.setReplyComment(comment);
        replyPanel.setOnSubmitListener(new ReplySubmitCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "caranswer" extra, or a null value, ends the activity before any layout is
        // set.
        if (getIntent().hasExtra("caranswer")) { // 获取问答信息
            answer = (CarAnswer) getIntent()
                    .getSerializableExtra("caranswer");
        }
        if (answer == null) {
            dofinish();
            return;
        }
        setContentView(R.layout.activity_friends_car_answer_particular);
        // Set before the init calls, which all pass context to helpers.
        context = this;
        // Order matters: the header needs the answer, the list needs context, the panel needs
        // replyLayout, and loading needs the adapter to exist.
        initViews();
        initList();
        initReplyPanel();
        loadComments();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;

        // The first back press is handled here: function 0 when something changed, -1 otherwise.
        // Held-down repeats and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (hasChanged) {
                finishWithResult(true, 0);
            } else {
                finishWithResult(false, -1);
            }
        } else {
            b = super.onKeyDown(keyCode, event);
        }

        return b;

    }

}
