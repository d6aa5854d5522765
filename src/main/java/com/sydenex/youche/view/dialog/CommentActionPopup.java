/*
 * Builds a full-screen action menu for a dynamic, a favourite or a comment, and runs the copy,
 * favourite, cancel-favourite, report and delete actions its buttons trigger. showMenu inflates
 * the layout, gives each button a small listener object holding this popup and the ids it needs,
 * and picks which buttons are visible from the menu type, ownerMode and whether the logged-in user
 * owns the item. Each network action sends message 3 to tipPopup, posts a BeanDynamicFunction
 * through ApiRequests, and hands the reply to a callback that sends message 0 and reports back
 * through DynamicActionListener.
 */
package com.sydenex.youche.view.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.databean.BeanDynamicFunction;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;

public class CommentActionPopup extends PopupWindow {
    /**
     * Package-visible so the listener classes can check login and call the action methods with the
     * context this popup was built with.
     */
    Context context;
    /**
     * Recomputed on every showMenu call, which first resets it to false so a previous item's
     * ownership never carries over.
     */
    private boolean isOwner = false;
    /**
     * Read while showMenu builds the buttons, so setOwnerMode has to run before showMenu for it to
     * take effect.
     */
    private boolean ownerMode = false;
    /**
     * When true, the second button is relabelled as cancel-favourite and FavorClickListener calls
     * cancelFavorDynamic instead of favorDynamic; nothing in this class resets it.
     */
    boolean reportMode = false;
    /**
     * Fetched on the first copy and reused for later copies.
     */
    private ClipboardManager clipboard = null;

    /**
     * Created by confirmDelete and dismissed by DeleteConfirmClickListener after it starts the
     * delete, so it exists only once confirmDelete has run.
     */
    PromptDialog confirmDialog;
    /**
     * Shared by every request this popup starts: each action sends it 3 before the request and the
     * matching callback sends it 0.
     */
    LoadingHandler tipPopup;

    public CommentActionPopup(Context context) {
        this.context = context;
        tipPopup = new LoadingHandler(context);
    }

    /**
     * 收藏动态
     */
    final void favorDynamic(Context context, long msgId, int action) {
        tipPopup.sendEmptyMessageWhat(3);
        BeanDynamicFunction function = new BeanDynamicFunction();

        // Only action 0 gets an endpoint name; any other action value sends the bean without one.
        switch (action) {
            case 0:
                function.setActionName("/msg/qa/favor");
                break;
        }
        function.setToken(UserPrefsHelper.getLastToken(context));
        function.setMsg_id(msgId + "");
        // Request type 1 is used here, while cancel and both deletes use 3; the reply goes to
        // FavorCallback, which does not notify a DynamicActionListener.
        ApiRequests.sendRequest(function, 1, new FavorCallback(this, context) , context);
    }

    final void cancelFavorDynamic(Context context, long msgId, int action, DynamicActionListener listener) {
        tipPopup.sendEmptyMessageWhat(3);
        BeanDynamicFunction function = new BeanDynamicFunction();

        switch (action) {
            case 0:
                // The cancel request carries the same endpoint name as favorDynamic; only the
                // request type (3 here) and the callback that reads the reply differ.
                function.setActionName("/msg/qa/favor");
                break;
        }
        function.setToken(UserPrefsHelper.getLastToken(context));
        function.setMsg_id(msgId + "");
        ApiRequests.sendRequest(function, 3, new CancelFavorCallback(this, context, listener, msgId), context);
    }

    /**
     * 复制内容
     */
    final void copyText(Context context, String text) {
        // The clipboard service is looked up with the first copy's context and cached for all
        // later copies.
        if (clipboard == null)
            clipboard = (ClipboardManager) context.getSystemService("clipboard");
        ToastUtil.showToast(context, "已成功复制", Toast.LENGTH_SHORT);
        ClipData dynamicData = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(dynamicData);
    }


    /**
     * 删除动态
     */
    final void deleteDynamic(Context context, long msgId, long userId, long WhenPos, int action, DynamicActionListener listener) {
        tipPopup.sendEmptyMessageWhat(3);
        BeanDynamicFunction function = new BeanDynamicFunction();

        // As in the favourite methods, only action 0 names an endpoint.
        switch (action) {
            case 0:
                function.setActionName("/msg/qa");
                break;
        }
        function.setToken(UserPrefsHelper.getLastToken(context));
        function.setMsg_id(msgId + "");
        // Gives the same text as WhenPos + "", e.g. WhenPos 42 sends seq_id "42". From
        // ReplyClickListener this value is the comment id; from DeleteConfirmClickListener it is
        // the WhenPos given to confirmDelete.
        function.setSeq_id(new StringBuilder(String.valueOf(WhenPos)).toString());
        function.setPublisher(userId + "");
        // The action is passed on so DeleteDynamicCallback can save empty dynamic data for that
        // type after a successful delete.
        ApiRequests.sendRequest(function, 3, new DeleteDynamicCallback(this, context, listener, msgId, action), context);
    }

