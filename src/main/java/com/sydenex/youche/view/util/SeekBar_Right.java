package com.sydenex.youche.view.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母导航栏：按下或滑动时报告所在字母，抬起时取消
 */
public class SeekBar_Right extends View {
	/**
	 * Its length sets the cell count for both touch mapping and drawing.
	 */
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private int selectedIndex = -1;
	private InputCallback listener;
	private Paint paint = new Paint();

	public SeekBar_Right(Context context) {
		super(context);
	}

	public SeekBar_Right(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeekBar_Right(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// With height 540 and 27 letters each cell is 20px, so y=45 gives index 2 ("C").
		// Truncation toward zero maps y just above the top to 0; indexes out of range are ignored.
		int index = (int) (event.getY() / getHeight() * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Reports only when the letter changes, so moving within one cell fires once.
			if (index != selectedIndex && index >= 0 && index < letters.length) {
				selectedIndex = index;
				if (listener != null) {
					listener.onSubmit(letters[index]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selectedIndex = -1;
			if (listener != null) {
				listener.onCancel();
			}
			invalidate();
			break;
		}
		// Always consumes the event so the view gets the whole gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellHeight = (float) getHeight() / letters.length;
		paint.setAntiAlias(true);
		// Text fits 80% of the cell height or the width, whichever is smaller.
		paint.setTextSize(Math.min(cellHeight * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == selectedIndex ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			float x = getWidth() / 2f - paint.measureText(letters[i]) / 2f;
			// Baseline sits 80% down the cell.
			canvas.drawText(letters[i], x, cellHeight * i + cellHeight * 0.8f, paint);
		}
	}

	public void setOnclikViewRight(InputCallback onclikViewRight) {
		this.listener = onclikViewRight;
	}
}
