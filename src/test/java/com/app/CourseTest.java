/*
 * Tests the course detail screen: its fields, the agency, tutor and phone links, an unknown id,
 * favouriting and sign-up while signed out and in, and sharing to WeChat as recorded by ShareSDK.
 * It also tests the favourites list and the two home banners of city 3. The static helpers course
 * and html are shared with BookingTest. A course screen counts as loaded once its title view
 * carries a tag, and the favourite button's tag holds the favourite state as a Boolean.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.app.ui.activity.FitnessNlWebActivity;
import com.app.ui.activity.MainActivity;
import com.app.ui.activity.course.FitnessCourseDetailActivity;
import com.app.ui.activity.setting.FitnessUserProtocolActivity;
import com.app.ui.activity.user.FitnessUserFavActivity;
import com.app.ui.activity.user.FitnessUserLoginActivity;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.fitnessconverge.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.ShareSDK;

/** Course detail, favourites, sharing, sign-up and the advert pages. */
public class CourseTest extends AppTestBase {

	static FitnessCourseDetailActivity course(String id) {
		FitnessCourseDetailActivity a = open(FitnessCourseDetailActivity.class, new Intent().putExtra("id", id));
		// The title view's tag is set once the detail answer has been shown, so a non-null tag
		// marks the screen as loaded.
		waitFor(() -> a.findViewById(R.id.course_detail_title_id).getTag() != null);
		return a;
	}

	static String html(WebView web) {
		// Returns the data last given to loadDataWithBaseURL. It is null until something is
		// loaded, so callers wait on it first when loading is asynchronous.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	static void favourite(FitnessCourseDetailActivity a, boolean on) {
		click(a, R.id.app_title_right_root);
		// The tag is compared against the boxed on value, so the wait ends only after the server's
		// answer has flipped the state.
		waitFor(() -> a.findViewById(R.id.app_title_right_root).getTag().equals(on));
	}

	static void waitToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	@Test
	public void detailShowsTheCourseAgencyTutorAndCalls() {
		FitnessCourseDetailActivity a = course("101");
		assertEquals("零基础减脂训练营", text(a, R.id.course_detail_title_id));
		assertEquals("剩余名额：15人", text(a, R.id.course_detail_num_id));
		assertEquals("价格：399", text(a, R.id.course_detail_price_id));
		assertEquals("每周六 09:00-11:00", text(a, R.id.course_detail_time_id));
		assertEquals("动力健身中心", text(a, R.id.course_detail_course_id));
		assertEquals("深圳市南山区科技园南路18号", text(a, R.id.course_detail_area_id));
		assertEquals("王刚", text(a, R.id.course_detail_ls_id));
		assertTrue(html(a.findViewById(R.id.course_detail_content_id)).contains("有氧、力量与饮食三结合"));

		click(a, R.id.course_detail_tst3_root_id);
		// The agency opens in the protocol screen, with its name as the title and its description
		// loaded as HTML.
		FitnessUserProtocolActivity agency = next(a, FitnessUserProtocolActivity.class);
		waitFor(() -> "动力健身中心".equals(text(agency, R.id.app_title_txt_id)));
		assertTrue(html(agency.findViewById(R.id.news_detail_webview)).contains("3000平米训练场地"));

		click(a, R.id.course_detail_tst4_root_id);
		FitnessUserProtocolActivity tutor = next(a, FitnessUserProtocolActivity.class);
		// The tutor's title is read after 400 ms of looper time rather than polled.
		idle(400);
		assertEquals("培训老师", text(tutor, R.id.app_title_txt_id));
		assertTrue(html(tutor.findViewById(R.id.news_detail_webview)).contains("国家一级健身教练"));

		click(a, R.id.course_detail_phone_root_id);
		Intent dial = shadowOf(a).getNextStartedActivity();
		// The phone row opens the dialler with a tel: URI and does not place a call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-26881234", dial.getDataString());
	}

	@Test
	public void unknownCourseShowsTheRefusalAndHasNoPhone() {
		FitnessCourseDetailActivity a = open(FitnessCourseDetailActivity.class, new Intent().putExtra("id", "999"));
		// For the unknown id 999 the server's refusal is shown as a toast. With no number loaded,
		// the phone row shows a toast instead of dialling.
		waitToast("课程不存在");
		click(a, R.id.course_detail_phone_root_id);
		assertEquals("电话号码不正确！", toast());
	}

