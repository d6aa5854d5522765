package com.sydenex.youche.ui.information;

/**
 * 资讯页签：标题和它在页面中的位置
 */
public class ViewPageInfo {
	public final String title;
	public final int tag;

	/**
	 * The index argument is stored as tag.
	 */
	public ViewPageInfo(String title, int index) {
		this.title = title;
		this.tag = index;
	}
}
