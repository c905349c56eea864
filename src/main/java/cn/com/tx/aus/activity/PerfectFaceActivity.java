/*
 * Lets the current user choose a new face picture by camera or gallery, crop it, preview it and
 * upload it. Tapping either face view opens a choice dialog. The results come back through
 * onActivityResult: gallery and camera images are shrunk, saved and sent to a crop step. The crop
 * result's path is kept in picturePath and wrapped in a UserDo, and the button hands that to
 * AmUserInfoRunnable on a worker thread. updateFaceSuccess copies the path into F.user and closes
 * the screen after a second; updateFaceFail only reports failure.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tg.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.CirclImageView;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.PerfectfaceHandler;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.util.FileUtils;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.imagefactory.PhotoUtils;

import java.io.File;

public class PerfectFaceActivity extends BaseActivity implements
		View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aus_perfect_face);
		face = (CirclImageView) findViewById(R.id.face);
		bigface = (ImageView)findViewById( R.id.big_face);
		tv = (TextView) findViewById(R.id.tv);
		face.setOnClickListener(this);
		bigface.setOnClickListener(this);
		findViewById(R.id.btn).setOnClickListener(this);
		tv();
		title = (TextView) findViewById(R.id.title_name);
		title.setText("上传头像");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}
	/**
	 * Highlights the end of the prompt in red on yellow: indices 15 to 20 (end exclusive) of the
	 * 20-character text cover the last five characters, "更多关注！". If the text changes, these
	 * indices must change with it, since setSpan throws once 20 exceeds the text length.
	 */
	private void tv(){
		tv.setText("他们都上传了头像，有头像就会有更多关注！");
		Spannable span = new SpannableString(tv.getText());
		span.setSpan(new ForegroundColorSpan(Color.RED), 15, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new BackgroundColorSpan(Color.YELLOW), 15, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		tv.setText(span);
	}
	
	@Override
	public void receiveMessage(Object msg) {
		
	}
	/**
	 * 上传相片标题
	 */
	TextView title;
	/**
	 * 提示文字
	 */
	TextView tv;
	/**
	 * 返回
	 */
	ImageView back;
	/**
	 * 圆形头像
	 */
	CirclImageView face;
	/**
	 * 大相片
	 */
	ImageView bigface;
	/**
	 * 上传头像 
	 */
	UserDo user;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// requestCode selects the stage, as the branch comments mark it: 0 is a gallery pick, 1 a
		// camera capture and 2 a crop. Gallery and camera both end by starting the crop, so only
		// case 2 changes the screen.
		switch (requestCode) {
		// 相册
		case 0:

			// A null intent returns before the result code is even checked, so a cancelled gallery
			// pick does nothing.
			if (data == null) {
				return;
			}
			if (resultCode == RESULT_OK) {
				if (data.getData() != null) {
					// 需要检测当前环境的存储卡是否可用

					if (!FileUtils.isSdcardExist()) {
						showToast("SD卡不可用,请检查");
						return;
					}

					Uri uri = data.getData();

					String[] proj = { MediaStore.Images.Media.DATA };
					// Resolves the content URI to a file path through the DATA column; a null
					// cursor just leaves the switch.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if (cursor == null) {
						break;
					}
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);// 获得文件存储路径
					if (cursor.getCount() > 0 && cursor.moveToFirst()) {
						String path = cursor.getString(column_index);// 返回文件存储路径
						// The picked image is downscaled and re-saved before cropping, so the crop
						// works on a compressed copy rather than the original file.
						Bitmap bitmap = PhotoUtils.getSmallBitmap(path);
						PhotoUtils.cropPhoto(this, this, PhotoUtils.compressAndSave(bitmap));// 裁剪图片
					}
				}
			}

			break;
		// 拍照
		case 1:
			if (resultCode == RESULT_OK) {
				// picturePath was set by PhotoUtils.takePicture when the camera was chosen in the
				// dialog.
				if (picturePath != null) {
					Bitmap bitmap = PhotoUtils.getSmallBitmap(picturePath);
					picturePath = PhotoUtils.compressAndSave(bitmap);
					PhotoUtils.cropPhoto(this, this, picturePath);// 裁剪图片
				}
			}
			// Cleared on every camera result, cancel included. After a good shot the crop result
			// sets it again, so the upload button does nothing until cropping completes.
			picturePath = null;
			break;
		// 裁剪
		case 2:
			if (resultCode == RESULT_OK) {
				// The crop returns the cropped file's path in the "path" extra. The file is
				// re-saved as JPEG in place and shown in the round view, with the large
				// placeholder hidden. A new UserDo carrying only the current uid and this local
				// path becomes the upload payload.
				picturePath = data.getStringExtra("path");
				Bitmap bitmap = PhotoUtils.getBitmapFromFile(picturePath);
				//保存头像
				NewImageUtil.saveJPEG(bitmap, picturePath);
				face.setImageBitmap(bitmap);	
				face.setVisibility(View.VISIBLE);
				bigface.setVisibility(View.GONE);
				user = new UserDo();
				user.setUid(F.user.getUid());
				user.setFaceLocal(picturePath);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Path of the image in progress; onClick treats a non-null value as a ready, cropped face.
	 */
	String picturePath;

	private Uri cameraUri;
	private Uri photoUri;
	private File captureFile;

	/**
	 * Shows the uploaded file in the round view, records it as F.user's local face and clears
	 * picturePath. It then finishes after 1000 ms through a Handler on the calling thread's
	 * looper, so the toast is seen first.
	 */
	public void updateFaceSuccess() {
		dismissLoadingDialog();
		showToast(this, "上传成功！审核中");
		// 更新user
		face.setImageBitmap(ImageUtil.getBitmap(picturePath));
		F.user.setFaceLocal(picturePath);
		picturePath = null;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1000);

	}

	/**
	 * Leaves picturePath and user untouched, so pressing the button again retries the same image.
	 */
	public void updateFaceFail() {
		dismissDialog();
		showToast(this, "上传失败");
	}

	protected void onDestroy() {
		super.onDestroy();
		dismissToast();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
				
			case R.id.big_face:
			case R.id.face:
				// 创建File对象，用于存储拍照后的图片
				captureFile = NewImageUtil.getCaptureTempFile();
				photoUri = Uri.fromFile(captureFile);
				cameraUri = Uri.fromFile(captureFile);

				// In the dialog, ok (labelled 拍照) starts the camera and stores its target path,
				// and cancle (相册) opens the gallery. Both close the dialog, and their results
				// return through onActivityResult.
				showConfirmDialog(null, "上传头像", "拍照", "相册", true,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
									case R.id.ok:
										picturePath = PhotoUtils.takePicture(mBaseContext);
										dismissDialog();
										break;
										
									case R.id.cancle:
										PhotoUtils.selectPhoto(mBaseContext);
										dismissDialog();
										break;
										
									default:
										break;
								}
							}
							
						});
				break;
				
			case R.id.btn:
				
				// The upload runs on a worker thread, with a handler bound to this UI thread's
				// looper so its messages come back here. user is built in the same crop branch
				// that sets picturePath.
				if(picturePath!=null){
					ThreadUtil.execute(new AmUserInfoRunnable(user, null, null, new PerfectfaceHandler(Looper.myLooper(), this)));
				}
				else{
					Toast.makeText(this, "点击添加照片显示自己的魅力吧~~", Toast.LENGTH_SHORT).show();
				}
				break;
				
			default:
				break;
		}
	}
}