	@Test
	public void favouriteAndSignUpAskForLoginThenFavouriteTurnsOnAndOff() {
		FitnessCourseDetailActivity a = course("101");
		click(a, R.id.app_title_right_root);
		// While signed out, both favourite and 报名 start the login screen instead of acting.
		assertEquals(FitnessUserLoginActivity.class.getName(), nextStarted(a));
		click(a, R.id.course_bm_click_id);
		assertEquals(FitnessUserLoginActivity.class.getName(), nextStarted(a));
		login(USER);
		favourite(a, true);
		assertEquals("收藏成功！", toast());
		// A freshly opened detail screen reads the state from the server, so its tag proves the
		// favourite was stored, not only flipped on screen.
		assertEquals(true, course("101").findViewById(R.id.app_title_right_root).getTag());
		favourite(a, false);
		assertEquals("取消收藏成功！", toast());
		assertEquals(false, course("101").findViewById(R.id.app_title_right_root).getTag());
	}

	@Test
	public void shareSendsTheCourseToThePlatform() {
		FitnessCourseDetailActivity a = course("101");
		click(a, R.id.app_title_shared_root);
		idle(100);
		// ShareSDK's shared list records each share as the platform name followed by its
		// parameters, starting with the course title.
		ShadowDialog.getLatestDialog().findViewById(R.id.shared_wx_id).performClick();
		idle(100);
		assertEquals("分享成功", toast());
		assertTrue(ShareSDK.getShared().get(0).startsWith("Wechat {title=零基础减脂训练营"));
	}

	@Test
	public void myFavouritesListNewestFirstAndOpenTheCourse() {
		login(USER);
		// Course 201 is favourited first and 101 second. The list shows the newest first, so 101
		// is at position 1 and 201 at position 2, after the header at 0.
		favourite(course("201"), true);
		favourite(course("101"), true);
		MainActivity main = open(MainActivity.class);
		click(main, R.id.rbThree);
		idle(100);
		click(main, R.id.main_user_fav_click_id);
		FitnessUserFavActivity fav = next(main, FitnessUserFavActivity.class);
		ListView list = fav.findViewById(R.id.app_listview);
		// A count of 3 is the header plus the two favourites.
		waitFor(() -> list.getCount() == 3);
		list.performItemClick(null, 1, 0);
		assertEquals("101", shadowOf(fav).getNextStartedActivity().getStringExtra("id"));
		list.performItemClick(null, 2, 0);
		assertEquals("201", shadowOf(fav).getNextStartedActivity().getStringExtra("id"));
	}

	private static MainActivity homeBanners() {
		// City 3's home has two banners: child 0 is a news advert and child 1 a web address.
		SharedPreferencesUtil.getInstance().setCityId("3");
		MainActivity main = open(MainActivity.class);
		waitFor(() -> ((ViewGroup) main.findViewById(R.id.main_ad_root_id)).getChildCount() == 2);
		return main;
	}

	@Test
	public void webAdvertOpensItsAddress() {
		MainActivity main = homeBanners();
		((ViewGroup) main.findViewById(R.id.main_ad_root_id)).getChildAt(1).performClick();
		FitnessNlWebActivity web = next(main, FitnessNlWebActivity.class);
		assertEquals("https://www.example.com/fitness/tips", shadowOf((WebView) web.findViewById(R.id.study_nl_web_id)).getLastLoadedUrl());
	}

	@Test
	public void newsAdvertShowsTheActivityContent() {
		MainActivity main = homeBanners();
		((ViewGroup) main.findViewById(R.id.main_ad_root_id)).getChildAt(0).performClick();
		FitnessUserProtocolActivity news = next(main, FitnessUserProtocolActivity.class);
		WebView web = news.findViewById(R.id.news_detail_webview);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(html(web).contains("福田店开业"));
		// The news title is read after 400 ms of looper time rather than polled.
		idle(400);
		assertEquals("活动详细", text(news, R.id.app_title_txt_id));
	}
}
