/*
 * Drives the settings screen under Robolectric and checks what each row shows, starts or changes,
 * with the app answered by the ApiServer test server. settings() reaches the screen as a user
 * would, from MainActivity's rbThree tab. started() clicks a row and takes the intent that click
 * queued, so a target is checked without being launched unless a test opens it itself. The update
 * tests set ApiServer's latest version or update link before clicking. The download case compares
 * the saved APK byte for byte with the file under stubs/server/data/update, and login state is
 * read back through the SharedPreferencesUtil singleton.
 */
package com.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.app.ui.activity.MainActivity;
import com.app.ui.activity.setting.FitnessSettingFaceBackActivity;
import com.app.ui.activity.setting.FitnessSettingMainActivity;
import com.app.ui.activity.setting.FitnessUserProtocolActivity;
import com.app.ui.activity.user.FitnessUserLoginActivity;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.fitnessconverge.R;
import com.zenvelio.download.util.FileUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import apiserver.ApiServer;

/** Settings: version, phone, help pages, update check, logout/login; feedback. */
public class SettingsTest extends AppTestBase {

	/**
	 * Gives the tab switch 100 of idle time before main_center_setting_id is clicked; next then
	 * hands back the FitnessSettingMainActivity that second click started.
	 */
	private static FitnessSettingMainActivity settings() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.rbThree);
		idle(100);
		click(main, R.id.main_center_setting_id);
		return next(main, FitnessSettingMainActivity.class);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call yields the oldest start
	 * not yet read; if the click started nothing it gives null and the caller's getAction or
	 * getComponent throws.
	 */
	private static Intent started(FitnessSettingMainActivity s, int id) {
		click(s, id);
		return shadowOf(s).getNextStartedActivity();
	}

	@Test
	public void settingsShowVersionPhoneHelpPagesAndLogInOut() {
		login(USER);
		FitnessSettingMainActivity s = settings();
		// The version label is asserted at once, but the phone number is awaited with waitFor, so
		// it may arrive after the screen opens.
		assertEquals("V1.0.0", text(s, R.id.version_update_txt_id));
		waitFor(() -> text(s, R.id.setting_tel_id).equals("0755-12345678"));
		// The dial intent drops the dash from the shown number: 0755-12345678 becomes
		// tel:075512345678.
		Intent dial = started(s, R.id.setting_main_cal_root_id);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:075512345678", dial.getDataString());
		// getIntExtra falls back to 0 here, so a missing type extra fails against the expected 1.
		assertEquals(1, started(s, R.id.setting_abort_click_id).getIntExtra("type", 0));
		// The FAQ intent is handed to a real FitnessUserProtocolActivity; its WebView may get its
		// HTML through loadDataWithBaseURL later, so the shadow's last such call is awaited before
		// its data is searched for the question text.
		Intent faq = started(s, R.id.setting_question_click_id);
		FitnessUserProtocolActivity page = open(FitnessUserProtocolActivity.class, faq);
		WebView web = page.findViewById(R.id.news_detail_webview);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("如何取消订单"));
		assertEquals(FitnessSettingFaceBackActivity.class.getName(),
				started(s, R.id.setting_faceback_click_id).getComponent().getClassName());

		// While logged in, the login_user_id row reads 退出登录 and acts as the logout button.
		assertEquals("退出登录", text(s, R.id.login_user_id));
		click(s, R.id.login_user_id);
		// The confirm is an AppCompat AlertDialog, not android.app.AlertDialog, so it is taken
		// from ShadowDialog.getLatestDialog and cast; here its negative button is the one that
		// logs out.
		android.support.v7.app.AlertDialog out = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		out.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		// After logout the flag is cleared, and the same row reads 点击登录 and opens
		// FitnessUserLoginActivity.
		assertFalse(SharedPreferencesUtil.getInstance().getIsLogin());
		assertEquals("点击登录", text(s, R.id.login_user_id));
		assertEquals(FitnessUserLoginActivity.class.getName(),
				started(s, R.id.login_user_id).getComponent().getClassName());
	}

	@Test
	public void updateCheckDownloadsAndInstallsTheNewerVersion() throws Exception {
		// No login comes first, so the update check runs for a signed-out user.
		FitnessSettingMainActivity s = settings();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		click(s, R.id.setting_update_click_id);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本：V1.1.0", shadowOf(update).getTitle().toString());
		// In this dialog the negative button starts the download; the positive one is labelled 取消,
		// as aNewerPatchVersionIsOfferedButNotForced checks.
		update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// peekNextStartedActivity waits without consuming, so getNextStartedActivity can then take
		// the same intent.
		waitFor(() -> app.peekNextStartedActivity() != null);
		Intent install = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent must point at fitness.apk in FileUtils' default download dir, and
		// that file must match the served APK byte for byte.
		File apk = new File(FileUtils.getDefaultDownloadDir(s), "fitness.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/data/update/fitness.apk")), Files.readAllBytes(apk.toPath()));
		assertNotInClear("GET /Version");

		// With the latest version set to 1.0.0, the same version the screen shows, a second check
		// must end in the already-up-to-date toast.
		ApiServer.setLatestVersion("1.0.0");
		click(s, R.id.setting_update_click_id);
		waitFor(() -> "已经是最新版本了！".equals(toast()));
	}

	@Test
	public void aFailedDownloadClosesItsProgressAndSaysSo() {
		// With the update link set to missing.apk, the download that the negative button starts is
		// expected to fail.
		ApiServer.setUpdateLink("http://api.fitness.example/update/missing.apk");
		FitnessSettingMainActivity s = open(FitnessSettingMainActivity.class);
		click(s, R.id.setting_update_click_id);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		// Taken after idle(10): by then the latest dialog must be the download's ProgressDialog,
		// or the cast throws.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitFor(() -> "更新下载失败！".equals(toast()));
		// After the failure toast the progress dialog must be dismissed rather than left over the
		// screen.
		assertFalse(progress.isShowing());
	}

	@Test
	public void aNewerPatchVersionIsOfferedButNotForced() {
		ApiServer.setLatestVersion("1.0.1");
		FitnessSettingMainActivity s = open(FitnessSettingMainActivity.class);
		click(s, R.id.setting_update_click_id);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// For a patch release the positive button reads 取消, and clicking it only closes the
		// dialog.
		assertEquals("取消", update.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertFalse(update.isShowing());
	}

	@Test
	public void feedbackNeedsContentThenIsSent() {
		// Only the phone is filled at first; the empty-content toast is asserted right after the
		// click without waiting, so it must be shown during the click itself.
		FitnessSettingFaceBackActivity back = open(FitnessSettingFaceBackActivity.class);
		type(back, R.id.faceback_phone_id, USER);
		click(back, R.id.face_back_click_id);
		assertEquals("请填写反馈内容！", toast());
		type(back, R.id.faceback_edit_id, "希望增加晚间课程");
		click(back, R.id.face_back_click_id);
		// Once content is typed, sending ends with the screen finishing and a success toast.
		waitFor(back::isFinishing);
		assertEquals("反馈成功！", toast());
		assertNotInClear("POST /FeedBack");
	}
}
