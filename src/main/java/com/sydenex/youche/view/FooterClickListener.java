package com.sydenex.youche.view;

import android.view.View;

/**
 * Footer click handler that starts a load-more on the owning list view, unless one is running.
 */
class FooterClickListener
  implements View.OnClickListener
{
  final FriendsXListView listView;

  FooterClickListener(FriendsXListView listView)
  {
    this.listView = listView;
  }

  public void onClick(View view)
  {
    if (!this.listView.loadingMore) {
      this.listView.startLoadMore();
    }
  }
}
