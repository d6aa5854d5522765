package com.sydenex.youche.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.activity.ChooseCarBrandActivity;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.my.BuyerOwnerCertificationActivity;
import com.sydenex.youche.ui.my.v2.MyOwnerCertificateOKActivityV2;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.PhotoManipulation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Car-owner certification (BuyerOwnerCertificationActivity) and its result page.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnerCertificationTest {

	@After
	public void tearDown() {
		MyTestSupport.reset();
	}

	/**
	 * The form reads the picked paths from the "list" string-array extra. The row's click must
	 * start PhotoManipulation, and its result is delivered here by hand.
	 */
	private static void pickPhoto(Activity form, int row, String name) {
		form.findViewById(row).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		assertEquals(PhotoManipulation.class.getName(), pick.getComponent().getClassName());
		ArrayList<String> list = new ArrayList<String>();
		list.add(MyTestSupport.photo(name).getPath());
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("list", list));
	}

	@Test
	public void aFirstCertificationUploadsLicenceAndPlateAndSendsTheCar() {
		Store.User me = MyTestSupport.newUser("车主甲");
		MyTestSupport.login(me);
		BuyerOwnerCertificationActivity form = MyTestSupport.open(BuyerOwnerCertificationActivity.class);
		form.findViewById(R.id.choose_mycarLayout).performClick();
		Intent choose = shadowOf(form).getNextStartedActivity();
		assertEquals(ChooseCarBrandActivity.class.getName(), choose.getComponent().getClassName());
		shadowOf(form).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("carName", "宝马3系").putExtra("carId", "201"));
		// Photo names include the user id, so each test's files are distinct both in the cache
		// directory and on the server.
		pickPhoto(form, R.id.choose_deriverPhotoLayout, "licence" + me.id);
		pickPhoto(form, R.id.choose_carPhotoLayout, "plate" + me.id);
		form.findViewById(R.id.sumbitButton).performClick();

		assertTrue(AppTestSupport.waitFor(() -> MyTestSupport.promptShowing("您的认证信息已提交") != null));
		assertEquals("201", me.ownerCert.get("my_car"));
		String files = "/files/"; // the server paths the uploads answered
		assertTrue(me.ownerCert.get("vehicle_license").startsWith(files));
		assertTrue(me.ownerCert.get("plate").startsWith(files));
		// Different server paths for plate and licence show that each photo was uploaded
		// separately, not one file sent twice.
		assertFalse(me.ownerCert.get("plate").equals(me.ownerCert.get("vehicle_license")));
		// the profile saved after sending knows the certification (the "my" tab reads it)
		assertEquals(1, UserPrefsHelper.getDetailInfo(form).getDepth());

		// Pressing the confirm button finishes the form with RESULT_OK.
		MyTestSupport.pressDialogButton("您的认证信息已提交", "确定");
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
	}

	@Test
	public void aCarAndALicencePhotoAreRequired() {
		Store.User me = MyTestSupport.newUser("车主乙");
		MyTestSupport.login(me);
		BuyerOwnerCertificationActivity form = MyTestSupport.open(BuyerOwnerCertificationActivity.class);
		form.findViewById(R.id.sumbitButton).performClick();
		// Validation runs in order, the car first and then the licence photo. Each submit reports
		// only the first thing missing.
		assertEquals("请选择您的座驾信息", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.choose_mycarLayout).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("carName", "奥迪A4L").putExtra("carId", "101"));
		form.findViewById(R.id.sumbitButton).performClick();
		assertEquals("请上传您的行驶证照片", ShadowToast.getTextOfLatestToast());
		// No certification reached the server while validation failed.
		assertNull(me.ownerCert);
	}

	@Test
	public void theResultPageShowsTheCarAndOpensTheFormToAmend() {
		Store.User me = MyTestSupport.newUser("车主丙");
		Map<String, String> cert = new LinkedHashMap<String, String>();
		cert.put("my_car", "201");
		cert.put("vehicle_license", AppTestSupport.server().getUrl() + "/files/lic" + me.id + ".png");
		cert.put("plate", "");
		me.ownerCert = cert;
		// The same fields also go into the profile before login, so the saved profile carries the
		// certification as well as the server's record.
		me.info.putAll(cert);
		MyTestSupport.login(me);
		MyOwnerCertificateOKActivityV2 page = MyTestSupport.open(MyOwnerCertificateOKActivityV2.class);
		assertEquals("宝马3系", ((TextView) page.findViewById(R.id.my_car_tv)).getText().toString());
		page.findViewById(R.id.commit_ok).performClick();
		Intent amend = shadowOf(page).getNextStartedActivity();
		assertEquals(BuyerOwnerCertificationActivity.class.getName(), amend.getComponent().getClassName());
		assertEquals(1, amend.getIntExtra("amendcar", 0));
		assertTrue(page.isFinishing());

		// amending without a change is refused
		BuyerOwnerCertificationActivity form = AppTestSupport.open(amend);
		// The hint disappears once the form has been filled from the existing certification.
		// Submitting before that would compare against an empty form.
		assertTrue(AppTestSupport.waitFor(() -> form.findViewById(R.id.hint_bo_1).getVisibility() != android.view.View.VISIBLE));
		form.findViewById(R.id.sumbitButton).performClick();
		// Amending asks for confirmation first, and the check for changes only runs after "确定".
		MyTestSupport.pressDialogButton("您确定要重新提交认证信息吗", "确定");
		assertEquals("没有任何修改", ShadowToast.getTextOfLatestToast());
	}
}
