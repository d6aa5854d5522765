package com.sydenex.youche.view.message.friend;

import android.view.View;

/**
 * 头部项接口
 */
public interface PinnedHeaderCallback {

	/**
	 * 更新头部项
	 *
	 * @param pinnedHeader 头部项的VIEW
	 * @param position     当前头部的位置
	 */
	abstract void updatePinnedHeader(View pinnedHeader, int position);

	/**
	 * 指定完成头部滚动的处理方法
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 */
	abstract void onScrollDone(int firstVisibleItem, int visibleItemCount);

	/**
	 * 获取布局文件中的头部项的VIEW
	 */
	abstract View getPinnedHeader();
}
