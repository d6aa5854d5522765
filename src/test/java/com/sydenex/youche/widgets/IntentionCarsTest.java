package com.sydenex.youche.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.activity.ChooseCarBrandActivity;
import com.sydenex.youche.activity.IntentionCarsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Editing the liked cars as the backlog's "my love" entry opens it. */
@RunWith(RobolectricTestRunner.class)
public class IntentionCarsTest {

	@Test
	public void aCarIsAddedAndOneRemoved() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), IntentionCarsActivity.class);
		start.putExtra("from", "mylove");
		// The editor starts with one liked car, 601 雅阁; names are looked up by id in the map.
		start.putExtra("carId", new ArrayList<String>(Arrays.asList("601")));
		HashMap<String, String> names = new HashMap<String, String>();
		names.put("601", "雅阁");
		start.putExtra("carName", names);
		IntentionCarsActivity edit = Robolectric.buildActivity(IntentionCarsActivity.class, start).setup().get();

		// the row with the "添加" tile opens the brand and model picker
		android.view.ViewGroup tags = (android.view.ViewGroup) edit.findViewById(R.id.tags);
		// The "添加" tile is always the last child of tags.
		tags.getChildAt(tags.getChildCount() - 1).performClick();
		Intent picker = shadowOf(edit).getNextStartedActivity();
		assertEquals(ChooseCarBrandActivity.class.getName(), picker.getComponent().getClassName());
		Intent model = new Intent();
		model.putExtra("carId", "701");
		model.putExtra("carName", "君威");
		// Delivers what the model picker would return: 701 君威.
		shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, model);

		// long-pressing a tag asks to delete it
		TextView first = (TextView) edit.findViewById(R.id.tagtext);
		assertEquals("雅阁", first.getText().toString());
		// Long-pressing the first tag opens a popup whose desc entry deletes it.
		first.performLongClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.desc).performClick();

		// With 雅阁 gone, 君威 is now the first tag.
		assertEquals("君威", ((TextView) edit.findViewById(R.id.tagtext)).getText().toString());

		// leaving asks first; "确定" closes the editor
		edit.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		// In this dialog the tv_dialog_cancel button is the one that closes the editor.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
		assertTrue(edit.isFinishing());
	}
}
