/*
 * Async loader for the full-screen photo view: before loading it shows the progress bar only when
 * the file reports a nonzero rotation degree, decodes the file scaled to the screen size on a
 * worker thread, then shows the photo, caching a decoded bitmap under its path or falling back to
 * the default_image resource.
 */
package com.sydenex.youche.huanxin.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.sydenex.youche.R;
import com.sydenex.youche.huanxin.notification.ImageCache;
import uk.co.senab.photoview.PhotoView;
import com.easemob.util.ImageUtils;

public class PhotoLoadTask extends AsyncTask<Void, Void, Bitmap> {
	private Context context;
	private PhotoView photoView;
	private ProgressBar progressBar;
	private String path;
	private int width;
	private int height;

	public PhotoLoadTask(Context context, String path, PhotoView photoView, ProgressBar progressBar, int screenWidth,
			int screenHeight) {
		this.context = context;
		this.path = path;
		this.photoView = photoView;
		this.progressBar = progressBar;
		this.width = screenWidth;
		this.height = screenHeight;
	}

    protected Bitmap decodeImage(Void... params) {
        return ImageUtils.decodeScaleImage(path, width, height);
	}

    protected void showImage(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        // showImage touches both views, so it must run on the UI thread, as it does when called
        // from onPostExecute.
        progressBar.setVisibility(View.INVISIBLE); // 隐藏progressBar
        photoView.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            ImageCache.getInstance().putBitmap(path, bitmap);
        } else {
            // A null decode leaves the cache untouched and shows the bundled default image
            // instead.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_image);
        }
        photoView.setImageBitmap(bitmap);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        int degree = ImageUtils.readPictureDegree(path);
        // E.g. a degree of 90 shows the progress bar until the decode finishes, while 0 shows the
        // photo view at once.
        if (degree != 0) { // 原始图片旋转过
            progressBar.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            photoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return decodeImage(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showImage(bitmap);
    }
}
