/*
 * Turns raw touches into ScrollStateListener calls: touch-down reports a scroll, a mostly
 * horizontal rightward swipe reports a slide right, and each move that leaves the view exactly at
 * its bottom reports onBottom.
 */
package com.sydenex.youche.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ScrollTouchListener
  implements View.OnTouchListener
{
  private ScrollStateListener callback;
  private float downX = 0.0F;
  private float downY = 0.0F;
  private ScrollView scrollView;
  private float upX = 0.0F;
  private float upY = 0.0F;

  public ScrollTouchListener(ScrollView scrollView, ScrollStateListener callback)
  {
    this.scrollView = scrollView;
    this.callback = callback;
  }

  /**
   * Returns false for every action, so the touch is not consumed and the view still handles it
   * normally.
   */
  public boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction())
    {
    case 0:
      this.callback.onScroll();
      this.downX = event.getX();
      this.downY = event.getY();
      break;
    // Example: down at (50,200) and up at (200,230) is 150 right and 30 down, so getSlideRight
    // fires.
    case 1:
      this.upX = event.getX();
      this.upY = event.getY();
      // a swipe to the right of more than 100px with little vertical movement
      if (!(this.downY - this.upY > 100.0F) && !(this.upY - this.downY > 100.0F) && !(this.downX - this.upX > 100.0F) && (this.upX - this.downX > 100.0F))
        this.callback.getSlideRight();
      break;
    case 2:
      // Bottom is an exact equality between scroll offset plus view height and the child's
      // measured height.
      if (view.getScrollY() + view.getHeight() == this.scrollView.getChildAt(0).getMeasuredHeight())
        this.callback.onBottom();
      break;
    default:
      break;
    }
    return false;
  }
}
