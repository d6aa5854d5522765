/*
 * Loads the bundled font from assets on the first request and returns that one cached Typeface
 * afterwards; later calls ignore their context.
 */
package com.sydenex.youche.view.util;

import android.content.Context;
import android.graphics.Typeface;

public  class FontLoader{
	static String fontPath  = "fonts/ltxhgbk.TTF";
	
    static Typeface typeface ;
    
    public static Typeface getTypeface(Context context){
      	if (typeface == null) {
      		typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
		}
    	return typeface;
    }
}
