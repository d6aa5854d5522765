package com.sydenex.youche.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageFileUtils;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.util.ApkDownloader;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The home screen's version check (/sys/version), once per start of the app. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

	@Before
	public void setUp() {
		StartTestSupport.reset();
		ApplicationController.needCheckVersion = true;
	}

	@After
	public void tearDown() {
		StartTestSupport.cleanUp();
	}

	private static HomeActivityV2 openHome() {
		LoginActivity login = StartTestSupport.openLogin();
		login.findViewById(R.id.tv_login_look).performClick();
		return AppTestSupport.open(StartTestSupport.waitStarted(HomeActivityV2.class));
	}

	@Test
	public void aNewerVersionOnTheServerOffersTheUpdate() {
		StartTestSupport.server().setVersion("99.0.0");
		openHome();
		Dialog dialog = StartTestSupport.waitDialog("有新版本99.0.0");
		assertNotNull(dialog);
		assertEquals("暂不更新", ((TextView) dialog.findViewById(R.id.tv_dialog_cancel)).getText().toString());
		assertEquals("更新", ((TextView) dialog.findViewById(R.id.tv_dialog_confirm)).getText().toString());
		dialog.findViewById(R.id.tv_dialog_cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void updateDownloadsThePackageUnderItsProgressDialog() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StartTestSupport.server().setVersion("99.0.0");
		openHome();
		StartTestSupport.waitDialog("有新版本99.0.0").findViewById(R.id.tv_dialog_confirm).performClick();
		Thread.sleep(500); // the main thread busy a while (as while the home screen loads) as the download runs
		// the package is downloaded, then 完成; the stand-in's package is unsigned, so it is refused
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(AppTestSupport.waitFor(() -> !progress.isShowing()));
		assertEquals("完成", ((TextView) progress.findViewById(R.id.tv_dialog_message)).getText().toString());
		assertFalse(new File(ImageFileUtils.getDataDir() + "/选车顾问.apk").exists());
	}

	@Test
	public void aPackageSentWithoutItsSizeEndsTheProgressDialog() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 0); // chunked: no content length
			ex.getResponseBody().write(new byte[] { 'P', 'K' });
			ex.close();
		});
		chunked.start();
		try {
			new ApkDownloader().download("http://127.0.0.1:" + chunked.getAddress().getPort() + "/youche.apk", null,
					openHome());
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(AppTestSupport.waitFor(() -> !progress.isShowing()));
		} finally {
			chunked.stop(0);
		}
	}

	@Test
	public void theSameVersionOffersNothingAndTheCheckRunsOncePerStart() {
		openHome();
		AppTestSupport.idleUntil(() -> false, 1000);
		assertFalse(ApplicationController.needCheckVersion);
		assertEquals(0, updateOffers());

		StartTestSupport.server().setVersion("99.0.0");
		openHome();
		AppTestSupport.idleUntil(() -> false, 1000);
		assertEquals(0, updateOffers());
	}

	/** How many update dialogs the app has shown. */
	private static int updateOffers() {
		int count = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView message = (TextView) d.findViewById(R.id.tv_dialog2_message);
			if (message != null && message.getText().toString().startsWith("有新版本")) {
				count++;
			}
		}
		return count;
	}
}
