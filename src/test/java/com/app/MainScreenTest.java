/*
 * Tests the main screen: the splash's timed hand-off, the home and hot recommendation tabs,
 * shortcuts and banners by advert type, the training tab's paging and pull-to-refresh, and city
 * choice and its effect on the lists. It also tests the refresh button, back handling, and answers
 * that arrive after the screen is destroyed. The kept city is written to SharedPreferencesUtil
 * before a screen opens or before a reload. The recommendation counts the tests wait for depend on
 * that city: six with none kept, four for city 3, and one for city 1.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.app.bean.course.FitnessCourseBean;
import com.app.ui.activity.FitnessNlWebActivity;
import com.app.ui.activity.MainActivity;
import com.app.ui.activity.WelcomActivity;
import com.app.ui.activity.city.FitnessSelectCityActivity;
import com.app.ui.activity.course.FitnessCourseDetailActivity;
import com.app.ui.activity.setting.FitnessUserProtocolActivity;
import com.app.ui.adapter.recommend.MainRecommendHorizontalScrollViewAdapter;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.fitnessconverge.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;

/** The main screen: start, home tabs, shortcuts, training lists, city, refresh and back. */
public class MainScreenTest extends AppTestBase {

	private static void keepCity(String id, String name) {
		// The main screen reads these on start and on resume, so callers set them before opening
		// it or before a reload.
		SharedPreferencesUtil.getInstance().setCityId(id);
		SharedPreferencesUtil.getInstance().setCityName(name);
	}

	private static int count(MainActivity main, int id) {
		return ((ViewGroup) main.findViewById(id)).getChildCount();
	}

	private static String startedId(MainActivity main, Class<?> expected) {
		// Consumes the started Intent, checks its class, and returns its id extra.
		Intent in = shadowOf(main).getNextStartedActivity();
		assertEquals(expected.getName(), in.getComponent().getClassName());
		return in.getStringExtra("id");
	}

	/** The course list of the training tab's page. */
	private static ListView trainList(MainActivity main, int page) {
		ViewPager pager = main.findViewById(R.id.main_viewPager);
		// Reaches the page's fragment through the pager adapter and looks up its list. The
		// fragment must already have a view, so callers switch to the tab and idle first.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.app_listview);
	}

	private static int rows(ListView list) {
		// Counts data rows only, and returns 0 before an adapter is set. For example, 22 items
		// with one header and one footer give 20.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void startShowsSplashThenMainWithTheKeptCity() {
		keepCity("3", "深圳");
		WelcomActivity welcome = open(WelcomActivity.class);
		// At 2900 ms the splash has started nothing. The next 100 ms, to 3000 ms, starts the main
		// screen.
		idle(2900);
		assertNull(nextStarted(welcome));
		idle(100);
		MainActivity main = next(welcome, MainActivity.class);
		idle(400);
		// The splash finishes itself once it has handed over to the main screen.
		assertTrue(welcome.isFinishing());
		assertEquals("首页", text(main, R.id.app_title_txt_id));
		assertEquals("深圳", text(main, R.id.main_select_city_id));
		// the location stand-in's city is the app's current area
		assertEquals("深圳", ThisAppApplication.mAppArea);
	}

