package com.sydenex.youche.ui.message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换，状态 1 开 0 关
 */
public class MessageSwitchButton extends View implements View.OnClickListener {

	public interface OnSwitchChangedListener {
		void onSwitchChanged(MessageSwitchButton btn, int status);
	}

	/**
	 * Kept as a boolean and reported to the listener as 1 (on) or 0 (off).
	 */
	private boolean status = false;
	private OnSwitchChangedListener listener = null;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public MessageSwitchButton(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public MessageSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/**
	 * Only clicks notify the listener, not calls to this method.
	 */
	public void setStatus(boolean status) {
		this.status = status;
		invalidate();
	}

	public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The state flips before the listener runs, so it sees the new value.
		setStatus(!status);
		if (listener != null) {
			listener.onSwitchChanged(this, status ? 1 : 0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 48 x 26 dp, so density 2 gives 96 x 52 px unless the parent's spec
		// fixes another size.
		setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
				resolveSize((int) (26 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		rect.set(0, 0, w, h);
		paint.setColor(status ? Color.parseColor("#4CAF50") : Color.parseColor("#BDBDBD"));
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// The knob radius is half the height minus 3 px. Its centre sits h / 2 in from the right
		// end when on and from the left end when off.
		float r = h / 2 - 3;
		canvas.drawCircle(status ? w - h / 2 : h / 2, h / 2, r, paint);
	}
}