    /**
     * 出现菜单时调用
     *
     * @param DynamicOrCommentOrQa 0 表示是动态的删除 , 1 表示动态的收藏  , 2表示是评论的删除
     */
    public void showMenu(int DynamicOrCommentOrQa, int action,
                                        String descriptions, long msgid,
                                        long userId, long WhenPos, long dcouserId, long commentId ,
                                        DynamicActionListener listener, boolean SaveAction) {


        // Reset before any check so ownership is decided only by this call's ids.
        isOwner = false;
        View menuView = ((LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_comment_menu, null);
        // Clicks on the root view that no button consumes close the menu.
        menuView.setOnClickListener(new CommentPopupDismissListener(this));

        //copy
        TextView copyBtn = (TextView) menuView.findViewById(R.id.copyBtn);
        View copySpaceView = menuView.findViewById(R.id.copy_space);
        // descriptions is the text that the copy button puts on the clipboard.
        copyBtn.setOnClickListener(new CopyContentClickListener(this, descriptions));

        //msg收藏
        TextView deleteBtn = (TextView) menuView.findViewById(R.id.deleteBtn);
        View deleteSpaceView = menuView.findViewById(R.id.delete_space);
        // Only the label is changed here; the listener below reads reportMode again at click time
        // to choose favourite or cancel.
        if(reportMode){
            deleteBtn.setText(context.getString(R.string.cancel_save));
        }
        deleteBtn.setOnClickListener(new FavorClickListener(this, msgid, action, listener));

        //举报
        TextView reportBtn = (TextView) menuView.findViewById(R.id.reportBtn);
        View reportSpaceView = menuView.findViewById(R.id.report_space);
        // WhenPos is handed to the report screen as well; ReportClickListener adds it as com_id
        // only when it is above 0.
        reportBtn.setOnClickListener(new ReportClickListener(this, msgid, action, WhenPos));

        //删除
        TextView comBtn = (TextView) menuView
                .findViewById(R.id.comBtn);
        View comSpaceView = menuView.findViewById(R.id.com_space);
        // This listener gets both user ids and both position ids: a dynamic delete (type 0) uses
        // userId and commentId, while a comment delete (type 2) uses dcouserId, userId and
        // WhenPos.
        comBtn.setOnClickListener(new ReplyClickListener(this, DynamicOrCommentOrQa, msgid, userId, commentId, action, listener, dcouserId, WhenPos));

        //取消
        TextView cancelBtn = (TextView) menuView
                .findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new CommentPopupCancelListener(this));

        // Only types 0, 1 and 2 change visibility; any other value leaves every button as the
        // layout inflates it. Buttons a branch does not touch, such as the delete button when
        // ownerMode is set, also keep their layout visibility.
        switch (DynamicOrCommentOrQa) {
            case 0:
                if (ownerMode) {
                    copyBtn.setVisibility(View.VISIBLE);
                    copySpaceView.setVisibility(View.VISIBLE);
                    deleteBtn.setVisibility(View.VISIBLE);
                    deleteSpaceView.setVisibility(View.VISIBLE);
                    reportBtn.setVisibility(View.GONE);
                    reportSpaceView.setVisibility(View.GONE);
                } else {
                    // For a dynamic, ownership means the publisher id equals the logged-in user's
                    // id; with no login info isOwner stays false and the report button is shown.
                    if (UserPrefsHelper.getLoginInfo(context) != null && userId == UserPrefsHelper.getLoginInfo(context).getUserId())
                        isOwner = true;
                    copyBtn.setVisibility(View.VISIBLE);
                    copySpaceView.setVisibility(View.VISIBLE);
                    deleteBtn.setVisibility(View.VISIBLE);
                    deleteSpaceView.setVisibility(View.VISIBLE);

                    if (isOwner) {
                        // With SaveAction set, even the owner gets no delete button from this
                        // branch.
                        if (!SaveAction) {
                            comBtn.setVisibility(View.VISIBLE);
                            comSpaceView.setVisibility(View.VISIBLE);
                        }

                        reportBtn.setVisibility(View.GONE);
                        reportSpaceView.setVisibility(View.GONE);
                    } else {
                        comBtn.setVisibility(View.GONE);
                        comSpaceView.setVisibility(View.GONE);
                        reportBtn.setVisibility(View.VISIBLE);
                        reportSpaceView.setVisibility(View.VISIBLE);
                    }

                }
                break;
            case 1:
                if (ownerMode) {
                    deleteBtn.setVisibility(View.VISIBLE);
                    deleteSpaceView.setVisibility(View.VISIBLE);
                    reportBtn.setVisibility(View.GONE);
                    reportSpaceView.setVisibility(View.GONE);
                } else {
                    if (UserPrefsHelper.getLoginInfo(context) != null && userId == UserPrefsHelper.getLoginInfo(context).getUserId())
                        isOwner = true;

                    deleteBtn.setVisibility(View.VISIBLE);
                    // Only this case changes the favourite button's background; the copy and
                    // delete buttons are not touched here.
                    deleteBtn.setBackgroundResource(R.drawable.share_item_tail);
                    deleteSpaceView.setVisibility(View.VISIBLE);
                    if (!isOwner) {
                        reportBtn.setVisibility(View.VISIBLE);
                        reportSpaceView.setVisibility(View.VISIBLE);
                    } else {
                        reportBtn.setVisibility(View.GONE);
                        reportSpaceView.setVisibility(View.GONE);
                    }
                }
                break;

            case 2:
                if (ownerMode) {
                    copyBtn.setVisibility(View.VISIBLE);
                    copySpaceView.setVisibility(View.VISIBLE);
                    reportBtn.setVisibility(View.GONE);
                    reportSpaceView.setVisibility(View.GONE);
                } else {
                    // For a comment, ownership is checked against the comment author's id
                    // dcouserId rather than the publisher's userId.
                    if (UserPrefsHelper.getLoginInfo(context) != null && dcouserId == UserPrefsHelper.getLoginInfo(context).getUserId())
                        isOwner = true;
                    copyBtn.setVisibility(View.VISIBLE);
                    copySpaceView.setVisibility(View.VISIBLE);
                    if (isOwner) {
                        if (!SaveAction) {
                            comBtn.setVisibility(View.VISIBLE);
                            comSpaceView.setVisibility(View.VISIBLE);
                        }

                        reportBtn.setVisibility(View.GONE);
                        reportSpaceView.setVisibility(View.GONE);
                    } else {
                        comBtn.setVisibility(View.GONE);
                        comSpaceView.setVisibility(View.GONE);
                        reportBtn.setVisibility(View.VISIBLE);
                        reportSpaceView.setVisibility(View.VISIBLE);
                    }

                }
                break;
        }

        // Semi-transparent black (alpha 0xb0) fills the full-screen window behind the buttons.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setContentView(menuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        // showMenu only sets content, size, focus and background; the caller still has to show the
        // window afterwards.
        this.setFocusable(true);
        this.setBackgroundDrawable(dw);
    }