	@Test
	public void homeShowsTheCityRecommendationsAndOpensByAdvertType() {
		keepCity("3", "深圳");
		MainActivity main = open(MainActivity.class);
		// City 3 has four grid recommendations and two banners, and the horizontal list fills
		// separately.
		waitFor(() -> count(main, R.id.main_tj_grid_id) == 4 && count(main, R.id.main_ad_root_id) == 2);
		RecyclerView horizontal = main.findViewById(R.id.id_recyclerview_horizontal);
		waitFor(() -> horizontal.getChildCount() == 3);
		assertEquals("减脂训练营", ((MainRecommendHorizontalScrollViewAdapter) horizontal.getAdapter()).getItemObject(0).getTitle());
		ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.infinite_anim_circle)).getChildAt(0);
		assertEquals(3, slides.getAdapter().getCount());

		((ViewGroup) main.findViewById(R.id.main_tj_grid_id)).getChildAt(0).findViewById(R.id.main_recommend_item_root_id).performClick();
		assertEquals("101", startedId(main, FitnessCourseDetailActivity.class));
		// Grid item 0 opened course 101, and horizontal item 1 opens course 201.
		horizontal.getChildAt(1).findViewById(R.id.main_recommend_item_img_id).performClick();
		assertEquals("201", startedId(main, FitnessCourseDetailActivity.class));
		ViewGroup banners = main.findViewById(R.id.main_ad_root_id);
		banners.getChildAt(0).performClick();
		Intent news = shadowOf(main).getNextStartedActivity();
		assertEquals(FitnessUserProtocolActivity.class.getName(), news.getComponent().getClassName());
		// Banner 0 is a news advert: the protocol screen with type 4 and the news id "2".
		assertEquals(4, news.getIntExtra("type", 0));
		assertEquals("2", news.getStringExtra("id"));
		banners.getChildAt(1).performClick();
		// Banner 1 is a web advert, and its id extra carries the address to load.
		assertEquals("https://www.example.com/fitness/tips", startedId(main, FitnessNlWebActivity.class));
		// the slider pages by itself
		int first = slides.getCurrentItem();
		idle(5100);
		// 5100 ms of looper time moves the slider one page, wrapping modulo 3 (from 2 back to 0).
		assertEquals((first + 1) % 3, slides.getCurrentItem());
	}

	@Test
	public void answersArrivingAfterTheMainScreenClosedAreDropped() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// With no city kept, the grid shows six recommendations, which marks the first load as
		// done.
		waitFor(() -> count(main, R.id.main_tj_grid_id) == 6);
		AtomicInteger open = new AtomicInteger();
		// Tracks requests in flight: the count goes up when a request is queued and down when it
		// finishes.
		RequestQueue.RequestEventListener counter = (request, event) -> {
			if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
				open.incrementAndGet();
			} else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
				open.decrementAndGet();
			}
		};
		ThisAppApplication.getRequestQueue().addRequestEventListener(counter);
		// the server answers the reload only once the screen is gone
		synchronized (ApiServer.class) {
			click(main, R.id.main_center_refresh_root_id);
			controller.pause().stop().destroy();
			// At least one reload request is still open after the screen is destroyed.
			assertTrue(open.get() > 0);
		}
		// The test ends once every queued request has finished after the server is let go.
		waitFor(() -> open.get() == 0);
		// The listener is removed so it does not keep counting after this test.
		ThisAppApplication.getRequestQueue().removeRequestEventListener(counter);
	}

	@Test
	public void advertWithoutActionOpensTheMainScreen() {
		keepCity("2", "广州");
		MainActivity main = open(MainActivity.class);
		waitFor(() -> count(main, R.id.main_ad_root_id) == 2);
		((ViewGroup) main.findViewById(R.id.main_ad_root_id)).getChildAt(1).performClick();
		// City 2's second banner has no action, and clicking it starts MainActivity again.
		assertEquals(MainActivity.class.getName(), nextStarted(main));
	}

	@Test
	public void hotTabShowsTheNationwideAdverts() {
		keepCity("3", "深圳");
		MainActivity main = open(MainActivity.class);
		ViewGroup tabs = main.findViewById(R.id.tj_indicator);
		// Tab 1 of the indicator is the hot tab. After idle, the inner pager reports page 1.
		tabs.getChildAt(1).performClick();
		idle(500);
		assertEquals(1, ((ViewPager) main.findViewById(R.id.main_tj_viewPager)).getCurrentItem());
		RecyclerView horizontal = main.findViewById(R.id.hot_id_recyclerview_horizontal);
		// The hot tab shows three recommendations and two banners of its own, read from separate
		// views from the home tab's.
		waitFor(() -> horizontal.getAdapter().getItemCount() == 3 && count(main, R.id.hot_main_ad_root_id) == 2);
		assertEquals("体能训练", ((MainRecommendHorizontalScrollViewAdapter) horizontal.getAdapter()).getItemObject(1).getTitle());
		ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.hot_infinite_anim_circle)).getChildAt(0);
		assertEquals(3, slides.getAdapter().getCount());
	}

	@Test
	public void shortcutOpensTheTrainingTabAtItsGroup() {
		keepCity("3", "深圳");
		MainActivity main = open(MainActivity.class);
		// The main_top_2 shortcut switches to the training tab and its page 2.
		click(main, R.id.main_top_2);
		idle(500);
		assertEquals("培训", text(main, R.id.app_title_txt_id));
		assertEquals(2, ((ViewPager) main.findViewById(R.id.main_viewPager)).getCurrentItem());
		ListView list = trainList(main, 2);
		waitFor(() -> rows(list) == 2);
		// Position 1 is the first course after the list's header.
		assertEquals("流瑜伽入门", ((FitnessCourseBean) list.getItemAtPosition(1)).getTitle());
	}

	@Test
	public void aCourseWithoutVenueClearsTheRowItReuses() {
		keepCity("2", "广州");
		MainActivity main = open(MainActivity.class);
		click(main, R.id.main_top_2);
		idle(500);
		ListView list = trainList(main, 2);
		waitFor(() -> rows(list) == 2);
		// A null convertView builds a new row. Passing that row back for position 2 reuses it, so
		// a course without a venue must blank the text left by the first course.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("场馆：悦动瑜伽馆", text(row, R.id.main_train_txt3_id));
		assertEquals("", text(list.getAdapter().getView(2, row, list), R.id.main_train_txt3_id));
	}

	@Test
	public void trainingListPagesRefreshesAndOpensACourse() {
		keepCity("3", "深圳");
		MainActivity main = open(MainActivity.class);
		// rbTwo opens the training tab, whose page 0 is read here.
		click(main, R.id.rbTwo);
		idle(500);
		ListView list = trainList(main, 0);
		// The first page holds 20 courses and shows a load-more footer.
		waitFor(() -> rows(list) == 20 && list.getFooterViewsCount() == 1);
		// the pull header takes no room while idle
		assertEquals(0, list.getChildAt(0).getHeight());
		// load more past 20: the footer row
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		// The second page adds 7, for 27 in all, and the footer goes away because nothing more
		// remains.
		waitFor(() -> rows(list) == 27 && list.getFooterViewsCount() == 0);
		// pull down to refresh: back to the first page
		long t = SystemClock.uptimeMillis();
		// A touch down at y 10, a move to y 600 and a release drag the pull header far enough to
		// trigger a refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 600, 0));
		// The refresh replaces the list with the first page, so there are 20 rows again.
		waitFor(() -> rows(list) == 20);
		list.performItemClick(null, 3, 0);
		// Item 3 opens the course at that position, checked by its id.
		assertEquals(((FitnessCourseBean) list.getItemAtPosition(3)).getID(), startedId(main, FitnessCourseDetailActivity.class));
	}

	@Test
	public void cityChoiceIsKeptSentAndFollowedByTheLists() {
		// a fresh install: no city kept, the recommendations of every city
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// With no city kept, the label reads 全国.
		assertEquals("全国", text(main, R.id.main_select_city_id));
		waitFor(() -> count(main, R.id.main_tj_grid_id) == 6);
		click(main, R.id.main_select_city_root_id);
		FitnessSelectCityActivity city = next(main, FitnessSelectCityActivity.class);
		ListView list = city.findViewById(R.id.app_listview);
		waitFor(() -> rows(list) == 3);
		// Adapter position 1 is the current-city row, showing the located city 深圳.
		View current = list.getAdapter().getView(1, null, list);
		assertEquals("当前城市", text(current, R.id.tv_city_name));
		assertEquals("深圳", text(current, R.id.tv_city_name1));
		// 北京 is the first row after the two headers
		list.performItemClick(null, 2, 0);
		// Picking a city finishes the chooser and keeps the city's id, here "1".
		assertTrue(city.isFinishing());
		assertEquals("1", SharedPreferencesUtil.getInstance().getCityId());
		// On resume the main screen reads the kept city back: the label changes and the grid
		// reloads to the single recommendation for city 1.
		controller.pause().resume();
		assertEquals("北京", text(main, R.id.main_select_city_id));
		waitFor(() -> count(main, R.id.main_tj_grid_id) == 1);
	}

	@Test
	public void currentCityRowPicksTheLocatedCity() {
		FitnessSelectCityActivity city = open(FitnessSelectCityActivity.class);
		ListView list = city.findViewById(R.id.app_listview);
		waitFor(() -> rows(list) == 3);
		// Clicking the current-city row keeps the located city's id 3 and name 深圳.
		list.performItemClick(null, 1, 0);
		assertEquals("3", SharedPreferencesUtil.getInstance().getCityId());
		assertEquals("深圳", SharedPreferencesUtil.getInstance().getCityName());
	}

	@Test
	public void refreshButtonReloadsTheHomeTab() {
		MainActivity main = open(MainActivity.class);
		// no city chosen yet: the recommendations of every city
		waitFor(() -> count(main, R.id.main_tj_grid_id) == 6);
		keepCity("3", "深圳");
		// Keeping city 3 has no effect on its own. The refresh button reloads the home tab,
		// bringing the grid from six to four.
		click(main, R.id.main_center_refresh_root_id);
		waitFor(() -> count(main, R.id.main_tj_grid_id) == 4);
	}

	@Test
	public void backGoesHomeFromAnotherTabAndClosesFromHome() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.rbThree);
		idle(100);
		assertEquals("我的", text(main, R.id.app_title_txt_id));
		// Back on any tab other than home returns to home and keeps the screen open.
		main.onBackPressed();
		idle(100);
		assertEquals("首页", text(main, R.id.app_title_txt_id));
		assertTrue(!main.isFinishing());
		// Back on the home tab finishes the screen.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
