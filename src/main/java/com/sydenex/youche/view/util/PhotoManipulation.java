package com.sydenex.youche.view.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageFileUtils;
import com.sydenex.youche.manger.AbstractActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 选择图片来源：拍照或相册。"max" 为可选张数（0 为单张），"ishead" 为头像模式（裁成正方形）。
 * 结果以 "list"（本地图片路径）返回。
 */
public class PhotoManipulation extends AbstractActivity {
	Context context;
	int maxCount = 0;
	private boolean isHead;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_manipulation);
		context = this;
		maxCount = getIntent().getIntExtra("max", 0);
		isHead = getIntent().getBooleanExtra("ishead", false);
		findViewById(R.id.photo_take).setOnClickListener(new InputFocusClickListener(this));
		findViewById(R.id.photo_album).setOnClickListener(new ChoosePhotoClickListener(this));
		findViewById(R.id.photo_cancel).setOnClickListener(new ReplyClickListener(this));
		findViewById(R.id.photo_layout).setOnClickListener(new PhotoClickListener(this));
	}

	final void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without EXTRA_OUTPUT the camera returns only a small Bitmap in the "data" extra, which
		// onActivityResult saves as a file.
		startActivityForResult(intent, 3021);
	}

	/**
	 * With ok true the photo at path is returned (squared first in head mode); otherwise the
	 * chooser closes without a result.
	 */
	final void handlePhoto(String path, boolean ok) {
		if (!ok || path == null) {
			finishWithResult(null, false);
			return;
		}
		if (isHead) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			// If the file cannot be decoded, the original path is returned without squaring.
			if (bitmap != null) {
				// Centre crop: an 800x600 image gives side 600, x offset 100, y offset 0.
				int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
				Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
						(bitmap.getHeight() - side) / 2, side, side);
				// saveJpeg may return null; the chooser then ends as cancelled with an empty list.
				path = saveJpeg(square);
			}
		}
		ArrayList list = new ArrayList();
		if (path != null) {
			list.add(path);
		}
		finishWithResult(list, path != null);
	}

	private String saveJpeg(Bitmap bitmap) {
		File dir = new File(ImageFileUtils.getPhotoDir());
		dir.mkdirs();
		// The file is named by the current time in milliseconds.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * With ok false the list is ignored and RESULT_CANCELED is set.
	 */
	final void finishWithResult(ArrayList list, boolean ok) {
		Intent intent = new Intent();
		if (ok) {
			intent.putExtra("list", list);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		dofinish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty return keeps the chooser open so the user can choose again.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case 3021:
			// The camera hands back its picture in "data"; it is kept as a file.
			Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
			if (bitmap != null) {
				handlePhoto(saveJpeg(bitmap), true);
			}
			break;
		case 3022:
			// In head mode only the first photo is used and squared; otherwise the list is
			// returned as received.
			ArrayList photos = data.getStringArrayListExtra("photolist");
			if (photos != null && photos.size() > 0) {
				if (isHead) {
					handlePhoto((String) photos.get(0), true);
				} else {
					finishWithResult(photos, true);
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes as cancelled; repeats are ignored so a held key finishes once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishWithResult(null, false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
