package com.sydenex.youche.adapter;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer tick for PhotoPagerAdapter; runs on the timer thread and posts to its handler instead of
 * touching views.
 */
class RefreshTask extends TimerTask {
  final PhotoPagerAdapter owner;

  RefreshTask(PhotoPagerAdapter owner) {
    this.owner = owner;
  }
   public void run() {
    Message message = new Message();
    // The handler is expected to act on what == 1.
    message.what = 1;
    this.owner.handler.sendMessage(message);
  }

}
