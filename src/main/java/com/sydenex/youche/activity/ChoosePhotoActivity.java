/*
 * Lets the user pick up to maxCount images from the device's MediaStore, browsed by folder, and
 * returns them as "photolist". onCreate reads the choosepath, photolist and max extras, builds the
 * views, scans every image to build the album list, and fills the grid with the chosen folder's
 * images. The selected list is shared with ImageGridAdapter. Preview opens PhotoListShowActivity
 * with request code 10. Its result either submits at once or rebuilds the grid with the returned
 * selection. The exits in this class go through finishWithResult.
 */
package com.sydenex.youche.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Images.Media;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter.CarListAdapter;
import com.sydenex.youche.adapter.ImageGridAdapter;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ChoosePhotoActivity extends AbstractActivity implements
		View.OnClickListener {

	/**
	 * The folder name is read back from rightTitle, so that label must hold the current folder.
	 * Clearing first stops the reload from appending duplicates.
	 */
	protected void reloadPhotos() {

		photoPaths.clear();

		loadPhotosForFolder(rightTitle.getText().toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_choose_photo);

		// Without the choosepath extra, choosePath and selectedPhotos stay null and maxCount stays
		// 9. A null folder name matches no image.
		if (getIntent().hasExtra("choosepath")) {
			choosePath = getIntent().getStringExtra("choosepath");
			// This is the same label loadAlbums gives its first, all-images entry, so allPhotos
			// makes every image match.
			if (choosePath.equals("所有照片")) {
				allPhotos = true;
			}
			selectedPhotos = getIntent().hasExtra("photolist") ? getIntent()
					.getStringArrayListExtra("photolist") : new ArrayList();
			// maxLimit is still 9 here, because initAlbumList, which updates it, has not run yet.
			maxCount = getIntent().hasExtra("max") ? getIntent().getIntExtra(
					"max", maxLimit) : maxLimit;
		}

		initViews();

		loadPhotosForFolder(choosePath);

		updatePreviewButton();
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {

		boolean bRtn = false;
		if (KeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			if (albumPanel.isShown()) {
				hideAlbumPanel();
			} else {

				finishWithResult(false);
			}

		} else {
			bRtn = super.onKeyDown(KeyCode, event);
		}

		return bRtn;
	}

	/**
	 * Always returns RESULT_OK, even when leaving without submitting. Callers tell the two apart
	 * by the "sumbit" boolean. The key spelling must match what onActivityResult and the callers
	 * read.
	 */
	void finishWithResult(boolean isSubmit) {

		Intent data = new Intent();
		data.putExtra("sumbit", isSubmit);
		data.putExtra("photolist", selectedPhotos);
		this.setResult(-1, data);
		this.dofinish();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 is the preview screen started from onClick.
		if (requestCode == 10 && resultCode == -1 && data.hasExtra("sumbit")) {

			selectedPhotos = data.getStringArrayListExtra("photolist");
			choosePath = data.getStringExtra("choosepath");
			if (data.getBooleanExtra("sumbit", false)) {
				finishWithResult(true);
			} else {
				// initPhotoGrid must run first so the new adapter gets the returned selectedPhotos
				// list. It also creates a fresh photoPaths, which reloadPhotos then fills.
				initPhotoGrid();
				reloadPhotos();
				updateSubmitButton();
				updatePreviewButton();
				photoAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initViews() {
		overlay = findViewById(R.id.overlay);
		overlay.setOnClickListener(this);
		// 返回
		backButton = ((ImageView) findViewById(R.id.back_top));
		backButton.setOnClickListener(this);

		submitButton = ((TextView) findViewById(R.id.bt_submit));

		// A max of 0 hides the submit button entirely.
		if (maxCount != 0)
			submitButton.setOnClickListener(this);
		else
			submitButton.setVisibility(View.GONE);

		titleText = ((TextView) findViewById(R.id.top_title));

		titleText.setText(choosePath);

		rightTitle = (TextView) findViewById(R.id.tv_right_title);

		rightTitle.setText(choosePath);

		previewButton = ((TextView) findViewById(R.id.tv_preview));

		albumToggleBar = ((LinearLayout) findViewById(R.id.ll_toggle));

		albumPanel = ((LinearLayout) findViewById(R.id.ll_album_list));

		bottomBar = ((LinearLayout) findViewById(R.id.ll_bottom_bar));

		previewButton.setOnClickListener(this);

		albumToggleBar.setOnClickListener(this);

		bottomBar.setOnClickListener(this);

		initPhotoGrid();

		initAlbumList();

		loadAlbums();

		// Marks the first entry, the all-images album, via setVerified.
		if (albumList.size() > 0) {
			((Contact) albumList.get(0)).setVerified(true);
			albumAdapter.notifyDataSetChanged();
		}

	}

	// 获取文件的文件夹名称
	private String getFolderName(String filePath) {

		// Returns the last directory name in a path: "/sdcard/DCIM/Camera/a.jpg" becomes
		// "/sdcard/DCIM/Camera" and then "Camera". The path must contain a '/'. Folders with the
		// same last name in different places are treated as one album.
		String temp = filePath.substring(0, filePath.lastIndexOf('/'));
		return temp.substring(temp.lastIndexOf('/') + 1, temp.length());

	}

	/**
	 * 初始化照片列表
	 */
	private void initPhotoGrid() {

		photoPaths = new ArrayList();
		photoGrid = (GridView) findViewById(R.id.gv_photo_grid);
		photoAdapter = new ImageGridAdapter(context, photoPaths, selectedPhotos);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new ChoosePhotoItemClickListener(this));
	}

	private void initAlbumList() {
		// Re-reads the max extra. maxCount was already set in onCreate, so this only changes the
		// fallback value.
		maxLimit = getIntent().hasExtra("max") ? getIntent().getIntExtra("max",
				maxLimit) : maxLimit;

		albumListView = (ListView) findViewById(R.id.lv_album_list);

		albumList = new ArrayList();

		albumAdapter = new CarListAdapter(context, albumList);

		albumListView.setAdapter(albumAdapter);

		albumListView
				.setOnItemClickListener(new PhotoFolderItemClickListener(this));

	}

	/**
	 * 加载相册文件夹列表
	 */
	private void loadAlbums() {
		// Each album reuses Contact: email holds the folder name, address holds "(count)", and
		// phone holds the newest image path as a cover. Rows are sorted newest first by datetaken.
		// On the first row, an extra "所有照片" entry is added with the total row count. Each new
		// folder name then triggers countPhotosInFolder, which rescans every image, so the work
		// grows with folders times images.
		ContentResolver contentResolver = getContentResolver();
		String[] columns = { Media.DATA, Media.DATE_ADDED, Media.DATE_TAKEN };
		Cursor cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI,
				columns, null, null, "datetaken desc");
		cursor.moveToFirst();

		int totalCount = cursor.getCount();
		for (int i = 0; i < totalCount; i++) {

			String thumbPrefix = null;

			thumbPrefix = cursor.getString(cursor
					.getColumnIndex(Media.DATA));

			if (i == 0) {
				// 所有图片
				Contact appy = new Contact();
				appy.setEmail("所有照片");
				appy.setAddress("(" + totalCount + ")");
				appy.setPhone(thumbPrefix);
				albumList.add(appy);
			}

			// 文件夹
			String folderName = getFolderName(thumbPrefix);
			boolean isExists = false;
			for (Object album : albumList) {
				if (((Contact) album).getEmail().equals(folderName)) {
					isExists = true;
					break;
				}
			}

			if (!isExists) {
				Contact appy = new Contact();
				appy.setEmail(getFolderName(thumbPrefix));
				appy.setAddress("(" + countPhotosInFolder(appy.getEmail())
						+ ")");
				appy.setPhone(thumbPrefix);
				albumList.add(appy);
				albumAdapter.notifyDataSetChanged();
			}

			cursor.moveToNext();

		}
		cursor.close();
	}

	private void showAlbumPanel() {
		Animation trans = AnimationUtils.loadAnimation(context,
				R.anim.preview_dialog_slide_in_bottom);
		albumPanel.setVisibility(View.VISIBLE);
		albumPanel.startAnimation(trans);
		trans = AnimationUtils.loadAnimation(context,
				R.anim.preview_dialog_fade_in);
		overlay.setVisibility(View.VISIBLE);
		overlay.startAnimation(trans);
	}

	final void hideAlbumPanel() {
		Animation trans = AnimationUtils.loadAnimation(context,
				R.anim.preview_dialog_slide_out_bottom);
		albumPanel.startAnimation(trans);
		trans = AnimationUtils.loadAnimation(context,
				R.anim.preview_dialog_fade_out);
		overlay.startAnimation(trans);
		// The panel's visibility is not changed here. ChoosePhotoTimerTask runs on the Timer's
		// thread after 200 ms, roughly when the 200 ms schedule lets the exit animations play out.
		new Timer().schedule(new ChoosePhotoTimerTask(this), 200L);
	}

	final void updatePreviewButton() {
		if ((selectedPhotos != null) && (selectedPhotos.size() > 0)) {
			previewButton.setVisibility(View.VISIBLE);
			previewButton.setText("预览(" + selectedPhotos.size() + ")");
			// -1 is the ARGB value 0xFFFFFFFF, white.
			previewButton.setTextColor(-1);
		} else {
			previewButton.setText(R.string.preview_photo);
			previewButton.setTextColor(getResources().getColor(
					R.color.text_color_gray));
		}
	}

	/**
	 * selectedPhotos must be non-null. For example, 3 selected with maxCount 9 formats "3/9" into
	 * the picture_count string.
	 */
	final void updateSubmitButton() {
		if (selectedPhotos.size() > 0) {

			submitButton.setBackgroundResource(R.drawable.green_button);

			submitButton.setText(String.format(getString(R.string.picture_count),
					new Object[] { selectedPhotos.size() + "/" + maxCount }));
		} else {
			submitButton.setBackgroundResource(R.drawable.btn_white);
			submitButton.setText(R.string.done);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_top:
			if (albumPanel.isShown()) {
				hideAlbumPanel();
			} else {

				finishWithResult(false);
			}

			break;
		// The bottom bar toggles the album panel. Every other button first closes an open panel
		// instead of acting.
		case R.id.ll_bottom_bar:
			if (albumPanel.isShown()) {
				hideAlbumPanel();
			} else {
				showAlbumPanel();
			}

			break;

		case R.id.bt_submit:

			if (albumPanel.isShown()) {
				hideAlbumPanel();
			} else {
				// With nothing selected, submit does nothing.
				if (selectedPhotos.size() > 0)
					finishWithResult(true);
			}

			break;
		case R.id.tv_preview:
			if (selectedPhotos.size() > 0) { // 点击预览按钮，进入预览界面
				Intent intent = new Intent(context,
						PhotoListShowActivity.class);
				intent.putExtra("photolist", selectedPhotos);
				intent.putExtra("location", true);
				intent.putExtra("max", maxCount);
				intent.putExtra("showtipflags", 1);
				startActivityForResult(intent, 10);
			} else {
				// A duration of 1 is Toast.LENGTH_LONG.
				Toast.makeText(getApplicationContext(), "请先选择照片", 1).show();
			}
			break;
		case R.id.overlay:
			hideAlbumPanel();
			break;
		default:
			break;
		}
		return;
	}

	/**
	 * Counts images whose last folder name equals folderName, by scanning the whole image table
	 * each call.
	 */
	public int countPhotosInFolder(String folderName) {

		int count = 0;

		ContentResolver contentResolver = getContentResolver();
		String[] columns = { Media.DATA, Media.DATE_TAKEN };
		Cursor cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI,
				columns, null, null, "datetaken desc");
		cursor.moveToFirst();

		int totalCount = cursor.getCount();
		for (int i = 0; i < totalCount; i++) {

			String thumbPrefix = cursor.getString(cursor
					.getColumnIndex(Media.DATA));

			if (folderName.equals(getFolderName(thumbPrefix))) {
				count++;
			}

			cursor.moveToNext();
		}

		cursor.close();

		return count;
	}

	/**
	 * Appends matching paths, newest first, to photoPaths without clearing it. Callers clear or
	 * recreate the list beforehand.
	 */
	public void loadPhotosForFolder(String folderName) {
		ContentResolver contentResolver = getContentResolver();
		String[] columns = { Media.DATA, Media.DATE_TAKEN };
		Cursor cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI,
				columns, null, null, "datetaken desc");
		cursor.moveToFirst();

		int totalCount = cursor.getCount();
		for (int i = 0; i < totalCount; i++) {

			String thumbPrefix = cursor.getString(cursor
					.getColumnIndex(Media.DATA));

			if (getFolderName(thumbPrefix).equals(folderName) || allPhotos) {
				photoPaths.add(thumbPrefix);
			}

			cursor.moveToNext();

			// The adapter is notified each time the list reaches a multiple of 20, and after the
			// last row. While the list is still empty, 0 % 20 is also 0, so every row notifies
			// until the first match.
			if (photoPaths.size() % 20 == 0 || i == totalCount - 1) {
				// 每加载20张照片刷新一次
				photoAdapter.notifyDataSetChanged();
			}
		}
		cursor.close();
	}


	private TextView submitButton;
	private ImageView backButton;
	private GridView photoGrid;
	private ListView albumListView;
	boolean allPhotos = false;

	TextView titleText;

	ArrayList photoPaths;
	ArrayList selectedPhotos;
	List albumList;
	View overlay;
	TextView rightTitle;
	private TextView previewButton;
	private LinearLayout albumToggleBar;
	private LinearLayout bottomBar;
	LinearLayout albumPanel;

	ImageGridAdapter photoAdapter;
	CarListAdapter albumAdapter;

	Context context;

	private String choosePath;
	/**
	 * Defaults to 9 when no "max" extra is given. It is shown as the limit in the submit label and
	 * passed to the preview screen.
	 */
	int maxCount = 9;
	Handler handler = new ChoosePhotoHandler(this);
	private ArrayList tempPhotos = new ArrayList();

	private int maxLimit = 9;

	private float offsetX = 0.0F;
	private float offsetY = 0.0F;
	private float scaleX = 0.0F;
	private float scaleY = 0.0F;



}
