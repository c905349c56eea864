/*
 * Tests the search tab NewTab1Activity against the server. The first search asks for the other sex
 * in the user's city and widens to the province, with a feed ad placed among the rows. Pulls on
 * the swipe layout page and refresh the list, and SearchOptionActivity changes the searched sex.
 * The tab also shows a lottery button, a banner that turns on its own, a no-network dialog and an
 * APK download. setUp logs in uid 1 and loads the location table so city codes resolve to names.
 * The exposures, users and pull helpers read the server's ad counter, count list rows below the
 * headers and fake a drag.
 */
package cn.com.tx.aus.activity;

import static cn.com.tx.aus.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.tg.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.TestServer;
import cn.com.tx.aus.activity.widget.MyGallery;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Rule
	public TestServer test = new TestServer();
	private final PropertiesUtil prop = PropertiesUtil.getInstance();

	@Before
	public void setUp() {
		test.login(1);
		// Loading the location data lets a row show the name of city 201, checked below as "广州".
		new LocationDao(F.APPLICATION).initData(F.APPLICATION);
	}

	private int exposures() {
		// The server adds "exposure" to an ad only when an ad/export call first names it, so a
		// missing key counts as zero; index 1 is the second seeded ad.
		return test.server.ads.get(1).has("exposure") ? test.server.ads.get(1).get("exposure").getAsInt() : 0;
	}

	private static int users(ListView list) {
		// ListView.getCount includes header views, so they are subtracted; feed ad rows below the
		// headers still count.
		return list.getCount() - list.getHeaderViewsCount();
	}

	static void pull(View view, int fromY, int toY) {
		// Only a DOWN and an UP 100 ms apart are sent, with no MOVE between them; fromY above toY
		// drags up (load more), fromY below toY drags down (refresh).
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void searchesTheOtherSexInTheCityThenWidensWithFeedAdsFirst() {
		// The cached ad list is filled from the server ads, and the test then expects a feed ad
		// row at position 1.
		prop.setString(SpKey.newAdlistData, test.server.ads.toString());
		NewTab1Activity tab = Robolectric.buildActivity(NewTab1Activity.class).setup().get();
		ListView list = (ListView) tab.findViewById(R.id.list);
		// city 201 finds 小美 and 小雨; fewer than 25, so province 2 adds 小美, 小丽 and 小雨
		await(() -> users(list) == 6);
		assertEquals("推荐活动", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_nick)).getText());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("小美", ((TextView) row.findViewById(R.id.item_nick)).getText());
		assertEquals("广州", ((TextView) row.findViewById(R.id.item_info)).getText().toString());
		// Rows 2 to 5 are users after the header and the ad row, and the last is expected to be
		// uid 3.
		assertEquals(3, ((UserDo) list.getItemAtPosition(5)).getUid());
		// The default search is expected to be stored as JSON asking for sex 2 in city 201.
		SearchDo stored = JsonUtil.Json2T(prop.getString(SpKey.searchOption, null), SearchDo.class);
		assertEquals(2, stored.getSex());
		assertTrue(prop.getString(SpKey.searchOption, null).contains("\"city\":201"));
		await(() -> test.server.ads.get(1).has("exposure"));
	}

	@Test
	public void pullRefreshesAndPullUpAtTheEndAppendsTheNextPage() {
		// The 35 copies of the second seeded user get uids 100 to 134 and share its sex, province
		// and city.
		for (int i = 0; i < 35; i++) {
			JsonObject user = test.server.users.get(1).deepCopy();
			user.addProperty("uid", 100 + i);
			test.server.users.add(user);
		}
		NewTab1Activity tab = Robolectric.buildActivity(NewTab1Activity.class).setup().get();
		ListView list = (ListView) tab.findViewById(R.id.list);
		ViewGroup swipe = (ViewGroup) tab.findViewById(R.id.mSwipeRefreshLayout);
		// City 201 now holds 37 matching users (35 copies plus 小美 and 小雨); the first page shows 30
		// of them.
		await(() -> users(list) == 30);
		// toTop() selects the first row 100 ms after a refresh
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// The list is moved to its last row and the looper idled so the upward pull counts as a
		// pull at the end.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		pull(swipe, 300, 100);
		// The swipe layout's second child is expected to show while the next page loads and hide
		// once it arrives.
		assertEquals(View.VISIBLE, swipe.getChildAt(1).getVisibility());
		// page 1 holds 7 users of city 201, fewer than 25: then page 0 of the whole province follows
		await(() -> users(list) == 67);
		assertEquals(View.GONE, swipe.getChildAt(1).getVisibility());
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		pull(swipe, 100, 300);
		// Pulling down at the top refreshes and replaces the list with page 0 again.
		await(() -> users(list) == 30);
	}

	@Test
	public void optionsChangeTheSearchedSexAndAPullSearchesOnce() {
		prop.setString(SpKey.newAdlistData, test.server.ads.toString());
		NewTab1Activity tab = Robolectric.buildActivity(NewTab1Activity.class).setup().get();
		ListView list = (ListView) tab.findViewById(R.id.list);
		await(() -> users(list) == 6);
		tab.findViewById(R.id.btn_search).performClick();
		Intent request = shadowOf(tab).getNextStartedActivity();
		SearchOptionActivity options = Robolectric.buildActivity(SearchOptionActivity.class, request).setup().get();
		RadioGroup sex = (RadioGroup) options.findViewById(R.id.sex);
		// The female choice is checked because the stored search asks for sex 2.
		assertEquals(R.id.sex_female, sex.getCheckedRadioButtonId());
		sex.check(R.id.sex_male);
		options.findViewById(R.id.more).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
		// The options result is handed back by hand, as the two activities are built apart.
		shadowOf(tab).receiveResult(request, Activity.RESULT_OK, null);
		await(() -> users(list) == 3 && ((UserDo) list.getItemAtPosition(2)).getSex() == 1);
		// One exposure is reported for the first search and one for the search after the options
		// change.
		await(() -> exposures() == 2);
		pull(tab.findViewById(R.id.mSwipeRefreshLayout), 100, 300);
		await(() -> exposures() >= 3);
		// After idling another 500 ms the count must still be exactly 3, so the pull caused one
		// search and not two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(3, exposures());
	}

	@Test
	public void lotteryShowsFromTheSecondOpeningAndOpensTheServersPage() {
		// The first opening sets isNoLoginFirst; the lottery button is expected only on a later
		// opening.
		Robolectric.buildActivity(NewTab1Activity.class).setup();
		await(() -> prop.getBoolean(SpKey.isNoLoginFirst, false));
		NewTab1Activity first = Robolectric.buildActivity(NewTab1Activity.class).setup().get();
		View lottery = first.findViewById(R.id.btn_lottery);
		await(() -> lottery.getVisibility() == View.VISIBLE);
		lottery.performClick();
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
		// The web screen loads the server's lottery page with the user's uid in the query.
		assertEquals(test.server.base + "lottery?uid=1", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void bannerTurnsAndOpensItsScreens() {
		ActivityController<NewTab1Activity> controller = Robolectric.buildActivity(NewTab1Activity.class).setup();
		NewTab1Activity tab = controller.get();
		MyGallery gallery = (MyGallery) tab.findViewById(R.id.banner_gallery);
		// After 3.1 seconds without input the banner is expected to have turned to item 1, and
		// indicator view 1 to show the selected drawable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(1, gallery.getSelectedItemPosition());
		ImageView indicator = (ImageView) tab.findViewById(R.id.ll_focus_indicator_container).findViewById(1);
		assertEquals(R.drawable.ic_focus_select, shadowOf(indicator.getDrawable()).getCreatedFromResId());
		// Banner item 0 opens SendPhoneMoneyActivity, and item 1 opens a page titled "game
		// recommendations".
		gallery.performItemClick(null, 0, 0);
		assertEquals(SendPhoneMoneyActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		gallery.performItemClick(null, 1, 1);
		assertEquals("游戏推荐", shadowOf(tab).getNextStartedActivity().getStringExtra("title"));
		// After the activity is destroyed a further 6.1 seconds leaves the banner on item 1, so
		// the turning stops with the activity.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100));
		assertEquals(1, gallery.getSelectedItemPosition());
	}

	@Test
	public void noNetworkAlertsAndInitLoadingDownloadsTheApk() {
		ConnectivityManager cm = (ConnectivityManager) F.APPLICATION.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the tab show its alert dialog on start.
		shadowOf(cm).setActiveNetworkInfo(null);
		NewTab1Activity tab = Robolectric.buildActivity(NewTab1Activity.class).setup().get();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		tab.initLoading(true, test.server.base + "file/aus_update_version_2.apk");
		// A one-slot array holds the intent, because a lambda cannot assign a local variable.
		Intent[] install = new Intent[1];
		// The download runs in the background, so the test waits for a view intent whose data
		// names the saved file.
		await(() -> (install[0] = shadowOf(tab).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
		assertEquals("aus_update_version_2", install[0].getData().getLastPathSegment());
		assertTrue(new java.io.File(F.USER_APK_LOCAL, "aus_update_version_2").length() > 0);
	}
}
