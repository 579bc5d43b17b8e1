/*
 * Tests booking from start to finish: choosing partners for course 101, adding, editing and
 * deleting partners, the order confirmation, the order screen with cancel and three payment modes,
 * and the user's order list. Screens are chained by taking the Intent each activity started and
 * building the next activity from it, so the extras the app passes along are checked as well.
 * Lists are read as on-screen rows, where position 0 is the pull header. Orders are checked on the
 * server as well, by fetching them over HTTP with the signed-in user's token.
 */
package com.app;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.bean.course.FitnessCourseDetailBean;
import com.app.bean.partner.FitnessAddPartnerRequest;
import com.app.ui.activity.MainActivity;
import com.app.ui.activity.course.FitnessCourseDetailActivity;
import com.app.ui.activity.order.FitnessOrderConfirmActivity;
import com.app.ui.activity.order.FitnessOrderDetailActivity;
import com.app.ui.activity.partner.FitnessAddPartnerActivity;
import com.app.ui.activity.partner.FitnessSelectPartnerMainActivity;
import com.app.ui.activity.user.FitnessUserInfoActivity;
import com.app.ui.activity.user.FitnessUserOrderActivity;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.fitnessconverge.R;
import com.csh.fitnessconverge.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Partners, the order's confirmation, the order screen with its payments, and my orders. */
public class BookingTest extends AppTestBase {

	private static ListView list(Activity a) {
		return a.findViewById(R.id.app_listview);
	}

