/*
 * Callbacks for a tap and a long press, each given a list and a key.
 */
package com.sydenex.youche.view;

import java.util.List;

public abstract interface ListItemClickListener
{
  public abstract void onItemClick(List items, String key);

  public abstract void onLongItemClick(List items, String key);
}
