/*
 * Holds the text view of one SimpleTextAdapter2 row, stored as that row's tag.
 */
package com.sydenex.youche.adapter;

import android.widget.TextView;

class TextItemHolder {
	final SimpleTextAdapter2 owner;

	TextItemHolder(SimpleTextAdapter2 owner) {
        this.owner = owner;
    }

	TextView text;
}
