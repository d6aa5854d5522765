package com.sydenex.youche.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.activity.ChooseAreaSelectionCityActivity;
import com.sydenex.youche.activity.ChooseCarBrandActivity;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.information.InfromationParticularsActivity;
import com.sydenex.youche.ui.information.MyViewPager;
import com.sydenex.youche.ui.webview.ShowWebViewActivity;
import com.sydenex.youche.ui.webview.WebJSUtilActivity;
import com.sydenex.youche.ui.wxapi.WXEntryActivity;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.PhotoManipulation;
import com.sydenex.youche.widgets.AreaPickerTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The web pages of the program: the market page (FoundFragment, the home screen's first tab) with
 * the device's location, the in-app browser (ShowWebViewActivity) and the choosers its page calls
 * through WebJSUtilActivity, the news tab (InformationMainFragment) and a news detail.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	private ActivityController<HomeActivityV2> home;

	@After
	public void tearDown() {
		if (home != null) {
			home.pause().stop().destroy();
		}
		CircleTestSupport.reset();
		ApplicationController.setWxApi(null);
		ApplicationController.counter = 0;
	}

	private static List<WebView> webViews(View root) {
		List<WebView> found = new ArrayList<WebView>();
		if (root instanceof WebView) {
			found.add((WebView) root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(webViews(((ViewGroup) root).getChildAt(i)));
			}
		}
		return found;
	}

	/** The in-app browser as a market link opens it, for a signed-in user. */
	private ShowWebViewActivity openBrowser() throws Exception {
		CircleTestSupport.signIn(CircleTestSupport.newPhone(), "逛车市的人");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowWebViewActivity.class)
				.putExtra("url", CircleTestSupport.url() + "/market?rt=1");
		return Robolectric.buildActivity(ShowWebViewActivity.class, intent).setup().get();
	}

	private static WebJSUtilActivity.gotoChooseActivity choose(ShowWebViewActivity browser) {
		WebView web = (WebView) browser.findViewById(R.id.shopping_webview);
		return (WebJSUtilActivity.gotoChooseActivity) shadowOf(web).getJavascriptInterface("choose");
	}

	private static String lastUrl(ShowWebViewActivity browser) {
		return shadowOf((WebView) browser.findViewById(R.id.shopping_webview)).getLastLoadedUrl();
	}

	@Test
	public void marketPageOpensWithTheDevicesLocationAndItsLinksOpenTheBrowser() throws Exception {
		CircleTestSupport.signIn(CircleTestSupport.newPhone(), "逛车市的人");
		UserPrefsHelper.saveLocation(310100, "上海市", "121.47", "31.23", CircleTestSupport.app()); // the last start's city
		home = Robolectric.buildActivity(HomeActivityV2.class, new Intent()).setup();
		HomeActivityV2 activity = home.get();
		WebView market = (WebView) activity.findViewById(R.id.found_wv);
		assertNotNull("the market page is the first tab", market);
		assertTrue("located", AppTestSupport.idleUntil(() -> shadowOf(market).getLastLoadedUrl().contains("=116.3&"), 5000));
		String url = shadowOf(market).getLastLoadedUrl();
		assertTrue(url, url.startsWith(CircleTestSupport.url() + "/market?rt=0&cityId=110100&"));
		assertTrue(url, url.contains("&latitude=39.96&longitude=116.3&token=tok"));
		assertEquals("kept for the next start", 110100, UserPrefsHelper.getLastLocationId(activity));

		String link = CircleTestSupport.url() + "/market/car?car_id=601";
		assertTrue(shadowOf(market).getWebViewClient().shouldOverrideUrlLoading(market, link));
		Intent intent = AppTestSupport.nextStarted(2000);
		assertEquals(ShowWebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(link, intent.getStringExtra("url"));
		ShowWebViewActivity browser = Robolectric.buildActivity(ShowWebViewActivity.class, intent).setup().get();
		assertEquals(link, lastUrl(browser));
	}

	@Test
	public void thePageChoosesACityAndABrand() throws Exception {
		ShowWebViewActivity browser = openBrowser();
		choose(browser).chooseArea();
		AppTestSupport.idleUntil(() -> false, 100);
		ShadowActivity.IntentForResult area = shadowOf(browser).getNextStartedActivityForResult();
		assertEquals(ChooseAreaSelectionCityActivity.class.getName(), area.intent.getComponent().getClassName());
		assertTrue(area.intent.getBooleanExtra("web", false));
		ChooseAreaSelectionCityActivity chooser = Robolectric.buildActivity(ChooseAreaSelectionCityActivity.class, area.intent).setup().get();
		AreaPickerTest.click((ListView) chooser.findViewById(R.id.province_list), 0);
		AreaPickerTest.click((ListView) chooser.findViewById(R.id.city_list), 0);
		shadowOf(browser).receiveResult(area.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals("javascript: setCityInfo(110100,'\\u5317\\u4eac\\u5e02')", lastUrl(browser));

		choose(browser).chooseBrand("110100");
		AppTestSupport.idleUntil(() -> false, 100);
		ShadowActivity.IntentForResult brand = shadowOf(browser).getNextStartedActivityForResult();
		assertEquals(ChooseCarBrandActivity.class.getName(), brand.intent.getComponent().getClassName());
		assertEquals("webbrand", brand.intent.getStringExtra("from"));
		assertEquals(110100, brand.intent.getIntExtra("cityid", 0));
		shadowOf(browser).receiveResult(brand.intent, Activity.RESULT_OK, new Intent().putExtra("carId", "14"));
		assertEquals("javascript: setBrandId(14)", lastUrl(browser));
	}

	@Test
	public void thePageChoosesAPhotoThatIsUploaded() throws Exception {
		ShowWebViewActivity browser = openBrowser();
		choose(browser).choosePhoto("1");
		AppTestSupport.idleUntil(() -> false, 100);
		ShadowActivity.IntentForResult pick = shadowOf(browser).getNextStartedActivityForResult();
		assertEquals(PhotoManipulation.class.getName(), pick.intent.getComponent().getClassName());
		assertFalse("a car photo, not a portrait", pick.intent.hasExtra("ishead"));
		File photo = new File(CircleTestSupport.app().getCacheDir(), "car.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(browser).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("list", new ArrayList<String>(Arrays.asList(photo.getPath()))));
		assertTrue("uploaded and handed to the page", AppTestSupport.idleUntil(
				() -> lastUrl(browser).startsWith("javascript: setImagePath('"), 10000));
	}

	@Test
	public void newsTabShowsItsPagesAndAnArticleOpensInTheDetail() throws Exception {
		String phone = CircleTestSupport.newPhone();
		CircleTestSupport.signIn(phone, "看资讯的人");
		long id = CircleTestSupport.ask(phone, "新款雅阁上市了吗");
		home = Robolectric.buildActivity(HomeActivityV2.class, new Intent()).setup();
		HomeActivityV2 activity = home.get();
		activity.findViewById(R.id.main_tab_wealth).performClick();
		AppTestSupport.idleUntil(() -> false, 200);
		MyViewPager pager = (MyViewPager) activity.findViewById(R.id.information_main_pager);
		assertNotNull("the news tab is shown", pager);
		assertEquals(6, pager.getAdapter().getCount());
		List<String> texts = AppTestSupport.visibleTexts(activity);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("推荐", "车市热点", "自媒体", "试车", "买车", "用车")));
		WebView first = null; // the page of the first tab ("推荐")
		for (WebView web : webViews(pager)) {
			if (ApplicationController.homeUrl.equals(shadowOf(web).getLastLoadedUrl())) {
				first = web;
			}
		}
		assertNotNull("the first tab's page is loaded", first);
		assertTrue("the stand-in's page lists its questions", AppTestSupport.get(shadowOf(first).getLastLoadedUrl())
				.contains("<a href=\"/news/" + id + ".html\">新款雅阁上市了吗</a>"));
		// the page's share call comes on the WebView's bridge thread; its share popup still shows
		Object share = shadowOf(first).getJavascriptInterface("jsInterface");
		java.lang.reflect.Method invoke = share.getClass().getMethod("invokeMethod", String.class);
		invoke.setAccessible(true);
		Thread bridge = new Thread(() -> {
			try {
				invoke.invoke(share, "{\"title\":\"新款雅阁\",\"url\":\"" + ApplicationController.homeUrl + "\"}");
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		bridge.start();
		bridge.join();
		assertTrue(AppTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 2000));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

		String article = "http://app.articles.example/wxarticle_12.html";
		shadowOf(first).getWebViewClient().shouldOverrideUrlLoading(first, article);
		Intent intent = AppTestSupport.nextStarted(2000);
		assertEquals(InfromationParticularsActivity.class.getName(), intent.getComponent().getClassName());
		InfromationParticularsActivity detail = Robolectric.buildActivity(InfromationParticularsActivity.class, intent).setup().get();
		assertTrue(AppTestSupport.visibleTexts(detail).contains("微信文章"));
		WebView page = (WebView) detail.findViewById(R.id.information_particulars_webview);
		assertEquals(article, shadowOf(page).getLastLoadedUrl());

		// sharing an article to WeChat is not a question share: nothing is reported
		int shares = CircleTestSupport.store().shares.size();
		detail.findViewById(R.id.information_particulars_share).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.moments_icon).performClick(); // WeChat moments
		Intent wx = AppTestSupport.nextStarted(2000);
		assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
		Robolectric.buildActivity(WXEntryActivity.class, wx).setup();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		AppTestSupport.idleUntil(() -> false, 300);
		assertEquals(shares, CircleTestSupport.store().shares.size());
	}
}
