package com.sydenex.youche.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.activity.ChooseCarBrandActivity;
import com.sydenex.youche.server.Store;
import com.sydenex.youche.ui.my.v2.MySellerCertificateOKActivityV2;
import com.sydenex.youche.ui.my.v2.PerfectionProfileSaleActivityV2;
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
 * Seller certification (PerfectionProfileSaleActivityV2) and its result page.
 */
@RunWith(RobolectricTestRunner.class)
public class SellerCertificationTest {

	@After
	public void tearDown() {
		MyTestSupport.reset();
	}

	/**
	 * Answers the photo picker the form starts. The reply carries the chosen paths as a string
	 * list under "list", one path per slot here.
	 */
	private static void pickPhoto(Activity form, int slot, String name) {
		form.findViewById(slot).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		assertEquals(PhotoManipulation.class.getName(), pick.getComponent().getClassName());
		ArrayList<String> list = new ArrayList<String>();
		list.add(MyTestSupport.photo(name).getPath());
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("list", list));
	}

	/**
	 * Answers the brand chooser with the carName and carId extras the form reads back.
	 */
	private static void chooseBrand(Activity form, String id, String name) {
		form.findViewById(R.id.perfection_sale_message_sale_brand_show).performClick();
		Intent choose = shadowOf(form).getNextStartedActivity();
		assertEquals(ChooseCarBrandActivity.class.getName(), choose.getComponent().getClassName());
		shadowOf(form).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("carName", name).putExtra("carId", id));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** A certification already sent (the server's seller state 1: under review). */
	private static void certified(Store.User me) {
		// A LinkedHashMap keeps the fields in a fixed order. Brand id 3 is shown as 宝马 by the form
		// and the result page (checked below). The photo URLs include the user id, so each user's
		// pair differs.
		Map<String, String> cert = new LinkedHashMap<String, String>();
		cert.put("company", "老王汽车销售");
		cert.put("company_address", "北京市朝阳区一号");
		cert.put("brand", "3");
		cert.put("business_card", AppTestSupport.server().getUrl() + "/files/card" + me.id + ".png");
		cert.put("id_card", AppTestSupport.server().getUrl() + "/files/id" + me.id + ".png");
		me.sellerCert = cert;
		// The same fields go into the user's info as well as the certification, and the role
		// becomes seller.
		me.info.putAll(cert);
		me.role = "seller";
	}

	@Test
	public void aFirstCertificationUploadsBothPhotosAndSendsTheForm() {
		Store.User me = MyTestSupport.newUser("车商甲");
		MyTestSupport.login(me);
		PerfectionProfileSaleActivityV2 form = MyTestSupport.open(PerfectionProfileSaleActivityV2.class);
		form.findViewById(R.id.perfection_sale_message_company).performClick();
		type(form, R.id.perfection_sale_message_company_et, "甲乙汽车贸易");
		type(form, R.id.perfection_sale_message_company_address_et, "上海市黄浦区二号");
		chooseBrand(form, "4", "奔驰");
		pickPhoto(form, R.id.perfection_sale_message_businesscard, "card" + me.id);
		pickPhoto(form, R.id.perfection_sale_message_idcard_phone, "idcard" + me.id);
		form.findViewById(R.id.perfection_sale_message_submit).performClick();

		// Sending is asynchronous and both photos are uploaded before the form goes out, so wait
		// until the server records the certification.
		assertTrue(AppTestSupport.waitFor(() -> me.sellerCert != null));
		assertEquals("甲乙汽车贸易", me.sellerCert.get("company"));
		assertEquals("上海市黄浦区二号", me.sellerCert.get("company_address"));
		assertEquals("4", me.sellerCert.get("brand"));
		String files = "/files/"; // the server paths the uploads answered
		assertTrue(me.sellerCert.get("business_card").startsWith(files));
		assertTrue(me.sellerCert.get("id_card").startsWith(files));
		// Each slot got its own upload. The same path twice would mean one file was sent for both
		// photos.
		assertFalse(me.sellerCert.get("id_card").equals(me.sellerCert.get("business_card")));
		assertEquals("seller", me.role);

		// the notice of the review; its button closes the form
		assertTrue(AppTestSupport.waitFor(() -> MyTestSupport.promptShowing("您的认证信息已提交") != null));
		MyTestSupport.pressDialogButton("您的认证信息已提交", "确定");
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
	}

	@Test
	public void theFormChecksItsFieldsInOrder() {
		Store.User me = MyTestSupport.newUser("车商乙");
		MyTestSupport.login(me);
		PerfectionProfileSaleActivityV2 form = MyTestSupport.open(PerfectionProfileSaleActivityV2.class);
		form.findViewById(R.id.perfection_sale_message_submit).performClick();
		assertEquals("请填写公司名称", ShadowToast.getTextOfLatestToast());
		type(form, R.id.perfection_sale_message_company_et, "甲乙");
		form.findViewById(R.id.perfection_sale_message_submit).performClick();
		assertEquals("公司名称字数不可少于4个，不可超过20个字", ShadowToast.getTextOfLatestToast());
		type(form, R.id.perfection_sale_message_company_et, "甲乙汽车贸易");
		type(form, R.id.perfection_sale_message_company_address_et, "上海市黄浦区二号");
		form.findViewById(R.id.perfection_sale_message_submit).performClick();
		assertEquals("请您选择在售品牌", ShadowToast.getTextOfLatestToast());
		chooseBrand(form, "4", "奔驰");
		form.findViewById(R.id.perfection_sale_message_submit).performClick();
		assertEquals("请上传您的名片照片", ShadowToast.getTextOfLatestToast());
		pickPhoto(form, R.id.perfection_sale_message_businesscard, "card2" + me.id);
		form.findViewById(R.id.perfection_sale_message_submit).performClick();
		assertEquals("请上传您的身份证照片", ShadowToast.getTextOfLatestToast());
		// No submit reaches the server while any check fails.
		assertNull(me.sellerCert);
	}

	@Test
	public void editingACertificationStartsFromTheSentOneAndAsksBeforeOverwriting() {
		Store.User me = MyTestSupport.newUser("车商丙");
		certified(me);
		MyTestSupport.login(me);
		// the "my" tab opens the form with from=edit for a certification under review
		Intent intent = new Intent(MyTestSupport.context(), PerfectionProfileSaleActivityV2.class).putExtra("from", "edit");
		PerfectionProfileSaleActivityV2 form = AppTestSupport.open(intent);
		EditText company = (EditText) form.findViewById(R.id.perfection_sale_message_company_et);
		// The sent fields load after the form opens, so wait for them. In edit mode the company
		// name cannot be changed.
		assertTrue(AppTestSupport.waitFor(() -> "老王汽车销售".equals(company.getText().toString())));
		assertFalse(company.isEnabled());
		assertEquals("北京市朝阳区一号", ((EditText) form.findViewById(R.id.perfection_sale_message_company_address_et)).getText().toString());
		assertEquals("宝马", ((TextView) form.findViewById(R.id.perfection_sale_message_sale_brand_et)).getText().toString());

		form.findViewById(R.id.perfection_sale_message_submit).performClick();
		MyTestSupport.pressDialogButton("您确定要重新提交认证信息吗", "确定");
		// Confirming a resubmit with nothing changed is refused with a toast, and the form stays
		// open.
		assertEquals("您未做任何修改", ShadowToast.getTextOfLatestToast());

		type(form, R.id.perfection_sale_message_company_address_et, "北京市朝阳区三号");
		form.findViewById(R.id.perfection_sale_message_submit).performClick();
		MyTestSupport.pressDialogButton("您确定要重新提交认证信息吗", "确定");
		assertTrue(AppTestSupport.waitFor(form::isFinishing));
		assertEquals("认证信息修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("北京市朝阳区三号", me.sellerCert.get("company_address"));
		// the photos sent before are kept
		assertEquals(AppTestSupport.server().getUrl() + "/files/card" + me.id + ".png", me.sellerCert.get("business_card"));
		assertEquals(AppTestSupport.server().getUrl() + "/files/id" + me.id + ".png", me.sellerCert.get("id_card"));
	}

	@Test
	public void theResultPageShowsTheCertificationAndOpensTheFormToEdit() {
		Store.User me = MyTestSupport.newUser("车商丁");
		certified(me);
		MyTestSupport.login(me);
		MySellerCertificateOKActivityV2 page = MyTestSupport.open(MySellerCertificateOKActivityV2.class);
		TextView company = (TextView) page.findViewById(R.id.company);
		assertTrue(AppTestSupport.waitFor(() -> "老王汽车销售".equals(company.getText().toString())));
		assertEquals("北京市朝阳区一号", ((TextView) page.findViewById(R.id.company_address)).getText().toString());
		assertEquals("宝马", ((TextView) page.findViewById(R.id.sale_brand)).getText().toString());
		// Editing goes through the form with from=edit, and the result page closes itself.
		page.findViewById(R.id.modified_data).performClick();
		Intent edit = shadowOf(page).getNextStartedActivity();
		assertEquals(PerfectionProfileSaleActivityV2.class.getName(), edit.getComponent().getClassName());
		assertEquals("edit", edit.getStringExtra("from"));
		assertTrue(page.isFinishing());
	}
}
