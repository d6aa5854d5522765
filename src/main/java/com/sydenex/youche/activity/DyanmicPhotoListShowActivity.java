/*
 * Full-screen image viewer that pages through the paths in the photolist extra or, when launched
 * with a huanxin extra, shows a single chat image. initViewPager wires a PhotoPagerAdapter, the
 * n/total counter and the action and close buttons; the page listener keeps currentIndex matched
 * to the visible page so the action button works on the right image. In huanxin mode loadImage
 * chooses the image source from the uri, remotepath and secret extras, and saveOrShowImage saves
 * from those same sources. exitViewer reports RESULT_OK only when resultChanged is set.
 */
package com.sydenex.youche.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter.PhotoPagerAdapter;
import com.sydenex.youche.huanxin.image.PhotoLoadTask;
import com.sydenex.youche.huanxin.notification.ImageCache;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.view.HackyViewPager;
import uk.co.senab.photoview.PhotoView;
import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DyanmicPhotoListShowActivity extends AbstractActivity {
	private ViewPager viewPager;
	/**
	 * When true, exitViewer sets RESULT_OK; otherwise finish leaves the default cancelled result.
	 */
	boolean resultChanged;
	TextView counterText;
	ArrayList photoPaths = new ArrayList();
	int currentIndex = 0;
	private ImageView closeButton;
	private TextView actionButton;
	private boolean isLocation;
	private Context context;
	/**
	 * Source of the image last loaded in huanxin mode; its extension is passed along when the
	 * in-memory bitmap is saved.
	 */
	private String currentImagePath = "";
	int defaultImageRes = R.drawable.default_image;
	/**
	 * Set from ImageCache for an existing local file; saved by saveOrShowImage in the remote-path
	 * case.
	 */
	Bitmap currentBitmap;
	boolean loaded;
	ProgressDialog loadingDialog;

	/**
	 * Shows a spinner that outside touches do not dismiss, stores the local target path for url in
	 * localPath, then starts the download on a new thread with a callback that holds this activity
	 * and imageView.
	 */
	private void downloadRemoteImage(final String url, Map headers,
			PhotoView imageView) {
		String username = getResources().getString(
				R.string.loading_big_image_wait);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setMessage(username);
		loadingDialog.show();

		localPath = getLocalImagePath(url);
		HttpFileManager httpFileManager = new HttpFileManager(this,
				EMChatConfig.getInstance().getStorageUrl());
		ImageDownloadCallback callback = new ImageDownloadCallback(
				this, imageView);
		new Thread(new FileDownloadRunnable(this, httpFileManager, url,
				headers, callback)).start();
	}

	private void initViewPager() {
		viewPager = (HackyViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PhotoPagerAdapter(photoPaths, context,
				isLocation, getIntent().hasExtra("huanxin")));
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(new DynamicPhotoPageChangeListener());
		counterText = (TextView) findViewById(R.id.imagecounter);
		// The counter is 1-based, e.g. index 2 of 5 paths shows 3/5.
		counterText.setText((currentIndex + 1) + "/" + photoPaths.size());
		actionButton = (TextView) findViewById(R.id.action);
		actionButton.setOnClickListener(new DynamicPhotoSecondClickListener());
		closeButton = (ImageView) findViewById(R.id.closed);
		closeButton.setOnClickListener(new DynamicPhotoCloseClickListener());
	}

	class DynamicPhotoSaveClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			saveOrShowImage((String) photoPaths.get(currentIndex));
		}
	}

	class DynamicPhotoCloseClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			exitViewer();
		}
	}

	class DynamicPhotoSecondClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			saveOrShowImage((String) photoPaths.get(currentIndex));
		}
	}

	class DynamicPhotoPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			counterText.setText((pos + 1) + "/" + photoPaths.size());
			currentIndex = pos;
		}
	}

	/**
	 * In huanxin mode path is ignored: an existing local uri file goes to saveLocalImage, else if
	 * a remote path exists the in-memory bitmap is saved with its extension, else a toast is shown
	 * instead. Outside huanxin mode path is saved to the gallery.
	 */
	final void saveOrShowImage(String path) {
		if (getIntent().hasExtra("huanxin")) {
			Uri uri = (Uri) getIntent().getParcelableExtra("uri");
			String remoteFilePath = getIntent().getExtras().getString(
					"remotepath");
			if (uri != null && new File(uri.getPath()).exists()) {
				ImageHelper.saveLocalImage(context, uri.getPath());
			} else if (remoteFilePath != null) {
				ImageHelper.saveBitmap(currentBitmap,
						CommonUtils.getExtension(currentImagePath));
			} else {
				ToastUtil.showToast(context, "图片正在加载中，请加载完成后再尝试！",
						Toast.LENGTH_SHORT);
			}
		} else {
			ImageHelper.saveImageToGallery(context, path);
		}
	}

	// 大图片文件名
	String localPath;

	/**
	 * Maps a URL to a file in PathUtil's image directory named after the last segment, e.g.
	 * .../chat/abc.jpg becomes <imagePath>/abc.jpg; a value with no slash is used whole as the
	 * name.
	 */
	public String getLocalImagePath(final String url) {
		String path = url;
		String remotePath = path;
		if (url.contains("/")) {
			remotePath = url.substring(url.lastIndexOf("/") + 1);
		}
		path = PathUtil.getInstance().getImagePath()
				.getAbsolutePath()
				+ "/" + remotePath;
		return path;
	}

	public void exitViewer() {
		if (resultChanged)
			setResult(RESULT_OK);
		finish();
	}

	/**
	 * Chooses the image source in priority order: an existing local file from uri, then
	 * remotepath, then the default drawable. A cached bitmap is shown at once; otherwise a
	 * PhotoLoadTask loads the file.
	 */
	public void loadImage(PhotoView imageView, ProgressBar loadLocalPb) {
		Uri uri = getIntent().getParcelableExtra("uri");
		String remotePath = getIntent().getExtras().getString("remotepath");
		String secret = getIntent().getExtras().getString("secret");
		if (uri != null && new File(uri.getPath()).exists()) {
			currentImagePath = uri.getPath();
			System.err.println("showbigimage file exists. directly show it");
			currentBitmap = ImageCache.getInstance().getBitmap(uri.getPath());
			if (currentBitmap == null) {
				PhotoLoadTask task = new PhotoLoadTask(this, uri.getPath(),
						imageView, loadLocalPb, 640, 960);
				// From API 11 execute() runs tasks one at a time, so the thread-pool executor is
				// requested so that loads can overlap; older versions already run them
				// concurrently.
				if (Build.VERSION.SDK_INT > 10) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new Void[0]);
				} else {
					task.execute();
				}
			} else
				imageView.setImageBitmap(currentBitmap);
		} else if (remotePath != null) {
			currentImagePath = remotePath;
			System.err.println("download remote image");
			Map headers = new HashMap();
			// The share-secret header is sent only when a non-empty secret was supplied.
			if (!TextUtils.isEmpty(secret))
				headers.put("share-secret", secret);
			downloadRemoteImage(remotePath, headers, imageView);
		} else {
			imageView.setImageResource(defaultImageRes);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitViewer();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showbigimage);
		context = this;
		if (getIntent().hasExtra("chooseindex"))
			currentIndex = getIntent().getIntExtra("chooseindex", 0);
		if (getIntent().hasExtra("location"))
			isLocation = getIntent().getBooleanExtra("location", false);
		// Head mode hides the counter, action and close controls and shows only the delete
		// control, which just closes the viewer.
		if (getIntent().hasExtra("head")) {
			findViewById(R.id.imagecounter).setVisibility(View.INVISIBLE);
			findViewById(R.id.photo_second_item).setVisibility(View.INVISIBLE);
			findViewById(R.id.action).setVisibility(View.INVISIBLE);
			findViewById(R.id.closed).setVisibility(View.INVISIBLE);
			findViewById(R.id.delete).setVisibility(View.VISIBLE);
			findViewById(R.id.delete).setOnClickListener(
					new DynamicPhotoCloseClickListener());
		}
		// photolist takes precedence over huanxin; huanxin mode gets a one-entry list holding a
		// single space so that the pager has exactly one page. With neither extra, dofinish is
		// called at once.
		if (getIntent().hasExtra("photolist")) {
			photoPaths = getIntent().getStringArrayListExtra("photolist");
			initViewPager();
		} else if (getIntent().hasExtra("huanxin")) {
			photoPaths = new ArrayList();
			photoPaths.add(" ");
			initViewPager();
		} else
			dofinish();
	}
}
