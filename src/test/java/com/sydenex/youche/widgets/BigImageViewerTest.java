package com.sydenex.youche.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.activity.DyanmicPhotoListShowActivity;
import com.sydenex.youche.huanxin.notification.ImageCache;
import com.sydenex.youche.image.ImageFileUtils;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The big-image viewer the chat opens for a received picture, and its "save" button. */
@RunWith(RobolectricTestRunner.class)
public class BigImageViewerTest {

	@Test
	public void aChatPictureIsDownloadedAndSavedToThePhotoFolder() {
		String remote = AppTestSupport.server().getUrl() + "/files/chat_pic.png";
		File photos = new File(ImageFileUtils.getPhotoDir());
		int before = photos.exists() ? photos.list().length : 0;

		Intent start = new Intent(RuntimeEnvironment.getApplication(), DyanmicPhotoListShowActivity.class);
		start.putExtra("huanxin", true);
		start.putExtra("remotepath", remote);
		DyanmicPhotoListShowActivity viewer = Robolectric.buildActivity(DyanmicPhotoListShowActivity.class, start).setup().get();
		assertEquals("1/1", ((android.widget.TextView) viewer.findViewById(R.id.imagecounter)).getText().toString());
		assertTrue(AppTestSupport.idleUntil(() -> ImageCache.getInstance().getBitmap(viewer.getLocalImagePath(remote)) != null, 5000));
		viewer.findViewById(R.id.action).performClick();
		assertEquals(before + 1, photos.list().length);
	}

	/** The phone's gallery entry: Robolectric's ImageDecoder cannot open a file on SDK 35. */
	@Implements(MediaStore.Images.Media.class)
	public static class GalleryShadow {
		@Implementation
		protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
			return null;
		}
	}

	@Test
	@Config(shadows = GalleryShadow.class)
	public void aPostedPictureShownBigIsSavedByItsSaveButton() throws Exception {
		AppTestSupport.server();
		String path = "/files/big_picture.png"; // a server path, as an upload answers it
		File photos = new File(ImageFileUtils.getPhotoDir());
		for (File old : photos.exists() ? photos.listFiles() : new File[0]) {
			old.delete(); // a save names its file by the second
		}
		Intent start = new Intent(RuntimeEnvironment.getApplication(), DyanmicPhotoListShowActivity.class);
		start.putExtra("photolist", new ArrayList<String>(Arrays.asList(path)));
		DyanmicPhotoListShowActivity viewer = Robolectric.buildActivity(DyanmicPhotoListShowActivity.class, start).setup().get();
		assertTrue("shown", AppTestSupport.idleUntil(() -> ImageFileUtils.getCachedFileSize(CommonUtils.md5(ImageHelper.imageHost + path + "!default")) > 0, 10000));
		viewer.findViewById(R.id.action).performClick();
		assertEquals(1, photos.list().length);
		assertEquals("the server's 24 px picture", 24, javax.imageio.ImageIO.read(photos.listFiles()[0]).getWidth());
		viewer.findViewById(R.id.closed).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void headModeShowsOnlyDelete() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), DyanmicPhotoListShowActivity.class);
		start.putExtra("head", true);
		start.putExtra("photolist", new ArrayList<String>(Arrays.asList("/head/1.png")));
		DyanmicPhotoListShowActivity viewer = Robolectric.buildActivity(DyanmicPhotoListShowActivity.class, start).setup().get();
		assertEquals(View.INVISIBLE, viewer.findViewById(R.id.imagecounter).getVisibility());
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.delete).getVisibility());
		viewer.findViewById(R.id.delete).performClick();
		assertTrue(viewer.isFinishing());
	}
}
