/*
 * Exercises the account flows against ApiServer: login, registration and password reset with SMS
 * codes read back through ApiServer.smsCode, password change, profile editing, avatar picking,
 * cropping and upload, and the expired-token redirect. State is checked through the
 * SharedPreferencesUtil singleton PREFS and through the raw fitness_converge preferences file from
 * kept(), whose values must not include a typed password. signIn and code are the shared steps:
 * signIn returns as soon as the login screen finishes or a new toast shows, leaving the caller to
 * assert which one happened. Results between activities are handed over by hand with
 * receiveResult.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.app.ui.activity.MainActivity;
import com.app.ui.activity.setting.FitnessSettingMainActivity;
import com.app.ui.activity.user.FitnessUserChangeActivity;
import com.app.ui.activity.user.FitnessUserForgetActivity;
import com.app.ui.activity.user.FitnessUserInfoActivity;
import com.app.ui.activity.user.FitnessUserLoginActivity;
import com.app.ui.activity.user.FitnessUserRegisterActivity;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.fitnessconverge.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import apiserver.ApiServer;

/** Login, register, password reset and change, profile, avatar and the expired session. */
public class UserTest extends AppTestBase {

	/**
	 * Fetched once when the class loads; the tests read and set login flag, token and profile
	 * fields through it.
	 */
	private static final SharedPreferencesUtil PREFS = SharedPreferencesUtil.getInstance();

	/** What the app keeps in its preferences file. */
	private static Map<String, ?> kept() {
		// getAll gives every key and value of the app's private fitness_converge file, so a
		// password is looked for among the values whatever key might hold it.
		return RuntimeEnvironment.getApplication().getSharedPreferences("fitness_converge", Context.MODE_PRIVATE).getAll();
	}

