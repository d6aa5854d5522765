/*
 * Vertical index bar that draws the entries of letters evenly down its height. While the finger is
 * down it turns the touch height into an index for a SideBarListener, and it signals when the
 * finger lifts. It must be created by a MessageSeeAddressBookActivity, because each constructor
 * casts its context to that type and onDraw reads the screen height through it.
 */
package com.sydenex.youche.view.message.friend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.sydenex.youche.ui.message.MessageSeeAddressBookActivity;

/**
 * 自定义侧边触摸栏
 * 
 * */
public class MySideBar extends View {
    // 侧边栏上显示的索引
    public static String[] letters = { "TOP", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    /**
     * -1 means no entry is selected; a release always resets it.
     */
    int selectedIndex = -1;// 当前触摸或者点击时的字母
    private SideBarListener listener;// 点击字母时的事件
    MessageSeeAddressBookActivity activity = null;

    public MySideBar(Context context) {
        super(context);
        activity = (MessageSeeAddressBookActivity) context;
    }

    public MySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MessageSeeAddressBookActivity) context;
    }

    public MySideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (MessageSeeAddressBookActivity) context;
    }

    private Paint paint = new Paint();
    private boolean touched;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        // The touch y is scaled to the entry count. For example, with height 560 and y 100, 100 /
        // 560 × 28 gives 5, which is letters[5] "D". Results outside 0 to 27 are ignored below.
        final int newSelectedIndex = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touched = false;
                // 滑动到事位置不在界面内时按照原条件处理
                if (oldSelectedIndex != newSelectedIndex) {
                    if (listener != null && newSelectedIndex >= 0
                            && newSelectedIndex < letters.length) {
                        if (listener != null) {
                            listener.seteventDownAndMove(newSelectedIndex);
                        }
                        selectedIndex = newSelectedIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 滑动到事位置不在界面内时按照原条件处理
                if (oldSelectedIndex != newSelectedIndex) {
                    if (listener != null && newSelectedIndex >= 0
                            && newSelectedIndex < letters.length) {
                        listener.seteventDownAndMove(newSelectedIndex);
                        selectedIndex = newSelectedIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touched = false;
                selectedIndex = -1;
                invalidate();
                // Lifting always clears the selection and tells the listener, even if no entry was
                // selected.
                if (listener != null) {
                    listener.seteventUP();
                };
                break;
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (touched) {
            canvas.drawColor(Color.parseColor("#ccddFF"));
        }
        final float viewHeight = getHeight();
        final float viewWidth = getWidth();
        // Each entry gets an equal slice of the height. Text size is 1/64 of the screen height
        // (for example 1280 px gives 20), centred across the width, with its baseline 1 px above
        // the slice's middle.
        float cellHeight = viewHeight / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.BLACK);
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            paint.setTextSize((int)(screenHeight*0.015625));
            paint.setColor(Color.parseColor("#989898"));
            paint.setFakeBoldText(true);
            float widthCenter = viewWidth / 2 - paint.measureText(letters[i]) / 2;
            canvas.drawText(letters[i], widthCenter, cellHeight * i + cellHeight / 2 - 1, paint);
            // Clears size and bold before the next entry, which sets them again.
            paint.reset();
        }
    }

    /**
     * 向外公开的方法
     * 
     * @param onclikViewRight
     *            侧边触摸栏的监听
     */
    public void setOnclikViewRight(SideBarListener onclikViewRight) {
        this.listener = onclikViewRight;
    }
}
