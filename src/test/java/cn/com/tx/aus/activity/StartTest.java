/*
 * Tests the splash screen StartActivity, the login screen and MainActivity. A first run counts
 * down from 3, opens login once and seeds the message sound, the location names and the first-run
 * preferences. With a stored user the splash shows the screen ad, which opens MainActivity with
 * the ad, while skip opens it without. Login refuses an empty password and a wrong one before
 * opening the main screen. MainActivity opens the passed ad, starts one screen per button, and its
 * automatic login raises the stored lastLogin.
 */
package cn.com.tx.aus.activity;

import static cn.com.tx.aus.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.tg.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.TestServer;
import cn.com.tx.aus.activity.advert.dao.AdvertsDo;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public TestServer test = new TestServer();
	private final PropertiesUtil prop = PropertiesUtil.getInstance();

	@Test
	public void firstRunSeedsCountsDownAndOpensLogin() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().pause().resume().get();
		TextView count = (TextView) start.findViewById(R.id.skip_s);
		assertEquals("3", count.getText().toString());
		// The countdown ends at "0", then the splash finishes and is expected to have started
		// TgLoginActivity.
		await(start::isFinishing);
		assertEquals("0", count.getText().toString());
		assertEquals(TgLoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		File sound = new File(start.getFilesDir(), "msg.mp3");
		// The sound file and the location table are written in the background, so the test waits
		// for both.
		await(() -> sound.length() > 0 && new LocationDao(start).getName(201) != null);
		assertEquals("广州", new LocationDao(start).getName(201));
		// Idling one more second must start nothing else, so login is opened only once.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(shadowOf(start).getNextStartedActivity());
		assertFalse(prop.getBoolean(SpKey.isFirst, true));
		assertTrue(prop.getBoolean(SpKey.isGrabPhone, false));
		assertTrue(prop.getString(SpKey.newAdlistData, "").contains("开屏活动"));
	}

	@Test
	public void storedUserSkipsToMainAndScreenAdIsShownAndTapped() throws Exception {
		// The user from the login is saved locally, which lets the splash skip login.
		new UserDao(F.APPLICATION).saveUser(test.login(1));
		prop.setString(SpKey.newAdlistData, test.server.ads.toString());
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The server counting an exposure of the first ad shows the screen ad was displayed.
		await(() -> test.server.ads.get(0).has("exposure"));
		start.findViewById(R.id.image_special).performClick();
		Intent main = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("isDownStartAD", false));
		assertTrue(main.getBooleanExtra("intentIsAutoLogin", false));
		assertEquals("开屏活动", ((AdvertsDo) main.getSerializableExtra("adver")).getTitle());

		start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.skip).performClick();
		main = shadowOf(start).getNextStartedActivity();
		// The default passed is true, so a false result shows skip put the extra in explicitly as
		// false.
		assertFalse(main.getBooleanExtra("isDownStartAD", true));

		start.downloadLogo(test.server.base + "file/logo.png");
		// The logo is downloaded in the background and its local path stored under
		// Start_Special_Logo; the file must hold the server's text "start logo".
		await(() -> prop.getString(SpKey.Start_Special_Logo, null) != null);
		assertEquals("start logo", new String(Files.readAllBytes(new File(prop.getString(SpKey.Start_Special_Logo, null)).toPath()), "UTF-8"));
	}

	@Test
	public void loginRefusesEmptyAndWrongThenOpensMain() {
		TgLoginActivity login = Robolectric.buildActivity(TgLoginActivity.class).setup().get();
		EditText account = (EditText) login.findViewById(R.id.account);
		EditText password = (EditText) login.findViewById(R.id.password);
		account.setText("xiaomei");
		login.findViewById(R.id.login).performClick();
		// With only the account filled in, the screen asks for both account and password without
		// calling the server.
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		password.setText("wrong");
		login.findViewById(R.id.login).performClick();
		// The wrong password is refused by the server, so the "wrong account or password" toast
		// arrives asynchronously.
		await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		password.setText("123456");
		login.findViewById(R.id.login).performClick();
		await(login::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The right password logs in xiaomei, uid 2, and saves her locally with nick 小美.
		assertEquals(2, F.user.getUid());
		assertEquals("小美", new UserDao(login).getUser().getNick());
	}

	@Test
	public void mainOpensScreensAutoLoginsAndOpensTheAd() {
		new UserDao(F.APPLICATION).saveUser(test.login(1));
		long before = F.user.getLastLogin();
		// The intent carries the extras the splash sends when its screen ad is tapped, with the
		// first seeded ad.
		Intent intent = new Intent(F.APPLICATION, MainActivity.class).putExtra("intentIsAutoLogin", true)
				.putExtra("isDownStartAD", true).putExtra("adver", new com.google.gson.Gson().fromJson(test.server.ads.get(0), AdvertsDo.class));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// The first started activity is expected to be the web page of the passed ad.
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(test.server.base + "file/ad1.html", web.getStringExtra("url"));
		// The buttons and screens arrays are matched by index: each tap must start the screen at
		// the same position.
		int[] buttons = { R.id.main_search, R.id.main_find, R.id.main_photo, R.id.main_face };
		Class<?>[] screens = { NewTab1Activity.class, TGFindActivity.class, PersonalPhotoActivity.class, PerfectFaceActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// The server sets lastLogin to the current time on login, so the value rises in memory and
		// in the local database.
		await(() -> F.user.getLastLogin() > before);
		assertTrue(new UserDao(main).getUser().getLastLogin() > before);
	}
}
