/*
 * Callbacks ScrollTouchListener fires for right swipes, reaching the bottom, and touch-down.
 */
package com.sydenex.youche.view;

public abstract interface ScrollStateListener
{
  public abstract void getSlideRight();

  public abstract void onBottom();

  public abstract void onScroll();
}
