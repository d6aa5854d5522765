/*
 * Caches the image and three text views of one row for PostListAdapter, which refills them on each
 * bind.
 */
package com.sydenex.youche.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class PostHolder {
	final PostListAdapter owner;

	public PostHolder(PostListAdapter owner) {
        this.owner = owner;
    }

	public ImageView image;
	public TextView title;
	public TextView summary;
	public TextView time;
}
