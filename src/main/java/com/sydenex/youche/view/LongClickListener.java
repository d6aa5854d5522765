/*
 * A single no-argument callback for a long press on an item.
 */
package com.sydenex.youche.view;

public abstract interface LongClickListener
{
  public abstract void onLongItemClick();
}