    /**
     * 确认删除
     */
    public void confirmDelete(final Context context,
                              final long msgid, final long userId,
                              final long WhenPos, final int MsgType, final DynamicActionListener listener) {

        // The dialog gets a question, a confirm label and a cancel label; only the confirm side
        // has a listener, which runs deleteDynamic with these arguments and then dismisses the
        // dialog, while the cancel listener is null.
        confirmDialog = new PromptDialog(context,
                new String[]{"您确定要删除吗？", "确定", "取消"},
                new DeleteConfirmClickListener(this, context, msgid, userId, WhenPos, MsgType, listener), null, false);
        confirmDialog.show();
    }

    /**
     * 删除评论
     */
    public void deleteComment(Context context, long msgid,
                              long dcouserId, long UserId, long whenPos, int MsgType, final DynamicActionListener listener) {
        tipPopup.sendEmptyMessageWhat(3);

        BeanDynamicFunction function = new BeanDynamicFunction();

        // Only MsgType 0 sets an endpoint and the is_resolve value "0"; other types send just the
        // ids below.
        switch (MsgType) {
            case 0:
                function.setActionName("/msg/qa/comment/");
                function.setIs_resolve("0");
                break;

        }
        function.setToken(UserPrefsHelper.getLastToken(context));
        function.setMsg_id(msgid + "");
        // whenPos is sent as the comment id and is also what DeleteCommentCallback passes to
        // deleteok, e.g. whenPos 7 with msgid 3 leads to deleteok(7, 3) on success.
        function.setCom_id(whenPos + "");
        function.setCom_user(dcouserId + "");
        function.setPublisher(UserId + "");
        ApiRequests.sendRequest(function, 3, new DeleteCommentCallback(this, listener, whenPos, msgid, context), context);
    }

    public void setOwnerMode(boolean ownerMode) {
        this.ownerMode = ownerMode;
    }


    public void setReportMode(boolean reportMode) {
        this.reportMode = reportMode;
    }


}
