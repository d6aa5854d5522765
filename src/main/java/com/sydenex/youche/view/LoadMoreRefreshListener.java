/*
 * Callbacks a list view fires to ask for more rows or a refresh.
 */
package com.sydenex.youche.view;

public abstract interface LoadMoreRefreshListener
{
  public abstract void onLoadMore();

  public abstract void onRefresh();
}
