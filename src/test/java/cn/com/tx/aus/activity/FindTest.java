/*
 * Robolectric tests of the find screen. Each of five entries must start its screen, and the first
 * four screens must show their title and close on back. The phone-money icon must appear only
 * after the isGrabPhone preference is set to true. Back must open an exit dialog whose cancel
 * leaves the app running.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.tg.aus.R;
import cn.com.tx.aus.activity.slidingcard.SlidingActivity;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FindTest {
	@Test
	public void entriesOpenTitledScreensAndTheIconShowsOnlyWhilePhoneEventIsOn() {
		TGFindActivity find = Robolectric.buildActivity(TGFindActivity.class).setup().get();
		// With isGrabPhone unset, the icon starts hidden.
		assertEquals(View.GONE, find.findViewById(R.id.phone_money).getVisibility());
		int[] entries = { R.id.find_1, R.id.find_2, R.id.find_3, R.id.find_4, R.id.find_5 };
		// Entry ids and expected screens line up by index.
		List<Class<? extends Activity>> screens = Arrays.asList(Tab5LoveActivity.class, ExchangePhoneActivity.class, QiuBoActivity.class, SlidingActivity.class, OnlineActivity.class);
		String[] titles = { "缘分", "兑换话费", "球播", "滑动卡片" };
		for (int i = 0; i < entries.length; i++) {
			find.findViewById(entries[i]).performClick();
			Intent next = shadowOf(find).getNextStartedActivity();
			assertEquals(screens.get(i).getName(), next.getComponent().getClassName());
			// Only the first four targets are built and checked for a title; the fifth is checked
			// by its intent alone.
			if (i < titles.length) {
				Activity screen = Robolectric.buildActivity(screens.get(i), next).setup().get();
				assertEquals(titles[i], ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
				// The back control must finish the screen.
				screen.findViewById(R.id.back).performClick();
				assertTrue(screen.isFinishing());
			}
		}
		// A new find screen is built after setting the flag, because the first one was set up
		// before it.
		PropertiesUtil.getInstance().setBoolean(SpKey.isGrabPhone, true);
		find = Robolectric.buildActivity(TGFindActivity.class).setup().get();
		View icon = find.findViewById(R.id.phone_money);
		assertEquals(View.VISIBLE, icon.getVisibility());
		icon.performClick();
		assertEquals(SendPhoneMoneyActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksFirstAndCancelKeepsTheApp() {
		TGFindActivity find = Robolectric.buildActivity(TGFindActivity.class).setup().get();
		// A true result means the key was consumed, so the activity stays open behind the dialog.
		assertTrue(find.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(find.getString(R.string.exit_app), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertEquals("确定", ((Button) dialog.findViewById(R.id.ok)).getText().toString());
		// Cancel must dismiss the dialog without finishing the activity.
		dialog.findViewById(R.id.cancle).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(find.isFinishing());
	}
}
