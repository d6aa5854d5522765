/*
 * Records the header content's laid-out height into the list view on the first global layout, then
 * unregisters itself so it runs only once.
 */
package com.sydenex.youche.view;

import android.view.ViewTreeObserver;

class HeaderLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final FriendsXListView listView;

  HeaderLayoutListener(FriendsXListView listView)
  {
    this.listView = listView;
  }

  public void onGlobalLayout()
  {
    this.listView.headerHeight = this.listView.headerContent.getHeight();
    this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
