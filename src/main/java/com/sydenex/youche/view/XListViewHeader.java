/*
 * Header for a pull-to-refresh list whose visible height the list drives as the user drags. It
 * starts at height 0 and anchors its content to the bottom, so growing the height reveals it from
 * the bottom up. setState moves among pulling, ready-to-release and refreshing, swapping the hint
 * text and rotating the arrow, while a GIF view plays an animation from a drawable resource.
 */
package com.sydenex.youche.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ant.liao.GifImageType;
import com.ant.liao.GifView;
import com.sydenex.youche.R;
import com.sydenex.youche.util.UserPrefsHelper;

public class XListViewHeader extends LinearLayout {
    //展示gif
    private com.ant.liao.GifView gifView;
    // 向下拉动的标识
    static final int DOWM_TO_PULL_REFRESH = 0;
    // 向上拉动的标识
    static final int RELEASE_TO_REFRESH = 1;
    // 正在刷新的标识
    static final int REFRESHING = 2;
    // 动画时间
    private final int rotateDuration = 180;
    // 箭头向下的动画
    private Animation rotateDown;
    // 箭头向上的动画
    private Animation rotateUp;
    // 布局文件
    private LinearLayout container;
    // 箭头
    private ImageView arrow;
    // 状态
    private int state = DOWM_TO_PULL_REFRESH;
    // 提示文字
    private TextView hintView;
    // 进度
    private ProgressBar progress;
    private Context context;

    public XListViewHeader(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Full width and zero height: the header stays hidden until setVisiableHeight grows it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 0);

        container = ((LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.xlistview_header, null));
        addView(container, layoutParams);
        // 80 is Gravity.BOTTOM, pinning the content to the bottom edge as the height changes.
        setGravity(80);
        arrow = ((ImageView) findViewById(R.id.xlistview_header_arrow));
        hintView = ((TextView) findViewById(R.id.xlistview_header_hint_textview));
        progress = ((ProgressBar) findViewById(R.id.xlistview_header_progressbar));
        gifView=(GifView)findViewById(R.id.xlistview_header_gifview);
        // 箭头旋转
        rotateUp = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
        //动画时间
        rotateUp.setDuration(rotateDuration);
        //动画结束后保持最终状态
        rotateUp.setFillAfter(true);
        // Reverses rotateUp, turning the arrow from -180 back to 0 degrees around its centre over
        // the same duration.
        rotateDown = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        rotateDown.setDuration(rotateDuration);
        rotateDown.setFillAfter(true);
        gifView = (GifView) findViewById(R.id.xlistview_header_gifview);
        gifView.setGifImage(R.drawable.header_gif);
        gifView.setGifImageType(GifImageType.SYNC_DECODER);
        UserPrefsHelper.getScreenDensity(context);
    }

    /**
     * Reports the container's last laid-out height, not the height most recently requested, so it
     * trails setVisiableHeight until the next layout pass.
     */
    public int getVisiableHeight() {
        return container.getHeight();
    }

    /**
     * A repeat of the current state is ignored, so animations only start on a real change, and the
     * arrow and progress bar are hidden on every change. Example: going from RELEASE_TO_REFRESH to
     * DOWM_TO_PULL_REFRESH plays rotateDown and shows the normal hint; going to REFRESHING first
     * clears the arrow's animation.
     */
    public void setState(int newState) {
        if (newState == state) {
            return;
        }
        if (newState == REFRESHING) {
            arrow.clearAnimation();
            arrow.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        } else {
            arrow.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        }
        switch (newState) {

            case DOWM_TO_PULL_REFRESH:
                if (state == RELEASE_TO_REFRESH) {
                    arrow.startAnimation(rotateDown);
                }
                if (state == REFRESHING) {
                    arrow.clearAnimation();
                }

                hintView.setText(R.string.xlistview_header_hint_normal);
                break;
            case RELEASE_TO_REFRESH:
                if (state != RELEASE_TO_REFRESH) {
                    arrow.clearAnimation();
                    arrow.startAnimation(rotateUp);
                    hintView.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case REFRESHING:
                hintView.setText(R.string.xlistview_header_hint_loading);
                break;
        }
        // Stored last, because the switch above compares against the previous state to choose the
        // animation.
        state = newState;
    }

    public void setVisiableHeight(int height) {
        // Negative drag distances clamp to 0 so the header never gets a negative height.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container
                .getLayoutParams();
        layoutParams.height = height;
        container.setLayoutParams(layoutParams);
    }
}
