/*
 * TextView whose every constructor applies the typeface from FontLoader, so inflated and
 * code-built instances share that font.
 */
package com.sydenex.youche.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydenex.youche.view.util.FontLoader;

public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);
		applyFont(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context);
	}

	/**
	 * Public so the font can be reapplied later. It replaces any typeface set through XML
	 * attributes, since it runs after the super constructor.
	 */
	public void applyFont(Context context) {
		Typeface typeface = FontLoader.getTypeface(context);
		this.setTypeface(typeface);
	}

}
