/*
 * Lets the user pick photos by grouping every external-storage image from MediaStore into folder
 * rows and then handing the actual selection to ChoosePhotoActivity. onCreate builds the views,
 * fills the folder list and at once opens ChoosePhotoActivity on row 0, which is the all-photos
 * entry; tapping a row opens it again on that folder. Each launch carries the shared
 * selectedPhotos list and maxCount. The child's reply in onActivityResult decides whether this
 * screen finishes with RESULT_OK and the chosen paths, or cancelled.
 */
package com.sydenex.youche.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter.CarListAdapter;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.Contact;

import java.util.ArrayList;
import java.util.List;

public class ChoosePhotoListActivity extends AbstractActivity {
	private ListView folderListView;
	private TextView confirmButton;
	Context context;
	private CarListAdapter folderAdapter;
	/**
	 * Contact objects reused as folder rows: email holds the folder name or the fixed all-photos
	 * label, address the bracketed count, and phone the first (newest) image path found for it.
	 */
	List folderList;
	/**
	 * Paths already chosen; sent with each ChoosePhotoActivity launch and replaced by the list the
	 * child returns when it does not submit.
	 */
	ArrayList selectedPhotos = new ArrayList();
	/**
	 * Selection limit forwarded as the max extra; initViews overrides it only when the caller
	 * supplied max.
	 */
	int maxCount = 9;

	class ChoosePhotoListSubmitListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			finishWithResult(false, null);
		}
	}

	class ChoosePhotoListItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Request code 0 is the only one onActivityResult handles.
			Intent intent = new Intent(context, ChoosePhotoActivity.class);
			intent.putExtra("choosepath",
					((Contact) folderList.get(position)).getEmail());
			intent.putExtra("photolist", selectedPhotos);
			intent.putExtra("max", maxCount);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * Only the submit path attaches a list; cancelling sends an Intent with no extras, so callers
	 * must check the result code before reading photolist.
	 */
	final void finishWithResult(boolean submit, ArrayList list) {
		Intent intent = new Intent();
		if (submit) {
			intent.putExtra("photolist", list);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		dofinish();
	}

	/**
	 * Returns the name of the directory that directly holds the file, e.g.
	 * /sdcard/DCIM/Camera/a.jpg is cut to /sdcard/DCIM/Camera, which yields Camera. With no slash
	 * at all, substring(0, -1) throws.
	 */
	private String getParentDirName(String s) {
		String temps = s.substring(0, s.lastIndexOf('/'));
		return temps.substring(temps.lastIndexOf('/') + 1, temps.length());
	}

	private void initViews() {
		if (getIntent().hasExtra("max"))
			maxCount = getIntent().getIntExtra("max", 9);
		folderListView = (ListView) findViewById(R.id.folderlist);
		// The adapter receives this same list instance, so rows that loadFolders appends later
		// appear after notifyDataSetChanged.
		folderList = new ArrayList<Contact>();
		folderAdapter = new CarListAdapter(context, folderList);
		folderListView.setAdapter(folderAdapter);
		folderListView.setOnItemClickListener(new ChoosePhotoListItemClickListener());
		confirmButton = (TextView) findViewById(R.id.btnok);
		confirmButton.setOnClickListener(new ChoosePhotoListSubmitListener());
	}

	/**
	 * Rescans the whole image table and counts entries whose parent directory name equals
	 * folderName; matching is by name only, so same-named folders in different places are counted
	 * together.
	 */
	public int countImagesInFolder(String folderName) {

		int count = 0;
		ContentResolver cr = getContentResolver();
		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_TAKEN };
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Images.Media.DATE_TAKEN
						+ " desc");
		cur.moveToFirst();
		int album_path;
		int mycount = cur.getCount();
		for (int x = 0; x < mycount; x++) {
			album_path = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			String utpath = cur.getString(album_path);

			if (folderName.equals(getParentDirName(utpath)))
				count++;
			cur.moveToNext();
		}
		cur.close();
		return count;
	}

	/**
	 * Walks all images newest first and appends one row per distinct parent-directory name, so
	 * each row keeps the newest path seen for it. The first iteration also adds the all-photos row
	 * with the total cursor count, placing it at index 0; with no images the list stays empty.
	 */
	public void loadFolders() {
		ContentResolver cr = getContentResolver();
		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_ADDED,
				MediaStore.Images.Media.DATE_TAKEN };
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Images.Media.DATE_TAKEN
						+ " desc");
		cur.moveToFirst();
		int album_path;
		int mycount = cur.getCount();
		for (int x = 0; x < mycount; x++) {
			album_path = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			String utpath = cur.getString(album_path);
			if (x == 0) {
				Contact foldertemp = new Contact();
				foldertemp.setEmail("所有照片");
				foldertemp.setAddress("(" + mycount + ")");
				foldertemp.setPhone(utpath);
				folderList.add(foldertemp);
			}
			// Linear search over the rows built so far; the all-photos row is compared too,
			// because its email holds the label.
			boolean helded = false;
			for (Object object : folderList) {
				if (((Contact) object).getEmail().equals(
						getParentDirName(utpath))) {
					helded = true;
					break;
				}
			}
			if (!helded) {
				Contact foldertemp = new Contact();
				foldertemp.setEmail(getParentDirName(utpath));
				foldertemp.setAddress("("
						+ countImagesInFolder(foldertemp.getEmail()) + ")");
				foldertemp.setPhone(utpath);
				folderList.add(foldertemp);
				folderAdapter.notifyDataSetChanged();
			}
			cur.moveToNext();
		}
		cur.close();
	}

	/**
	 * Only request 0 with RESULT_OK and a sumbit extra is acted on. A true value finishes with
	 * RESULT_OK and the child's list, while false stores the child's list in selectedPhotos and
	 * finishes cancelled. Any other reply leaves this screen open on the folder list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data.hasExtra("sumbit")) {
					if (data.getBooleanExtra("sumbit", false)) {
						finishWithResult(true,
								data.getStringArrayListExtra("photolist"));
					} else {
						selectedPhotos = data
								.getStringArrayListExtra("photolist");
						finishWithResult(false, null);
					}
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_photos);
		context = this;
		initViews();
		loadFolders();
		// Skips straight into the grid for row 0 (all photos), so the folder list only shows once
		// the child returns without ending the flow.
		if (!folderList.isEmpty()) {
			Intent intent = new Intent(context, ChoosePhotoActivity.class);
			intent.putExtra("choosepath", ((Contact) folderList.get(0)).getEmail());
			intent.putExtra("photolist", selectedPhotos);
			intent.putExtra("max", maxCount);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// A first press of back ends the flow as cancelled and returns false; repeats and other
		// keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishWithResult(false, null);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
