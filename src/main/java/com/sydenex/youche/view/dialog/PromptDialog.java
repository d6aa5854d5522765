/*
 * Centered modal message dialog with two setups. The first shows only a message and handles the
 * back key through DialogKeyListener, using the cancelable flag and dismissCallback; it can also
 * close itself after 40 seconds through TimeoutRunnable. The second shows a message with one or
 * two buttons, chosen by which texts are non-null, and falls back to plain dismiss handlers for
 * missing listeners. show and dismiss swallow any exception from the base Dialog.
 */
package com.sydenex.youche.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.view.util.DismissListener;

public class PromptDialog extends Dialog {
    private TextView messageView;
    /**
     * Kept for TimeoutRunnable, which shows its toast with it; only the first constructor sets it.
     */
    Context context;
    /**
     * Read by DialogKeyListener on each back press, so a change made through setKeyDismissible
     * takes effect on the next press.
     */
    boolean cancelable = true;

    /**
     * Invoked by DialogKeyListener just before a back-key dismissal; the second constructor leaves
     * it null until setDismissCallback is called.
     */
    DismissListener dismissCallback;

    /**
     * @param cancelable
     *            true 时按返回键关闭对话框
     * @param msg
     *            false 时40秒后仍在显示则自动关闭并提示
     */
    public PromptDialog(Context context, String message, boolean cancelable,
            boolean msg, DismissListener dismissCallback) {
        super(context, R.style.dialog);
        this.cancelable = cancelable;
        this.dismissCallback = dismissCallback;
        this.context = context;
        setContentView(R.layout.dialog_prompt);
        messageView = (TextView) findViewById(R.id.tv_dialog_message);
        messageView.setText(message);
        Window dialogWindow = getWindow();
        // Turns off the platform's own back handling, so back-key dismissal is left to keyListener
        // and the cancelable flag.
        this.setCancelable(false);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        if (!msg) {
            // new Handler() binds to the Looper of the constructing thread, so this constructor
            // must run on a thread that has one, normally the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new TimeoutRunnable(this), 40 * 1000);
        }
        // keyListener is a field initializer, and field initializers run before this constructor
        // body, so it is already set here.
        this.setOnKeyListener(keyListener);
    }

    /**
     * @param texts
     *            0: message 1: 左按钮内容 2: 右按钮内容 如果左右按钮都为空 只显示一个确定按钮
     */
    public PromptDialog(Context context, String[] texts,
            View.OnClickListener leftListener,
            View.OnClickListener rightListener, boolean cancelable) {
        super(context, R.style.dialog);
        this.cancelable = cancelable;
        setContentView(R.layout.dialog_prompt2);
        // This form never installs keyListener, so the back key is handled by the base Dialog: a
        // back press closes the dialog only when cancelable is true, and dismissCallback is not
        // run.
        if (!this.cancelable) {
            setCancelable(false);
        }
        Window dialogWindow = getWindow();

        messageView = (TextView) findViewById(R.id.tv_dialog2_message);
        TextView cancelText = (TextView) findViewById(R.id.tv_dialog_cancel);
        TextView confirmText = (TextView) findViewById(R.id.tv_dialog_confirm);
        TextView alertConfirm = (TextView) findViewById(R.id.dialog_confirm);
        // texts needs at least three entries; a null message leaves the layout's own text in
        // place.
        if (texts[0] != null) {
            messageView.setText(texts[0]);
        }
        if (leftListener == null) {
            leftListener = new FirstButtonDismissListener(this);
        }
        if (rightListener == null) {
            rightListener = new SecondButtonDismissListener(this);
        }
        if (texts[1] != null && texts[2] != null) { // 左右都有
            cancelText.setText(texts[1]);
            confirmText.setText(texts[2]);
            cancelText.setOnClickListener(leftListener);
            confirmText.setOnClickListener(rightListener);
        } else if (texts[1] != null && texts[2] == null) {
            cancelText.setText(texts[1]);
            confirmText.setVisibility(View.GONE);
            cancelText.setOnClickListener(leftListener);
        } else if (texts[1] == null && texts[2] != null) {
            confirmText.setText(texts[2]);
            cancelText.setVisibility(View.GONE);
            confirmText.setOnClickListener(rightListener);
        } else if (texts[1] == null && texts[2] == null) {
            alertConfirm.setText("确定");
            ((LinearLayout) findViewById(R.id.View_dialog_line))
                    .setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.ll_canel)).setVisibility(View.GONE);
            alertConfirm.setVisibility(View.VISIBLE);
            alertConfirm.setOnClickListener(rightListener);
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
    }

    private float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public void setDismissCallback(DismissListener dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setMessage(String m) {
        messageView.setText(m);
    }

    /**
     * Sets a minimum width of 120 dp converted to pixels, e.g. 240 px at a display density of 2.0.
     */
    public void setMessageMinWidth(String m, Context context) {
        messageView.setText(m);
        getWindow().getAttributes();
        float mDensity = getDensity(context);
        messageView.setMinWidth((int) (120 * mDensity));
    }

    public void setKeyDismissible(boolean b) {
        cancelable = b;
    }

    private DialogInterface.OnKeyListener keyListener = new DialogKeyListener(this);

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }

    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }
}
