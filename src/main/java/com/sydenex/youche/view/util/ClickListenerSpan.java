/*
 * A span that makes a stretch of text clickable by forwarding clicks to a wrapped listener. It
 * draws the text without underline or shadow, and optionally in one resource color.
 */
package com.sydenex.youche.view.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.UpdateAppearance;
import android.view.View;

import com.sydenex.youche.R;

class ClickListenerSpan extends ClickableSpan implements UpdateAppearance,
		View.OnClickListener {

	private final View.OnClickListener clickListener;

	private boolean colored;
	private Context context;

	public ClickListenerSpan(View.OnClickListener clickListener, Context context,
			boolean colored) {
		this.clickListener = clickListener;
		this.context = context;
		this.colored = colored;
	}

	@Override
	public void onClick(View widget) {
		clickListener.onClick(widget);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Not calling super skips ClickableSpan's default link color and underline, so uncolored
		// spans keep the surrounding text color.
		if (colored)
			ds.setColor(context.getResources().getColor(R.color.wenda_particulars_user_ziti_v2));
		ds.clearShadowLayer();
		ds.setUnderlineText(false);
	}

}
