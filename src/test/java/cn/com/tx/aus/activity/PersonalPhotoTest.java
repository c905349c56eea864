/*
 * Checks the photo album screen. The first test adds a camera picture through the add cell, then
 * expects the server and the local UserPhotoDao to hold one photo. A second album instance then
 * shows it, opens PhotoFlowActivity and deletes it in delete mode. The other test points F.SERVER
 * at an unreachable address so the upload fails, then walks the "more" button and back key through
 * delete mode. The camera steps reuse PerfectFaceTest.pick and shoot.
 */
package cn.com.tx.aus.activity;

import static cn.com.tx.aus.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.tg.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.TestServer;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.util.NewImageUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalPhotoTest {
	@Rule
	public TestServer test = new TestServer();

	@Test
	public void aNewPhotoIsUploadedShownStoredViewedAndDeleted() {
		test.login(1);
		PersonalPhotoActivity album = Robolectric.buildActivity(PersonalPhotoActivity.class).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.photos);
		assertEquals(View.VISIBLE, album.findViewById(R.id.photoNone).getVisibility());
		// With no photos the grid still counts one cell, and tapping position 0 opens the picture
		// dialog, so that cell is the add entry.
		assertEquals(1, grid.getCount());
		grid.performItemClick(null, 0, 0);
		PerfectFaceTest.shoot(album, PerfectFaceTest.pick(album, R.id.ok));
		// Lambdas need an effectively final variable and grid is reassigned below, so its current
		// value is copied first; shown does the same later.
		GridView first = grid;
		// Success means both the server's photo list holds one entry and the grid counts the new
		// photo plus the add cell.
		await(() -> test.server.photos.size() == 1 && first.getCount() == 2);
		assertEquals(1, new UserPhotoDao(album).getUserPhotos(1).size());

		// A new album reads the stored photo, so the empty notice is gone and position 0 is now
		// the photo, which opens the viewer titled "1/1".
		album = Robolectric.buildActivity(PersonalPhotoActivity.class).setup().get();
		grid = (GridView) album.findViewById(R.id.photos);
		assertEquals(View.GONE, album.findViewById(R.id.photoNone).getVisibility());
		grid.performItemClick(null, 0, 0);
		Intent flow = shadowOf(album).getNextStartedActivity();
		PhotoFlowActivity viewer = Robolectric.buildActivity(PhotoFlowActivity.class, flow).setup().get();
		assertEquals("1/1", ((TextView) viewer.findViewById(R.id.title_name)).getText().toString());

		album.findViewById(R.id.more).performClick();
		// The delete button is read from a freshly built adapter view, so it reflects delete mode
		// after the "more" tap.
		View delete = grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		GridView shown = grid;
		await(() -> test.server.photos.isEmpty() && shown.getCount() == 1);
		assertTrue(new UserPhotoDao(album).getUserPhotos(1).isEmpty());
	}

	@Test
	public void aFailedUploadIsDroppedAndBackLeavesDeleteModeFirst() {
		test.login(1);
		// Nothing is expected to answer on port 1 of the loopback address, so every request from
		// this album fails.
		F.SERVER = "http://127.0.0.1:1/";
		PersonalPhotoActivity album = Robolectric.buildActivity(PersonalPhotoActivity.class).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.photos);
		album.picturePath = NewImageUtil.getCaptureTempFile().getPath();
		album.uploadPhoto();
		// The photo cell appears before the upload answers (two cells) and is expected to be
		// dropped once it fails (back to one).
		assertEquals(2, grid.getAdapter().getCount());
		await(() -> grid.getAdapter().getCount() == 1);
		TextView more = (TextView) album.findViewById(R.id.more);
		// The long click enters delete mode, the first "more" tap leaves it (label "delete"), and
		// the second enters it again (label "cancel").
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		more.performClick();
		assertEquals("删除", more.getText().toString());
		more.performClick();
		assertEquals("取消", more.getText().toString());
		// In delete mode the first back only leaves delete mode without finishing; the second back
		// closes the album.
		album.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("删除", more.getText().toString());
		assertTrue(!album.isFinishing());
		album.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(album.isFinishing());
	}
}
