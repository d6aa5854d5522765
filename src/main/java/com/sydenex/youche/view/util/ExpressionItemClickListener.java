/*
 * Handles taps in an emoji grid page. A normal item name is looked up by reflection as a public
 * static field of SmileUtils, and that field's string is appended to the input as smiley text. The
 * delete item acts as backspace, removing a whole emoji code when one ends at the cursor.
 */
package com.sydenex.youche.view.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sydenex.youche.adapter.DrawableSpinnerAdapter;

import java.lang.reflect.Field;

class ExpressionItemClickListener implements AdapterView.OnItemClickListener
{
	final CommentPanel panel;
	private final DrawableSpinnerAdapter emojiAdapter;

	ExpressionItemClickListener(CommentPanel commentPanel, DrawableSpinnerAdapter adapter) {
		panel = commentPanel;
		emojiAdapter = adapter;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String idx = (String) emojiAdapter.getItem(position);
		try {
			// Taps are ignored while the input field is not visible.
			if (panel.inputEdit.getVisibility() != View.VISIBLE)
				return;
			// Reference comparison works here because the grid item and this constant are both
			// string literals, which Java interns to one instance.
			if (idx != "delete_expression") {
				Class clz = Class.forName("com.sydenex.youche.view.util.SmileUtils");
				// getField throws for a name SmileUtils does not declare, and the empty catch
				// below then drops the tap.
				Field field = clz.getField(idx);
				panel.inputEdit.append(SmileUtils.getSmiledText(panel.context, (String) field.get(null)));
			} else {
				if (!TextUtils.isEmpty(panel.inputEdit.getText())) {
					int selectionStart;
					String text;
					selectionStart = panel.inputEdit.getSelectionStart();
					if (selectionStart > 0) {
						text = panel.inputEdit.getText().toString().substring(0, selectionStart);
						int start;
						// Example: with text "ab[x]" and the cursor at 5, the last "[" is at 2,
						// and "[x]" is removed as one unit if SmileUtils knows the key. Otherwise
						// only the character before the cursor goes.
						start = text.lastIndexOf("[");
						if (start != -1) {
							CharSequence s = text.substring(start, selectionStart);
							if (SmileUtils.containsKey(s.toString()))
								panel.inputEdit.getEditableText().delete(start, selectionStart);
							else
								panel.inputEdit.getEditableText().delete(selectionStart - 1, selectionStart);
						} else {
							panel.inputEdit.getEditableText().delete(selectionStart - 1, selectionStart);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

}
