/*
 * Shared base for Robolectric tests that run the real activities against the local API server. The
 * server starts once per test class. Before each test, the server data, both payment SDK paid
 * flags and ShareSDK's list of shares are reset, so every test starts from the same state. Helpers
 * open activities, follow the Intent an activity started, click and type into views, and read
 * texts and toasts. waitFor pumps the main looper while it polls, because server answers are
 * produced on other threads and reach the screens only through that looper.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.ui.activity.user.FitnessUserLoginActivity;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.fitnessconverge.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import cn.sharesdk.framework.ShareSDK;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Drives the real activities against the API server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * USER has a profile and partners on the server, NEW_USER starts without a profile, and login
	 * types PASSWORD for either.
	 */
	protected static final String USER = "13800000001";
	protected static final String NEW_USER = "13800000002";
	protected static final String PASSWORD = "123456";

	@BeforeClass
	public static void server() {
		ApiServer.start();
	}

	@Before
	public void fresh() {
		// Orders, favourites and profiles changed by one test would otherwise leak into the next.
		// Both payment flags start unpaid, so a payment is answered as cancelled unless a test
		// sets its flag.
		ApiServer.reset();
		WXAPIFactory.setPaid(false);
		PayTask.setPaid(false);
		ShareSDK.getShared().clear();
	}

	/** Runs the main looper (and its clock) until the condition holds; answers come on Volley's threads. */
	protected static void waitFor(BooleanSupplier ok) {
		// The limit is 15 seconds of real time. Each pass advances the looper by 50 ms of emulated
		// time, then sleeps 10 ms of real time so the network threads can deliver.
		long end = System.currentTimeMillis() + 15000;
		while (!ok.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			idle(50);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static <A extends Activity> A open(Class<A> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <A extends Activity> A open(Class<A> cls) {
		return open(cls, new Intent());
	}

	/** The activity that {@code from} started last, checked to be of the class expected, brought up. */
	protected static <A extends Activity> A next(Activity from, Class<A> expected) {
		// Robolectric removes the recorded Intent when it hands it out, so a later call on the
		// same activity returns the next one or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return open(expected, intent);
	}

	protected static String nextStarted(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Returns null both when nothing was started and when the Intent has no explicit
		// component, so callers can assert on the class name without a null check.
		return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// performClick returns false for a view with no click listener, so this assertion fails on
		// a button that does nothing.
		assertTrue(v.performClick());
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Fails when a request that starts so reached the server over plain HTTP. */
	protected static void assertNotInClear(String request) {
		// Each request the server got over plain HTTP is checked by prefix, so a request string
		// covers every query that follows it.
		for (String sent : ApiServer.sentInClear()) {
			assertFalse(sent, sent.startsWith(request));
		}
	}

	/** Signs in through the login screen, as a user would. */
	protected static void login(String mobile) {
		FitnessUserLoginActivity login = open(FitnessUserLoginActivity.class);
		type(login, R.id.user_login_name_id, mobile);
		type(login, R.id.user_login_pwwd_id, PASSWORD);
		click(login, R.id.user_login_click_id);
		// The login screen finishes itself on a successful answer, so waiting for isFinishing
		// keeps the stored login flag from being read too early.
		waitFor(login::isFinishing);
		assertTrue(SharedPreferencesUtil.getInstance().getIsLogin());
	}
}
