/*
 * Robolectric tests of the online list against the stub server, which TestServer starts fresh for
 * each test through the rule. The first test covers paging with a feed ad, footer and header
 * states, ad exposure reporting and pull-to-reload. The second covers a first load that fails and
 * is then retried.
 */
package cn.com.tx.aus.activity;

import static cn.com.tx.aus.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.tg.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.TestServer;
import cn.com.tx.aus.activity.advert.dao.AdvertsDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	@Rule
	public TestServer test = new TestServer();

	/**
	 * Counts data rows only, leaving out the header and footer.
	 */
	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void loadsTheNewestWithFeedAdsThenMoreAtTheEndAndPullingReloads() {
		// Seeds the saved ad list with the stub server's ads before the screen starts.
		PropertiesUtil.getInstance().setString(SpKey.newAdlistData, test.server.ads.toString());
		OnlineActivity online = Robolectric.buildActivity(OnlineActivity.class).setup().get();
		ListView list = (ListView) online.findViewById(R.id.list);
		// the server answers five users a page, newest last login first; the feed ad heads them
		await(() -> rows(list) == 6);
		// Position 0 is the header, so position 1 is the first row.
		assertTrue(list.getItemAtPosition(1) instanceof AdvertsDo);
		// Selecting near the end triggers the next page, which adds the sixth user.
		list.setSelection(list.getCount() - 2);
		await(() -> rows(list) == 7);
		// Users follow the ad in uid order, 1 through 6.
		assertEquals(1, ((UserDo) list.getItemAtPosition(2)).getUid());
		assertEquals(6, ((UserDo) list.getItemAtPosition(7)).getUid());
		// past the last page the footer goes
		list.scrollListBy(10000);
		await(() -> list.getAdapter().getView(list.getCount() - 1, null, list).getVisibility() == View.GONE);
		assertEquals("加载成功", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		assertEquals(View.GONE, online.findViewById(R.id.ivRefresh).getVisibility());
		// Waits until the stub server's second ad record gains an exposure property.
		await(() -> test.server.ads.get(1).has("exposure"));

		// Giving user 4 the newest lastLogin should move it to the top on reload.
		test.server.users.get(3).addProperty("lastLogin", System.currentTimeMillis());
		list.scrollListBy(-10000);
		// Scrolling back to the top and idling first lets the pull start at the head of the list.
		shadowOf(Looper.getMainLooper()).idle();
		SearchTest.pull(list, 10, 300);
		// The header shows the loading text while the reload runs.
		assertEquals("加载中...", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		// The reload replaces the rows instead of appending, so the list is back to five users and
		// the ad, with user 4 first.
		await(() -> ((UserDo) list.getItemAtPosition(2)).getUid() == 4 && rows(list) == 6);
	}

	@Test
	public void aFailedFirstLoadOffersARetry() {
		String server = F.SERVER;
		// Nothing is expected to listen on port 1 here, so the first load fails.
		F.SERVER = "http://127.0.0.1:1/";
		OnlineActivity online = Robolectric.buildActivity(OnlineActivity.class).setup().get();
		ListView list = (ListView) online.findViewById(R.id.list);
		View retry = online.findViewById(R.id.tvRefresh);
		await(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals("加载失败", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		assertEquals(View.GONE, online.findViewById(R.id.ivRefresh).getVisibility());
		// The stub address is restored before the retry so the retry can succeed.
		F.SERVER = server;
		retry.performClick();
		// Clicking retry hides it and shows the refresh indicator at once, before any answer
		// arrives.
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals(View.VISIBLE, online.findViewById(R.id.ivRefresh).getVisibility());
		await(() -> rows(list) == 6);
	}
}
