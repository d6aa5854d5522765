/*
 * Edits a list of at most five chosen car brands, shown as tags wrapped into rows and followed by
 * an add tag. carIds keeps the order and carNames maps each id to its name; brands arrive from
 * ChooseCarBrandActivity through onActivityResult, and a long press on a tag opens a popup for
 * that id. Adding appends to the last row after an estimated-width fit check, while removing
 * clears every row and rebuildTags lays all tags out again from carIds. Saving returns both
 * collections, and back asks for confirmation first. A from extra of mylove switches to a
 * different empty view and to finish/delete buttons.
 */
package com.sydenex.youche.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.dialog.TextPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class IntentionCarsActivity extends AbstractActivity {
	private ImageView backButton;
	private TextView editButton;
	private TextView finishText;
	private TextView deleteText;
	private TextView titleView;
	private ScrollView scrollView;
	private LayoutInflater inflater;
	private LinearLayout tagContainer;
	private List rowLayouts;
	private HashMap carNames;
	private ArrayList carIds;
	private Map tagViews;

	TextView emptyHint;
	LinearLayout myLoveContainer;
	private final int initialCount = 0;
	/**
	 * The add tag is shown only while fewer than this many names are held; carNames already
	 * includes the newest tag when this is checked, so after the fifth tag no add tag appears.
	 */
	private final int maxTagCount = 5;

	PromptDialog confirmDialog;
	TextPopupWindow popupWindow;

	/**
	 * Defaults that onCreate overwrites from the display metrics before any layout work.
	 */
	private float density = 2.0f;
	private int screenWidth = 720;

	private float offsetX = 0, offsetY = 0, lastX = 0, lastY = 0;
	private View addTagView;
	Context context;

	/**
	 * Estimates a label's width in units: each character in the 一–龥 ideograph range counts 1 and
	 * any other counts 0.5, so 中文AB gives 1+1+0.5+0.5 = 3. Callers turn units into pixels as
	 * 15*density*(units+3), so at density 2 that label is 30*6 = 180 px.
	 */
	private float measureTextWidth(String text) {
		float byteCount = 0;
		for (int i = 0; i < text.length(); i++)
			if (Pattern.matches("[一-龥]", text.substring(i, i + 1)))
				byteCount += 1;
			else
				byteCount += 0.5;
		return byteCount;
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		myLoveContainer = (LinearLayout) findViewById(R.id.mylove_container);
		emptyHint = (TextView) findViewById(R.id.nofocus);
		editButton = (TextView) findViewById(R.id.edit);
		finishText = (TextView) findViewById(R.id.finishlove);
		deleteText = (TextView) findViewById(R.id.delete_brand);
		// In mylove mode the mylove container takes the place of the empty hint, and the finish
		// and delete texts take the place of the edit button.
		if (getIntent().hasExtra("from")
				&& getIntent().getStringExtra("from").equals("mylove")) {
			titleView.setText(getString(R.string.mylovecar));
			myLoveContainer.setVisibility(View.VISIBLE);
			emptyHint.setVisibility(View.GONE);
			editButton.setVisibility(View.GONE);
			finishText.setVisibility(View.VISIBLE);
			finishText.setOnClickListener(new IntentionCarsLoveBrandListener());
			deleteText.setOnClickListener(new IntentionCarsConfirmListener());
		}
		tagContainer = (LinearLayout) findViewById(R.id.tags);
		// In the normal mode the edit button saves and exits through confirmExit(true).
		editButton.setOnClickListener(new IntentionCarsNoCarListener());

		backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new IntentionCarsCancelListener());
		scrollView = (ScrollView) findViewById(R.id.scrollview);
	}

	class IntentionCarsLoveBrandListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			confirmExit(true);
		}
	}

	class IntentionCarsConfirmListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Deletes the first tag; the delete text is made visible only alongside tags and is
			// hidden again by updateEmptyState, which keeps carIds non-empty here.
			removeTag((String) carIds.get(0));
		}
	}

	class IntentionCarsItemClickListener implements OnItemClickListener {
		private String id;

		public IntentionCarsItemClickListener(String id) {
			this.id = id;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Row 0 of the popup opens the brand chooser with this tag's id as chooseid; any other
			// row removes the tag. The popup is dismissed in both cases.
			if (position == 0) {
				Intent intent = new Intent(context, ChooseCarBrandActivity.class);
				intent.putExtra("chooseid", this.id);
				startActivityForResult(intent, 0);
			} else {
				removeTag(this.id);
			}
			popupWindow.dismiss();
		}
	}

	class IntentionCarsDismissListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dofinish();
		}

	}

	class IntentionCarsLongClickListener implements OnLongClickListener {
		private String id;

		public IntentionCarsLongClickListener(String id) {
			this.id = id;
		}

		@Override
		public boolean onLongClick(View v) {
			showPopup(this.id);
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
	}

	class IntentionCarsBrandListener1 implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ChooseCarBrandActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	class IntentionCarsBrandListener2 implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ChooseCarBrandActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	class IntentionCarsNoCarListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			confirmExit(true);
		}
	}

	class IntentionCarsCancelListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			confirmExit(false);
		}
	}

	/**
	 * Appends the add tag to the last row, first opening a new row when hasRoomForTag reports no
	 * space. The listener goes on the whole row, so tapping anywhere on the last row opens the
	 * brand chooser.
	 */
	private void addAddButton(float tempwidth) {
		boolean hasroom = hasRoomForTag("添加", (int) tempwidth);
		if (!hasroom) {
			addRow();
		}
		LinearLayout currentContainer = (LinearLayout) rowLayouts
				.get(rowLayouts.size() - 1);
		addTagView = inflater.inflate(R.layout.selecttagitem, null);
		TextView textView = (TextView) addTagView.findViewById(R.id.tagtext);
		textView.setText("添加");
		currentContainer.setOnClickListener(new IntentionCarsBrandListener1());
		currentContainer.addView(addTagView);
	}

	private void addTag(String carName, String carId) {
		if (getIntent().hasExtra("from")
				&& getIntent().getStringExtra("from").equals("mylove")) {
			if (myLoveContainer.getVisibility() == View.VISIBLE) {
				myLoveContainer.setVisibility(View.GONE);
				tagContainer.setVisibility(View.VISIBLE);
				finishText.setVisibility(View.GONE);
				deleteText.setVisibility(View.VISIBLE);
			}
		} else {
			if (emptyHint.getVisibility() == View.VISIBLE) {
				emptyHint.setVisibility(View.GONE);
				tagContainer.setVisibility(View.VISIBLE);
				editButton.setText(getString(R.string.quit));
			}
		}
		carNames.put(carId, carName);
		addTagView(carName, carId);
	}

	/**
	 * Decides whether a new tag fits in the last row. The add tag was just removed, but getWidth
	 * still includes it from the last layout, so its width is added back. E.g. screen 720, density
	 * 2, row 500, add tag 100 and a 2-unit name: 720+100-500-30*5-30 = 140 > 0, so it fits.
	 */
	private boolean canFitInRow(String carName, int tempwidth) {
		LinearLayout currentContainer = (LinearLayout) rowLayouts
				.get(rowLayouts.size() - 1);
		float totalwidth = screenWidth + tempwidth
				- currentContainer.getWidth() - (15f * density)
				* (measureTextWidth(carName) + 3) - (int) (15f * density);
		if (totalwidth > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Shows the empty view for the current mode and replaces both collections with fresh empty
	 * ones, so later additions start from nothing.
	 */
	private void updateEmptyState() {
		if (getIntent().hasExtra("from")
				&& getIntent().getStringExtra("from").equals("mylove")) {
			myLoveContainer.setVisibility(View.VISIBLE);
			tagContainer.setVisibility(View.GONE);
			finishText.setVisibility(View.VISIBLE);
			deleteText.setVisibility(View.GONE);
		} else {
			emptyHint.setVisibility(View.VISIBLE);
			editButton.setText(getString(R.string.allcar));
			tagContainer.setVisibility(View.GONE);
		}
		carNames = new HashMap();
		carIds = new ArrayList();
	}

	/**
	 * Removes the id from every collection, then discards all rows and lays out the remaining tags
	 * again in carIds order, rather than patching a single row.
	 */
	final void removeTag(final String carId) {
		tagViews.remove(carId);
		carNames.remove(carId);
		carIds.remove(carId);
		rowLayouts.clear();
		tagContainer.removeAllViews();
		rebuildTags();

	}

	/**
	 * The add tag and its row click listener are detached from the last row before the fit check,
	 * then re-added after the new tag only while under maxTagCount. tagViews records the row that
	 * holds each tag, and the very first tag always opens a new row.
	 */
	private void addTagView(String carName, String carId) {
		if (rowLayouts.size() > 0) {
			LinearLayout currentContainer = (LinearLayout) rowLayouts
					.get(rowLayouts.size() - 1);
			currentContainer.removeView(addTagView);
			currentContainer.setOnClickListener(null);
			boolean hasroom = canFitInRow(carName, addTagView.getWidth());
			if (!hasroom) {
				addRow();
			}
		} else
			addRow();
		LinearLayout currentContainer = (LinearLayout) rowLayouts
				.get(rowLayouts.size() - 1);
		View tempview = createTagView(carName, carId);
		currentContainer.addView(tempview);
		tagViews.put(carId, currentContainer);
		carIds.add(carId);
		if (carNames.size() < maxTagCount) {
			addAddButton((15f * density) * (measureTextWidth(carName) + 3));
		}
	}

	/**
	 * Room check for the add tag. getWidth reflects the last layout pass, which does not yet
	 * include the tag just added, so that tag's estimated width (tempwidth) is subtracted as well,
	 * along with a 15dp margin.
	 */
	private boolean hasRoomForTag(String carName, int tempwidth) {
		LinearLayout currentContainer = (LinearLayout) rowLayouts
				.get(rowLayouts.size() - 1);
		int totalwidth = screenWidth - tempwidth - currentContainer.getWidth()
				- (int) (15f * density);
		if (totalwidth > 0) {
			return true;
		} else {
			return false;
		}
	}

	private View createTagView(String carName, String carId) {
		View container = inflater.inflate(R.layout.itempickitem, null);
		TextView textView = (TextView) container.findViewById(R.id.tagtext);
		textView.setText(carName);
		textView.setOnLongClickListener(new IntentionCarsLongClickListener(carId));
		return container;
	}

	/**
	 * Each row wraps its content with 8dp top and bottom margins and a 15dp right margin; being
	 * appended to rowLayouts makes it the last row, the one that gets filled next.
	 */
	@SuppressWarnings("unchecked")
	private void addRow() {
		LinearLayout rowLayout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lLayoutParams.setMargins(0, (int) (8f * density),
				(int) (15f * density), (int) (8f * density));
		rowLayout.setLayoutParams(lLayoutParams);
		rowLayouts.add(rowLayout);
		tagContainer.addView(rowLayout);
	}

	/**
	 * Any popup that is still showing is dismissed before a new one for this id is shown centred
	 * over the header.
	 */
	final void showPopup(String ID) {
		if (popupWindow != null) {
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			popupWindow = null;
		}
		popupWindow = new TextPopupWindow(context,
				new com.sydenex.youche.activity.IntentionCarsItemClickListener(this, ID),
				getString(R.string.cardelete));
		popupWindow.showAtLocation((View) findViewById(R.id.header), Gravity.CENTER,
				0, 0);

	}

	/**
	 * Lays the tags out greedily from estimated widths only, because the new views have not been
	 * measured yet. totalwidth starts at screenWidth minus 15dp, and each float estimate is
	 * truncated into it by the compound subtraction. E.g. screen 720, density 2: 690, then three
	 * 180 px tags leave 150, so a fourth 180 px tag opens row two and resets the budget.
	 */
	private void rebuildTags() {
		int totalwidth = screenWidth - (int) (15f * density);
		for (int i = 0; i < carIds.size(); i++) {
			String carName = (String) carNames.get(carIds.get(i));
			if (i == 0) {

				addRow();
				LinearLayout currentContainer = (LinearLayout) rowLayouts
						.get(rowLayouts.size() - 1);
				View tempview = createTagView(carName, (String) carIds.get(i));
				currentContainer.addView(tempview);
				totalwidth -= (15f * density)
						* (measureTextWidth(carName) + 3);
			} else {
				if (totalwidth - (15f * density)
						* (measureTextWidth(carName) + 3) < 0) {
					addRow();
					totalwidth = screenWidth - (int) (15f * density);
				}
				LinearLayout currentContainer = (LinearLayout) rowLayouts
						.get(rowLayouts.size() - 1);
				View tempview = createTagView(carName, (String) carIds.get(i));
				currentContainer.addView(tempview);
				totalwidth -= (15f * density)
						* (measureTextWidth(carName) + 3);
			}

		}
		// With no names left the empty view returns; otherwise the add tag follows the last tag,
		// on a new row if its estimate does not fit.
		if (carNames.size() == 0)
			updateEmptyState();
		else {
			if (carNames.size() < maxTagCount) {
				if (totalwidth - (15f * density)
						* (measureTextWidth("添加") + 3) < 0) {
					addRow();
				}
				LinearLayout currentContainer = (LinearLayout) rowLayouts
						.get(rowLayouts.size() - 1);
				addTagView = inflater.inflate(R.layout.selecttagitem, null);
				TextView textView = (TextView) addTagView
						.findViewById(R.id.tagtext);
				textView.setText("添加");
				currentContainer.setOnClickListener(new IntentionCarsBrandListener2());
				currentContainer.addView(addTagView);
			}
		}
	}

	/**
	 * Saving returns the id-to-name map as carName and the ordered ids as carlist with RESULT_OK;
	 * not saving only shows a confirmation dialog whose confirm listener is built with this
	 * activity.
	 */
	public void confirmExit(boolean save) {
		if (save) {
			Intent intent = new Intent();
			intent.putExtra("carName", carNames);
			intent.putExtra("carlist", carIds);
			setResult(RESULT_OK, intent);
			dofinish();
		} else {
			confirmDialog = new PromptDialog(
					context,
					new String[] { "确认要退出编辑吗？", "确定", "取消" },
					new com.sydenex.youche.activity.IntentionCarsDismissListener(this), null, false);
			confirmDialog.show();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// An id already in carNames is ignored, so picking the same brand twice still
				// leaves a single tag.
				if (!carNames.containsKey(data.getStringExtra("carId"))) {
					addTag(data.getStringExtra("carName"),
							data.getStringExtra("carId"));
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		carNames = new HashMap();
		tagViews = new HashMap();
		rowLayouts = new ArrayList();
		carIds = new ArrayList();
		inflater = LayoutInflater.from(context);
		// Metrics are read before any row is built or width estimated, since every size here
		// scales with density and screenWidth.
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		screenWidth = metrics.widthPixels;
		setContentView(R.layout.allcars);
		initViews();
		// A non-empty carId list from the caller, together with the carName map, replaces the
		// empty collections; the tags are laid out before the empty view is switched off.
		if (getIntent().hasExtra("carId")
				&& getIntent().getStringArrayListExtra("carId").size() > 0) {
			carNames = (HashMap) getIntent().getSerializableExtra("carName");
			carIds = getIntent().getStringArrayListExtra("carId");
			rebuildTags();
			if (getIntent().hasExtra("from")
					&& getIntent().getStringExtra("from").equals("mylove")) {
				if (myLoveContainer.getVisibility() == View.VISIBLE) {
					myLoveContainer.setVisibility(View.GONE);
					tagContainer.setVisibility(View.VISIBLE);
					finishText.setVisibility(View.GONE);
					deleteText.setVisibility(View.VISIBLE);
				}
			} else {
				if (emptyHint.getVisibility() == View.VISIBLE) {
					emptyHint.setVisibility(View.GONE);
					tagContainer.setVisibility(View.VISIBLE);
					editButton.setText(getString(R.string.quit));
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back goes through confirmExit(false), so leaving needs the dialog's confirmation; the
		// key is reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			confirmExit(false);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