	/** The on-screen row at a list position (0 is the pull header). */
	private static View row(ListView list, int position) {
		// getChildAt counts only visible children, so the adapter position is shifted by the first
		// visible one. For example, position 3 is child 3 when the first visible is 0, and child 1
		// when it is 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Course 101's 报名 of a signed-in user with a profile: the partner choice. */
	private static ActivityController<FitnessSelectPartnerMainActivity> signUp(FitnessCourseDetailActivity course, int rows) {
		// With a signed-in user who has a profile, 报名 starts the partner screen directly, with no
		// dialog in between.
		click(course, R.id.course_bm_click_id);
		Intent in = shadowOf(course).getNextStartedActivity();
		assertEquals(FitnessSelectPartnerMainActivity.class.getName(), in.getComponent().getClassName());
		ActivityController<FitnessSelectPartnerMainActivity> c = Robolectric.buildActivity(FitnessSelectPartnerMainActivity.class, in).setup();
		// The partner list has two header views, and both are children. So rows + 2 children (4
		// for two partners) shows the server's partner answer has arrived.
		waitFor(() -> list(c.get()).getHeaderViewsCount() == 2 && list(c.get()).getChildCount() == rows + 2);
		return c;
	}

	private static CheckBox tick(ListView list, int position) {
		return row(list, position).findViewById(R.id.select_partner_item_check_id);
	}

	private static void check(ListView list, int position) {
		tick(list, position).setChecked(true);
	}

	@SuppressWarnings("unchecked")
	private static List<FitnessAddPartnerRequest> chosen(Intent in) {
		// The chosen people arrive as a serialized HashMap whose key "data" holds the list. The
		// cast is unchecked because extras are untyped.
		return ((HashMap<String, List<FitnessAddPartnerRequest>>) in.getSerializableExtra("data")).get("data");
	}

	@Test
	public void partnerChoiceTakesTheCheckedPeopleToTheConfirmation() {
		login(USER);
		ActivityController<FitnessSelectPartnerMainActivity> c = signUp(CourseTest.course("101"), 2);
		FitnessSelectPartnerMainActivity s = c.get();
		ListView list = list(s);
		// Row 1 is the user's own row, and rows 2 and 3 are the two partners from the server, each
		// showing a name and a document type.
		assertEquals("张小明", text(row(list, 1), R.id.select_partner_item_name_id));
		assertEquals("护照", text(row(list, 3), R.id.select_partner_item_type_id));
		// a reload (as after adding a partner) rebuilds the own row unticked, and the choice follows it
		check(list, 1);
		c.pause().resume();
		waitFor(() -> !tick(list, 1).isChecked());
		click(s, R.id.select_partner_next_click_id);
		// After the reload has dropped the own row's tick, nothing is chosen, so the next button
		// only shows a toast and starts nothing.
		assertEquals("请选择小伙伴！", toast());

		check(list, 1);
		check(list, 3);
		click(s, R.id.select_partner_next_click_id);
		Intent in = shadowOf(s).getNextStartedActivity();
		assertEquals(FitnessOrderConfirmActivity.class.getName(), in.getComponent().getClassName());
		List<FitnessAddPartnerRequest> people = chosen(in);
		// Ticking rows 1 and 3 gives two people in list order: the own row first, with the ID
		// own-1, then the second partner.
		assertEquals(2, people.size());
		assertEquals("own-1", people.get(0).getID());
		assertEquals("王磊", people.get(1).getName());
		// The course detail travels alongside the chosen people, so the confirmation can show and
		// price the course.
		assertEquals("101", ((FitnessCourseDetailBean) in.getSerializableExtra("detail")).getID());
	}

	@Test
	public void signUpWithoutProfileLeadsToItThenBooksTheUserAlone() {
		login(NEW_USER);
		FitnessCourseDetailActivity course = CourseTest.course("101");
		click(course, R.id.course_bm_click_id);
		// Without a profile, 报名 shows this dialog instead of the partner screen. Its negative
		// button leads to the profile form.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("请完善个人信息后再进行报名操作", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets the button's click and the dialog's dismissal run before the started Intent is
		// read.
		idle(100);
		FitnessUserInfoActivity info = next(course, FitnessUserInfoActivity.class);
		// The profile form fills in asynchronously, and the gender field reading 男 marks its
		// answer as shown.
		waitFor(() -> "男".equals(text(info, R.id.edit_2)));
		click(info, R.id.app_title_right_root);
		type(info, R.id.edit_1, "赵新");
		type(info, R.id.edit_4, "440301199505050000");
		type(info, R.id.edit_5, NEW_USER);
		type(info, R.id.edit_9, "深圳市福田区");
		click(info, R.id.user_info_click_id);
		// The save reports back only by toast, so the test waits for it before signing up again
		// with the new profile.
		waitFor(() -> "修改成功！".equals(toast()));

		// no partners: only the own row, which alone is a choice
		FitnessSelectPartnerMainActivity s = signUp(course, 0).get();
		check(list(s), 1);
		click(s, R.id.select_partner_next_click_id);
		FitnessOrderConfirmActivity confirm = next(s, FitnessOrderConfirmActivity.class);
		// A single child in the partner container and a total of 399.0 for one person: the total
		// is the price times the number of people.
		assertEquals(1, ((ViewGroup) confirm.findViewById(R.id.add_parnter_root_id)).getChildCount());
		assertEquals("订单总价：399.0", text(confirm, R.id.course_detail_price_id));
	}

	/** 我的 → 我的小伙伴: the partner list in management mode. */
	private static ActivityController<FitnessSelectPartnerMainActivity> manage(int rows) {
		MainActivity main = open(MainActivity.class);
		// rbThree is the 我的 tab. The idle lets the tab switch run before its shortcut is clicked.
		click(main, R.id.rbThree);
		idle(100);
		click(main, R.id.center_pxpartner_click_id);
		ActivityController<FitnessSelectPartnerMainActivity> c = Robolectric
				.buildActivity(FitnessSelectPartnerMainActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		// Unlike signUp, this waits only on the child count, rows + 2. In management mode the two
		// header rows still count as children.
		waitFor(() -> list(c.get()).getChildCount() == rows + 2);
		return c;
	}

	@Test
	public void partnerManagementDeletesAndOpensRowsForEditing() {
		login(USER);
		FitnessSelectPartnerMainActivity s = manage(2).get();
		ListView list = list(s);
		// In management mode both the next button and each row's tick are hidden.
		assertEquals(View.GONE, s.findViewById(R.id.select_partner_next_click_id).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.select_partner_item_check_id).getVisibility());
		// The row's menu deletes the partner at position 2. Three children (one fewer) show the
		// list reloaded, and the former row 3 moves up to position 2.
		row(list, 2).findViewById(R.id.ll_menu).performClick();
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("王磊", text(row(list, 2), R.id.select_partner_item_name_id));

		// A row click in management mode opens the partner form for editing, with type 1 and the
		// partner's id as extras.
		list.performItemClick(row(list, 2), 2, 0);
		Intent edit = shadowOf(s).getNextStartedActivity();
		assertEquals(FitnessAddPartnerActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(1, edit.getIntExtra("type", 0));
		assertEquals("p2", edit.getStringExtra("id"));
		// The title's right button opens the same form for adding. Only the started class is
		// checked here.
		click(s, R.id.app_title_right_root);
		assertEquals(FitnessAddPartnerActivity.class.getName(), nextStarted(s));
	}

	@Test
	public void addAndEditAPartner() {
		login(USER);
		ActivityController<FitnessSelectPartnerMainActivity> c = manage(2);
		ListView list = list(c.get());
		click(c.get(), R.id.app_title_right_root);
		FitnessAddPartnerActivity add = next(c.get(), FitnessAddPartnerActivity.class);
		type(add, R.id.add_partner_1, "陈杰");
		// With only a name filled in, the form refuses to submit and shows a toast.
		click(add, R.id.partner_add_click_id);
		assertEquals("内容必填", toast());
		type(add, R.id.add_partner_2, "13900000013");
		type(add, R.id.add_partner_3, "E7654321");
		((Spinner) add.findViewById(R.id.select_user_type_click_id)).setSelection(1);
		((RadioGroup) add.findViewById(R.id.radioGroup1)).check(R.id.radioGroupButton1);
		// Spinner position 1 and the first radio button are set here so that the edit form can
		// later prove they were saved.
		click(add, R.id.partner_add_click_id);
		// The form finishes itself on the server's success answer, and the toast is read after
		// that.
		waitFor(add::isFinishing);
		assertEquals("添加成功！", toast());
		// Pausing and resuming reloads the list. The new partner is the fifth child, at position
		// 4, after the two header rows and the two existing partners.
		c.pause().resume();
		waitFor(() -> list.getChildCount() == 5);
		assertEquals("陈杰", text(row(list, 4), R.id.select_partner_item_name_id));

		list.performItemClick(row(list, 4), 4, 0);
		FitnessAddPartnerActivity edit = next(c.get(), FitnessAddPartnerActivity.class);
		// The edit form loads the partner asynchronously, so the name appearing marks the other
		// fields as filled too.
		waitFor(() -> text(edit, R.id.add_partner_1).equals("陈杰"));
		assertEquals("E7654321", text(edit, R.id.add_partner_3));
		assertEquals(1, ((Spinner) edit.findViewById(R.id.select_user_type_click_id)).getSelectedItemPosition());
		assertEquals(R.id.radioGroupButton1, ((RadioGroup) edit.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
		type(edit, R.id.add_partner_1, "陈杰明");
		click(edit, R.id.partner_add_click_id);
		waitFor(edit::isFinishing);
		c.pause().resume();
		// An edit changes the name in place at row 4 and adds nothing, so the child count stays 5.
		waitFor(() -> text(row(list, 4), R.id.select_partner_item_name_id).equals("陈杰明"));
		assertEquals(5, list.getChildCount());
	}

	/**
	 * Builds a confirmation Intent directly, without the partner screen: course 101 at price 399
	 * and one person per id, with the id also used as the name. The extras have the same shape the
	 * partner choice sends.
	 */
	private static Intent confirmation(String... partners) {
		FitnessCourseDetailBean course = new FitnessCourseDetailBean();
		course.setID("101");
		course.setTitle("零基础减脂训练营");
		course.setPrice(399);
		HashMap<String, List<FitnessAddPartnerRequest>> data = new HashMap<>();
		data.put("data", new ArrayList<>());
		for (String id : partners) {
			FitnessAddPartnerRequest p = new FitnessAddPartnerRequest();
			p.setID(id);
			p.setName(id);
			data.get("data").add(p);
		}
		return new Intent().putExtra("data", data).putExtra("detail", course);
	}

	@Test
	public void confirmationTotalsSendsInvoiceAndModeAndOpensTheOrder() throws Exception {
		// Before any login, confirming only shows a toast and starts the profile form; no order is
		// placed.
		FitnessOrderConfirmActivity none = open(FitnessOrderConfirmActivity.class, confirmation("p1"));
		click(none, R.id.order_confirm_click_id);
		assertEquals("请填写个人信息！", toast());
		assertEquals(FitnessUserInfoActivity.class.getName(), nextStarted(none));

		login(USER);
		FitnessSelectPartnerMainActivity s = signUp(CourseTest.course("101"), 2).get();
		check(list(s), 1);
		// Ticks the own row and the first partner, so two people are booked.
		check(list(s), 2);
		click(s, R.id.select_partner_next_click_id);
		FitnessOrderConfirmActivity c = next(s, FitnessOrderConfirmActivity.class);
		assertEquals("零基础减脂训练营", text(c, R.id.order_detail_title_id));
		// adding partners from here opens the partner management
		click(c, R.id.course_add_click_id);
		assertEquals(1, shadowOf(c).getNextStartedActivity().getIntExtra("type", 0));
		// Two people at 399 give 798.0. The total is printed as a double.
		assertEquals("订单总价：798.0", text(c, R.id.course_detail_price_id));
		// Child 1 of the partner container is the second person, which is the first partner ticked
		// after the own row.
		assertEquals("李华", text(((ViewGroup) c.findViewById(R.id.add_parnter_root_id)).getChildAt(1), R.id.select_partner_item_name_id));
		((RadioButton) c.findViewById(R.id.radioGroupButton0)).setChecked(true);
		// Choosing radioGroupButton0 shows the invoice block, where the heading is then typed.
		assertEquals(View.VISIBLE, c.findViewById(R.id.order_main_fb_root_id).getVisibility());
		type(c, R.id.order_main_head_id, "健身汇科技");
		((RadioButton) c.findViewById(R.id.pay_radio_2_id)).setChecked(true);
		click(c, R.id.order_confirm_click_id);
		// The confirmation finishes once the server has created the order, then starts the order
		// screen with the new id as an extra.
		waitFor(c::isFinishing);
		String id = next(c, FitnessOrderDetailActivity.class).getIntent().getStringExtra("id");

		String order = serverOrder(id);
		// Plain substring checks on the server's JSON: pay_radio_2 was stored as Mode 1, along
		// with the invoice flag, the heading and the total 798.0.
		assertTrue(order, order.contains("\"Mode\":1") && order.contains("\"Invoice\":true") && order.contains("\"Heading\":\"健身汇科技\"")
				&& order.contains("\"Total\":798.0"));
	}

	/** The order as the server keeps it. */
	private static String serverOrder(String id) throws Exception {
		// Reads the order straight from the server rather than through the app, sending the saved
		// token as "Token " plus its value. readAllBytes needs Java 9 or later.
		HttpURLConnection get = (HttpURLConnection) new URL("http://api.appserver.example/Order/" + id).openConnection();
		get.setRequestProperty("Authorization", "Token " + SharedPreferencesUtil.getInstance().getToken());
		return new String(get.getInputStream().readAllBytes(), UTF_8);
	}

	/** A new order of course 101 for 李华, paid by the given mode's radio. */
	private static FitnessOrderDetailActivity order(int payRadio) {
		// Uses the prebuilt confirmation with one person, so every order made here totals 399.
		FitnessOrderConfirmActivity c = open(FitnessOrderConfirmActivity.class, confirmation("p1"));
		((RadioButton) c.findViewById(payRadio)).setChecked(true);
		click(c, R.id.order_confirm_click_id);
		waitFor(c::isFinishing);
		FitnessOrderDetailActivity d = next(c, FitnessOrderDetailActivity.class);
		// The status text stays empty until the order's detail answer arrives, so a non-empty
		// status means the screen is filled.
		waitFor(() -> !text(d, R.id.order_detail_zt_id).isEmpty());
		return d;
	}

	@Test
	public void orderShowsItsDetailAndCancelsOnce() {
		login(USER);
		FitnessOrderDetailActivity d = order(R.id.pay_radio_1_id);
		assertEquals("零基础减脂训练营", text(d, R.id.order_detail_title_id));
		assertEquals("订单总额：399.0元", text(d, R.id.order_detail_price_id));
		assertEquals("待支付", text(d, R.id.order_detail_zt_id));
		assertEquals("张小明", text(d, R.id.order_detail_name_id));
		assertEquals("深圳市南山区科技园1号", text(d, R.id.order_detail_dz_id));
		assertEquals("李华", text(d, R.id.select_partner_item_name_id));
		// An unpaid order shows the pay button.
		assertEquals(View.VISIBLE, d.findViewById(R.id.order_detial_play_id).getVisibility());
		// A second screen on the same order, opened while the order is still unpaid, keeps its
		// cancel button for use after the first cancel.
		FitnessOrderDetailActivity stale = open(FitnessOrderDetailActivity.class, d.getIntent());

		click(d, R.id.order_detial_cancal_id);
		// The screen finishes itself when the cancel succeeds.
		waitFor(d::isFinishing);
		assertEquals("订单取消成功！", toast());
		FitnessOrderDetailActivity again = open(FitnessOrderDetailActivity.class, d.getIntent());
		waitFor(() -> "已取消订单".equals(text(again, R.id.order_detail_zt_id)));
		// A reopened cancelled order hides its whole bottom button bar.
		assertEquals(View.GONE, again.findViewById(R.id.order_detail_buttom_root_id).getVisibility());
		// a screen opened before the cancel: the server refuses a second one
		click(stale, R.id.order_detial_cancal_id);
		waitFor(() -> "订单不是待支付状态".equals(toast()));
	}

	/** Pays by WeChat: WeChat answers by starting the app's WXPayEntryActivity, which tells the order screen. */
	private static void weChat(FitnessOrderDetailActivity d) {
		click(d, R.id.order_detial_play_id);
		// The one-element array lets the lambda keep the Intent it polled, because a local
		// variable captured by a lambda must be effectively final.
		Intent[] started = new Intent[1];
		// The WeChat entry Intent is started asynchronously after the pay click, so it is polled
		// rather than read once.
		waitFor(() -> (started[0] = shadowOf(d).getNextStartedActivity()) != null);
		assertEquals(WXPayEntryActivity.class.getName(), started[0].getComponent().getClassName());
		// Building the entry activity delivers WeChat's answer. Idle then lets the resulting
		// broadcast reach the order screen.
		Robolectric.buildActivity(WXPayEntryActivity.class, started[0]).setup();
		idle(100);
	}

	@Test
	public void weChatPayIsCancelledOrConfirmedToTheServer() {
		login(USER);
		FitnessOrderDetailActivity d = order(R.id.pay_radio_2_id);
		// a screen destroyed without finishing (as on rotation) no longer listens for the answer
		Robolectric.buildActivity(FitnessOrderDetailActivity.class, d.getIntent()).setup().pause().stop().destroy();
		// Exactly one receiver is registered for the pay broadcast: the destroyed screen removed
		// its own, and only d remains.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("com.app.ui.activity.order.payBroadcastReceiver")).size());
		// With WeChat's flag still unpaid, the answer is a cancel.
		weChat(d);
		assertEquals("取消支付！", toast());
		WXAPIFactory.setPaid(true);
		// Once the flag is paid, the same path reports success, the status turns to 已支付 and the
		// buttons are hidden.
		weChat(d);
		assertEquals("支付成功！", toast());
		waitFor(() -> "已支付".equals(text(d, R.id.order_detail_zt_id)));
		assertEquals(View.GONE, d.findViewById(R.id.order_detail_buttom_root_id).getVisibility());
	}

	@Test
	public void alipayIsCancelledOrNotifiesTheServerAndReloadsTheOrderPaid() throws Exception {
		login(USER);
		FitnessOrderDetailActivity d = order(R.id.pay_radio_1_id);
		click(d, R.id.order_detial_play_id);
		// With PayTask unpaid, the cancel is shown as a toast and the server's order keeps Status
		// 0.
		waitFor(() -> "支付已取消".equals(toast()));
		assertTrue(serverOrder(d.getIntent().getStringExtra("id")).contains("\"Status\":0"));
		PayTask.setPaid(true);
		// With PayTask paid, the screen notifies the server, which sets Status 1, and the reloaded
		// order shows as paid.
		click(d, R.id.order_detial_play_id);
		waitFor(() -> "已支付".equals(text(d, R.id.order_detail_zt_id)));
		assertEquals(View.GONE, d.findViewById(R.id.order_detail_buttom_root_id).getVisibility());
		assertTrue(serverOrder(d.getIntent().getStringExtra("id")).contains("\"Status\":1"));
	}

	@Test
	public void onSiteOrderShowsTheBankInstead() {
		login(USER);
		FitnessOrderDetailActivity d = order(R.id.pay_radio_3_id);
		WebView bank = d.findViewById(R.id.order_detail_yh_info_id);
		// A pay_radio_3 order shows bank details in a WebView instead of a pay button. The HTML
		// arrives after the detail answer, so it is polled.
		waitFor(() -> shadowOf(bank).getLastLoadDataWithBaseURL() != null);
		assertTrue(CourseTest.html(bank).contains("招商银行深圳科技园支行"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.order_detail_yh_info_root_id).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.order_detial_play_id).getVisibility());
	}

	@Test
	public void myOrdersListNewestFirstAndOpenTheDetail() {
		login(USER);
		order(R.id.pay_radio_1_id);
		// Two orders are made, and the one made second is expected first in the list.
		String newest = order(R.id.pay_radio_3_id).getIntent().getStringExtra("id");
		MainActivity main = open(MainActivity.class);
		click(main, R.id.rbThree);
		idle(100);
		click(main, R.id.main_user_order_click_id);
		FitnessUserOrderActivity orders = next(main, FitnessUserOrderActivity.class);
		ListView list = list(orders);
		// A last visible position of 2 means the pull header and both orders have been laid out.
		waitFor(() -> list.getLastVisiblePosition() == 2);
		assertEquals("零基础减脂训练营", text(row(list, 1), R.id.user_order_txt_4));
		assertEquals("订单金额：399.0", text(row(list, 1), R.id.user_order_txt_6));
		// Row 2, the older order, is still unpaid.
		assertEquals("待支付", text(row(list, 2), R.id.user_order_txt_2));
		list.performItemClick(row(list, 1), 1, 0);
		// Clicking row 1 opens the newest order, passing its id as the extra.
		assertEquals(newest, shadowOf(orders).getNextStartedActivity().getStringExtra("id"));
	}
}
