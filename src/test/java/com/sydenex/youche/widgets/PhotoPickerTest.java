package com.sydenex.youche.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.activity.ChoosePhotoListActivity;
import com.sydenex.youche.activity.PhotoListShowActivity;
import com.sydenex.youche.view.util.PhotoManipulation;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The camera/album chooser the posting screen opens, and the photo preview that drops photos. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

	@Test
	public void albumPhotosComeBackAsList() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), PhotoManipulation.class);
		start.putExtra("max", 5);
		PhotoManipulation chooser = Robolectric.buildActivity(PhotoManipulation.class, start).setup().get();
		chooser.findViewById(R.id.photo_album).performClick();

		ShadowActivity.IntentForResult album = shadowOf(chooser).getNextStartedActivityForResult();
		assertEquals(ChoosePhotoListActivity.class.getName(), album.intent.getComponent().getClassName());
		assertEquals(5, album.intent.getIntExtra("max", 0));

		Intent picked = new Intent();
		picked.putExtra("photolist", new ArrayList<String>(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg")));
		shadowOf(chooser).receiveResult(album.intent, Activity.RESULT_OK, picked);
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"),
				shadowOf(chooser).getResultIntent().getStringArrayListExtra("list"));
	}

	@Test
	public void anAlbumWithoutPhotosOpensOnItsEmptyFolderList() {
		AppTestSupport.PhoneContacts.rows = new Object[0][]; // a media store that holds no picture
		Robolectric.setupContentProvider(AppTestSupport.PhoneContacts.class, MediaStore.AUTHORITY);
		ChoosePhotoListActivity folders = Robolectric.buildActivity(ChoosePhotoListActivity.class).setup().get();
		assertEquals(0, ((ListView) folders.findViewById(R.id.folderlist)).getAdapter().getCount());
		assertNull(shadowOf(folders).getNextStartedActivityForResult());
		assertFalse(folders.isFinishing());
	}

	@Test
	public void previewDropsTheMarkedPhoto() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), PhotoListShowActivity.class);
		start.putExtra("photolist", new ArrayList<String>(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg")));
		start.putExtra("chooseindex", 0);
		start.putExtra("location", true);
		start.putExtra("max", 9);
		start.putExtra("showtipflags", 1);
		PhotoListShowActivity preview = Robolectric.buildActivity(PhotoListShowActivity.class, start).setup().get();
		preview.findViewById(R.id.unselected_icon).performClick();
		preview.findViewById(R.id.select_text).performClick();

		Intent result = shadowOf(preview).getResultIntent();
		assertEquals(true, result.getBooleanExtra("sumbit", false));
		assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg"), result.getStringArrayListExtra("photolist"));
	}
}
