/*
 * Click handler that shows a long toast with a fixed text, using the context held by the
 * ExpandableLayout it was given.
 */
package com.sydenex.youche.util.slidedown;

import android.view.View;
import android.widget.Toast;

class ToastClickListener implements View.OnClickListener
{
	final ExpandableLayout layout;

	ToastClickListener(ExpandableLayout layout) {
		this.layout = layout;
	}

	@Override
         public void onClick(View v) {
		 Toast.makeText(layout.context, "ffff", Toast.LENGTH_LONG).show();
         }
}