	/** Fills the login screen and waits for the server's answer (the screen closes or a toast shows). */
	private static FitnessUserLoginActivity signIn(String mobile, String password) {
		FitnessUserLoginActivity login = open(FitnessUserLoginActivity.class);
		type(login, R.id.user_login_name_id, mobile);
		type(login, R.id.user_login_pwwd_id, password);
		// The count is taken before the click, so only a toast raised after it ends the wait; an
		// older toast still in the list would otherwise end it at once.
		int shown = ShadowToast.shownToastCount();
		click(login, R.id.user_login_click_id);
		// Either outcome ends the wait, so a wrong password (toast, screen stays) returns as
		// quickly as a success (screen finishes).
		waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > shown);
		return login;
	}

	/** Asks for the SMS code on a register/forget screen and types it in with the password. */
	private static void code(Activity a, String mobile, String password) {
		type(a, R.id.register_txt_1, mobile);
		click(a, R.id.user_register_code_id);
		// The code is read from ApiServer only after the success toast, once the request has been
		// answered.
		waitFor(() -> "获取成功，请注意查收短信！".equals(toast()));
		// The register and forget screens share these ids: register_txt_1 for the mobile,
		// register_txt_2 for the code, register_txt_3 for the password.
		type(a, R.id.register_txt_2, ApiServer.smsCode(mobile));
		type(a, R.id.register_txt_3, password);
	}

	@Test
	public void loginKeepsTokenAndProfile() {
		FitnessUserLoginActivity login = signIn(USER, PASSWORD);
		// signIn may have returned on a toast alone, so finishing is awaited again before the
		// stored state is checked.
		waitFor(login::isFinishing);
		assertEquals("登录成功！", toast());
		assertTrue(PREFS.getIsLogin());
		// The stored token must be 32 characters, and the stored profile must hold the name and ID
		// number of USER.
		assertEquals(32, PREFS.getToken().length());
		assertEquals("张小明", PREFS.getUserInfoName());
		assertEquals("440301199001011234", PREFS.getUserInfoNumber());
		// The password typed at login must not be among the stored values.
		assertFalse(kept().containsValue(PASSWORD));
		assertNotInClear("GET /User?mobile=");
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		FitnessUserLoginActivity empty = open(FitnessUserLoginActivity.class);
		// With both fields empty, the required-fields toast comes straight from the click, with no
		// wait.
		click(empty, R.id.user_login_click_id);
		assertEquals("内容都必填哦！", toast());
		// 654321 is not USER's password here, so signIn returns on the error toast while the
		// screen stays open and the login flag stays false.
		FitnessUserLoginActivity login = signIn(USER, "654321");
		assertEquals("密码错误", toast());
		assertFalse(login.isFinishing());
		assertFalse(PREFS.getIsLogin());
	}

	@Test
	public void registerWithTheSmsCodeThenLogsIn() {
		FitnessUserLoginActivity login = open(FitnessUserLoginActivity.class);
		click(login, R.id.user_register_click_id);
		// Register is started for a result; its intent is kept, so register's result can later be
		// fed back to login with receiveResult.
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		FitnessUserRegisterActivity register = open(FitnessUserRegisterActivity.class, started.intent);
		code(register, "13800000009", "abcdef");
		Button send = register.findViewById(R.id.user_register_code_id);
		String shown = send.getText().toString();
		// One second after the code is sent, the button shows a countdown ending in s重发 and is
		// disabled; after 60000 more it reads 获取验证码 again and is enabled.
		idle(1000);
		assertNotEquals(shown, send.getText().toString());
		assertTrue(send.getText().toString().endsWith("s重发"));
		assertFalse(send.isEnabled());
		idle(60000);
		assertEquals("获取验证码", send.getText().toString());
		assertTrue(send.isEnabled());
		String sms = ApiServer.smsCode("13800000009");
		// Prefixing 0 makes the code wrong, e.g. 1234 becomes 01234, and the server must answer
		// 验证码错误或已失效 before the right code is tried.
		type(register, R.id.register_txt_2, "0" + sms);
		click(register, R.id.user_register_click_id);
		waitFor(() -> "验证码错误或已失效".equals(toast()));
		type(register, R.id.register_txt_2, sms);
		click(register, R.id.user_register_click_id);
		waitFor(register::isFinishing);
		assertEquals("注册成功赶紧去登录吧！", toast());
		// The new password abcdef must not be stored in the preferences after registering.
		assertFalse(kept().containsValue("abcdef"));
		assertNotInClear("POST /User");
		// Hands register's result code and intent back to login, which then signs the new account
		// in by itself: it finishes, the login flag is set and the user name is the registered
		// mobile.
		shadowOf(login).receiveResult(started.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		waitFor(login::isFinishing);
		assertTrue(PREFS.getIsLogin());
		assertEquals("13800000009", PREFS.getUserName());
	}

	@Test
	public void resetPasswordWithTheCodeThenTheNewOneLogsIn() {
		FitnessUserLoginActivity login = open(FitnessUserLoginActivity.class);
		click(login, R.id.user_forget_pawd_click_id);
		FitnessUserForgetActivity forget = next(login, FitnessUserForgetActivity.class);
		// The reset sets USER's password to 654321, so the final signIn with it must finish the
		// screen.
		code(forget, USER, "654321");
		click(forget, R.id.user_register_click_id);
		waitFor(forget::isFinishing);
		assertEquals("密码重置成功，赶紧去登录吧！", toast());
		assertNotInClear("PUT /User/Reset");
		assertTrue(signIn(USER, "654321").isFinishing());
	}

	@Test
	public void changePasswordFromSettings() {
		login(USER);
		FitnessSettingMainActivity settings = open(FitnessSettingMainActivity.class);
		click(settings, R.id.change_passwd_id);
		FitnessUserChangeActivity change = next(settings, FitnessUserChangeActivity.class);
		// Old password 000000 is wrong and the confirm abcdeg differs from abcdef: the mismatch is
		// caught first, with no wait, and the wrong old password only after a server answer, hence
		// the waitFor.
		type(change, R.id.register_txt_1, "000000");
		type(change, R.id.register_txt_2, "abcdef");
		type(change, R.id.register_txt_3, "abcdeg");
		click(change, R.id.user_register_click_id);
		assertEquals("两次密码不一致，请重新输入！", toast());
		type(change, R.id.register_txt_3, "abcdef");
		click(change, R.id.user_register_click_id);
		waitFor(() -> "原密码错误".equals(toast()));
		type(change, R.id.register_txt_1, PASSWORD);
		click(change, R.id.user_register_click_id);
		waitFor(change::isFinishing);
		assertEquals("更改成功，赶紧去登录吧！", toast());
		assertNotInClear("PUT /User/ChangePassword");
		assertTrue(signIn(USER, "abcdef").isFinishing());
	}

	@Test
	public void profileIsShownEditedCheckedAndSaved() {
		login(USER);
		// closed while its request runs: the progress dialog goes with the screen
		synchronized (ApiServer.class) {
			// setup runs create, start and resume, so the screen's profile request is sent and its
			// progress dialog must be showing.
			ActivityController<FitnessUserInfoActivity> gone = Robolectric.buildActivity(FitnessUserInfoActivity.class).setup();
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			// Taking the screen down through pause, stop and destroy must dismiss that dialog too.
			gone.pause().stop().destroy();
			assertFalse(progress.isShowing());
		}
		MainActivity main = open(MainActivity.class);
		click(main, R.id.rbThree);
		idle(100);
		click(main, R.id.center_uname_root_click_id);
		FitnessUserInfoActivity info = next(main, FitnessUserInfoActivity.class);
		// The name is filled by the server's answer, so it is awaited; the other fields are then
		// expected to be filled as well.
		waitFor(() -> text(info, R.id.edit_1).equals("张小明"));
		assertEquals("男", text(info, R.id.edit_2));
		assertEquals("身份证", text(info, R.id.edit_3));
		assertEquals("175", text(info, R.id.edit_10));
		assertEquals("2012-07-01", text(info, R.id.edit_16));
		idle(400);
		// The title's right button switches to edit mode: save and the gender and ID-type pickers
		// appear, and the plain gender text edit_2 is hidden.
		click(info, R.id.app_title_right_root);
		assertEquals(View.VISIBLE, info.findViewById(R.id.user_info_click_id).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.select_user_gen_click_root_id).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.select_user_type_click_root_id).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.edit_2).getVisibility());
		// A 7-digit mobile, 1380000, is refused with 手机号不正确！
		type(info, R.id.edit_5, "1380000");
		click(info, R.id.user_info_click_id);
		assertEquals("手机号不正确！", toast());
		// edit_5 still holds the bad mobile when the name is emptied, yet the name toast shows, so
		// the name is checked before the mobile.
		type(info, R.id.edit_1, "");
		click(info, R.id.user_info_click_id);
		assertEquals("姓名必填哦！", toast());
		type(info, R.id.edit_1, "张大明");
		type(info, R.id.edit_4, "440301199001015678");
		type(info, R.id.edit_5, "13800000003");
		((Spinner) info.findViewById(R.id.select_user_gen_click_id)).setSelection(1);
		((Spinner) info.findViewById(R.id.select_user_type_click_id)).setSelection(1);
		// With picker index 1 for both, saving stores 护照 as the ID type, shows 女 as gender and
		// leaves edit mode (save hidden again).
		click(info, R.id.user_info_click_id);
		waitFor(() -> "修改成功！".equals(toast()));
		assertEquals("护照", PREFS.getUserInfoType());
		assertEquals(View.GONE, info.findViewById(R.id.user_info_click_id).getVisibility());
		assertEquals("女", text(info, R.id.edit_2));
		assertEquals("440301199001015678", PREFS.getUserInfoNumber());
		// A freshly opened profile screen must show the saved name, gender and mobile.
		FitnessUserInfoActivity again = open(FitnessUserInfoActivity.class);
		waitFor(() -> text(again, R.id.edit_1).equals("张大明"));
		assertEquals("女", text(again, R.id.edit_2));
		assertEquals("13800000003", text(again, R.id.edit_5));
	}

	/** The image the picker or camera would leave behind. */
	private static void writeImage(Uri uri) throws Exception {
		// getPath reads only the path part of the Uri, so this works for file Uris; parent
		// directories are created first, since the target may be in a folder that does not exist
		// yet.
		File f = new File(uri.getPath());
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A 300 by 300 ARGB_8888 bitmap compressed to PNG at quality 100, so the file holds a
			// decodable image.
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Crops what the last step gave, uploads it and waits for the new face to show. */
	private static String cropAndUpload(MainActivity main) throws Exception {
		// The old face value is kept so the wait below ends only once the upload has changed it.
		String before = PREFS.getUserFace();
		IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The image is written where the crop intent's EXTRA_OUTPUT points, standing for the crop
		// result, before RESULT_OK is delivered with an empty intent.
		writeImage(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		waitFor(() -> !PREFS.getUserFace().equals(before));
		// The face image view's tag must equal the stored face value.
		assertEquals(PREFS.getUserFace(), main.findViewById(R.id.user_face_img_id).getTag());
		return PREFS.getUserFace();
	}

	@Test
	public void newAvatarIsPickedOrTakenCroppedAndUploaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = open(MainActivity.class);
		click(main, R.id.rbThree);
		idle(100);
		// While logged out, tapping the face starts the login screen instead of the chooser.
		click(main, R.id.user_face_img_id);
		assertEquals(FitnessUserLoginActivity.class.getName(), nextStarted(main));
		login(USER);
		click(main, R.id.user_face_img_id);
		// After login the tap shows a chooser: item 0 is 从相册选择 (gallery), item 1 is 拍照 (camera).
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("从相册选择", chooser.getListView().getAdapter().getItem(0));
		assertEquals("拍照", chooser.getListView().getAdapter().getItem(1));
		shadowOf(chooser).clickOnItem(0);
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		// The gallery request is a wrapper intent whose EXTRA_INTENT carries the
		// ACTION_GET_CONTENT intent.
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		File picked = new File(main.getCacheDir(), "picked.png");
		writeImage(Uri.fromFile(picked));
		// The picked file's Uri comes back as the result data, and cropping then starts from it.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The uploaded face value starts with face/1-.
		assertTrue(cropAndUpload(main).startsWith("face/1-"));

		click(main, R.id.user_face_img_id);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The camera request carries its own EXTRA_OUTPUT Uri; the image is written there and
		// RESULT_OK comes back with a null intent.
		IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		writeImage(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertNotNull(cropAndUpload(main));
	}

	@Test
	public void expiredTokenOpensTheLoginScreen() {
		// A stale token with the login flag still set: the profile screen must finish, show 请先登录
		// and start FitnessUserLoginActivity.
		PREFS.setToken("expired");
		PREFS.setIsLogin(true);
		FitnessUserInfoActivity info = open(FitnessUserInfoActivity.class);
		waitFor(info::isFinishing);
		assertEquals("请先登录", toast());
		assertEquals(FitnessUserLoginActivity.class.getName(), nextStarted(info));
	}
}
