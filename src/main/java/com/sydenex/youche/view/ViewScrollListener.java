/*
 * A list scroll listener that is also told which view scrolled.
 */
package com.sydenex.youche.view;

import android.view.View;
import android.widget.AbsListView;

public abstract interface ViewScrollListener extends AbsListView.OnScrollListener
{

	public abstract void onViewScrolled(View view);
}
