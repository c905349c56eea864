/*
 * Drives the face-picture screen under Robolectric against the server held by the TestServer rule.
 * The first test takes a camera picture, runs it through CropActivity, uploads it and expects the
 * screen to close. The second covers a gallery pick, a cancelled crop, removed storage and a
 * failed upload. The static helpers pick and shoot are shared with PersonalPhotoTest: pick taps a
 * button of the picture dialog and returns the intent it started, and shoot writes a picture where
 * the camera intent asked and answers it with RESULT_OK. Each test logs in uid 1 before building
 * the activity.
 */
package cn.com.tx.aus.activity;

import static cn.com.tx.aus.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import cn.com.tg.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.TestServer;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.NewImageUtil;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PerfectFaceTest {
	@Rule
	public TestServer test = new TestServer();

	/**
	 * Taps a button of the picture dialog
	 */
	static Intent pick(Activity activity, int button) {
		// Only the most recently shown dialog is used, so pick must follow the tap that opens the
		// picture dialog; if the button starts nothing for result, getNextStartedActivityForResult
		// gives null and reading intent throws NullPointerException.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	/**
	 * Answers the camera with a 40 by 30 picture
	 */
	static void shoot(Activity activity, Intent camera) {
		// The camera intent names its output file in EXTRA_OUTPUT, and the result is sent with
		// null data, so the picture written here is the only place the receiver can find it.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The picture is wider than it is tall (40 by 30), so the cropped width checked later
		// shows whether the cropper cut it.
		NewImageUtil.saveJPEG(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), out.getPath());
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void aCameraPictureIsCroppedAndUploadedAsTheFace() {
		test.login(1);
		PerfectFaceActivity activity = Robolectric.buildActivity(PerfectFaceActivity.class).setup().get();
		View face = activity.findViewById(R.id.face);
		// Tapping the big face opens the picture dialog, whose ok button is the "take a photo"
		// choice checked next.
		activity.findViewById(R.id.big_face).performClick();
		assertEquals("拍照", ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.ok)).getText().toString());
		Intent camera = pick(activity, R.id.ok);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shoot(activity, camera);
		// After the camera result the screen is expected to start the cropper for result; that
		// intent is replayed into a separately built CropActivity.
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
		cropper.findViewById(R.id.more).performClick();
		String path = shadowOf(cropper).getResultIntent().getStringExtra("path");
		// The 40 by 30 shot is expected to come back 30 wide, the shorter side.
		assertEquals(30, BitmapFactory.decodeFile(path).getWidth());
		// The two activities are built apart, so the cropper's result is handed back to the face
		// screen by hand.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		assertEquals(View.VISIBLE, face.getVisibility());
		activity.findViewById(R.id.btn).performClick();
		// The upload completes asynchronously, so the test polls for the "uploaded, under review"
		// toast.
		await(() -> "上传成功！审核中".equals(ShadowToast.getTextOfLatestToast()));
		// The server names an uploaded file "u" plus uid plus "_" plus a counter under base +
		// "file/", so the prefix u1_ shows the face was stored for uid 1.
		assertTrue(test.server.users.get(0).get("face").getAsString().startsWith(test.server.base + "file/u1_"));
		assertEquals(path, F.user.getFaceLocal());
		// Idling the main looper for a second lets a delayed close run; the screen is expected to
		// finish within it.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noPictureNoCardAndAFailedUploadAreSaid() {
		test.login(1);
		PerfectFaceActivity activity = Robolectric.buildActivity(PerfectFaceActivity.class).setup().get();
		// Tapping the small face also opens the picture dialog; its cancle button is the gallery
		// choice.
		activity.findViewById(R.id.face).performClick();
		Intent gallery = pick(activity, R.id.cancle);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The gallery answer is built by hand: a JPEG is written to the capture temp file, and a
		// RoboCursor with one DATA column answers the resolver's query, so the content URI
		// resolves to that path.
		String path = NewImageUtil.getCaptureTempFile().getPath();
		NewImageUtil.saveJPEG(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), path);
		RoboCursor picked = new RoboCursor();
		picked.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		picked.setResults(new Object[][] { { path } });
		shadowOf(activity.getContentResolver()).setCursor(picked);
		// Storage is reported as mounted so the gallery result is accepted; at the second delivery
		// it is reported removed and the same result gives the "SD card unavailable" toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent pickedData = new Intent().setData(Uri.parse("content://gallery/1"));
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, pickedData);
		// the crop is cancelled: nothing is uploaded
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		activity.findViewById(R.id.btn).performClick();
		// With the crop cancelled no picture is set, so submitting only gives the "tap to add a
		// photo" toast.
		assertEquals("点击添加照片显示自己的魅力吧~~", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, pickedData);
		assertEquals("SD卡不可用,请检查", ShadowToast.getTextOfLatestToast());
		// The picture path and a fresh UserDo are set directly so the submit reaches the upload,
		// which the test expects to fail.
		activity.picturePath = path;
		activity.user = new UserDo();
		activity.user.setFaceLocal(activity.picturePath);
		activity.findViewById(R.id.btn).performClick();
		await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
