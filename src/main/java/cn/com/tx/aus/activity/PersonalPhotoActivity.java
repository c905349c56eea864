/*
 * Shows the current user's photo album in a grid and lets the user add photos by camera or
 * gallery, browse them and switch a delete mode. Photos load from UserPhotoDao into data, a list
 * the adapter shares, so changes appear after notifyDataSetChanged. Adding goes through a choice
 * dialog and onActivityResult, which shrink and save the image; uploadPhoto then appends it and
 * starts AmUserInfoRunnable with a handler on the UI looper. isShowDelete is flipped by the 删除/取消
 * button, long presses, the back key and the add action, and is pushed to the adapter each time.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.tg.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.PersonalPhotoCellAdpter;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.handler.PersonalPhotoHandler;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.util.FileUtils;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.imagefactory.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 我的相册页
 */
	public class PersonalPhotoActivity extends  BaseActivity implements View.OnClickListener,TextView.OnEditorActionListener,View.OnTouchListener,
	AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener
	{
		/**
		 * 标题 更多 返回
		 */
		TextView title,more;
		View back;
		/**
		 * 图片适配器
		 */
		PersonalPhotoCellAdpter adapter;
		/**
		 * 空的相册
		 */
		View photoNone;
		/**
		 * 显示图片
		 */
		GridView photos;
		/**
		 * 图片集合
		 */
		ArrayList<UserPhotoDo> data;
		/**
		 * 是否出现删除图标
		 */
		private boolean isShowDelete;
		
		private File captureFile;
		private Uri photoUri;
		String tmpUri;
		
		public static final String KEY_ACCOUNT = "AC";
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.aus_personal_photo);
			initView();
			initData();
		}
		
		private void initView()	{
			title = (TextView) findViewById(R.id.title_name);
			more = (TextView) findViewById(R.id.more);
			more.setVisibility(View.VISIBLE);
			back = findViewById(R.id.back);
			photoNone = findViewById(R.id.photoNone);
			photos = (GridView) findViewById(R.id.photos);
			title.setText("我的相册");
			more.setText("删除");
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			//删除/取消切换
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isShowDelete){
						more.setText("删除");
						isShowDelete=false;
					}else{
						more.setText("取消");
						isShowDelete=true;
					}
					adapter.setIsShowDelete(isShowDelete);
				}
			});
			photos.setSelector(new ColorDrawable(Color.TRANSPARENT));
		}
		
		/**
		 * The cast needs getUserPhotos to return an ArrayList or null; a null result is replaced
		 * by an empty list, so data is non-null from here on.
		 */
		private void initData()	{
			data = (ArrayList<UserPhotoDo>) new UserPhotoDao(this).getUserPhotos(F.user.getUid());
			if (data==null)	{
				data = new ArrayList<UserPhotoDo>();
			}
			// The adapter gets this same list instance, so adds and removes on data reach the grid
			// at the next notify.
			adapter = new PersonalPhotoCellAdpter(this, data);
			photos.setAdapter(adapter);
			photos.setOnItemClickListener(this);
			photos.setOnItemLongClickListener(this);
		}
		
		@Override
		protected void onStart() {
			super.onStart();
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// The empty-album view is updated only on resume; uploads and deletes while the screen
			// is open do not toggle it.
			if ( data==null || data.size()==0)	{
				photoNone.setVisibility(View.VISIBLE);
			}	else	{
				photoNone.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.photoNone:
					break;
				default:
					break;
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Code 0 is the gallery result and 1 the camera result. There is no crop step here:
			// each successful image is uploaded directly.
			switch (requestCode) {
				// 相册
				case 0:
					
		            // A null intent, as on cancel, returns early.
		            if (data == null) {
		                return;
		            }
		            if (resultCode == RESULT_OK) {
		                if (data.getData() != null) {
		                	// 需要检测当前环境的存储卡是否可用
		                	if(!FileUtils.isSdcardExist())	{
		                		showToast("SD卡不可用,请检查");
		                		return;
		                	}
		                	
		                	Uri uri = data.getData();

		                	String[] proj = { MediaStore.Images.Media.DATA };
		                	Cursor cursor = managedQuery(uri, proj, null, null, null);
		                	if(cursor==null) {
		                		break;
		                	}
		                	int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);// 获得文件存储路径
		                	if (cursor.getCount() > 0 && cursor.moveToFirst()) {
		                		String path = cursor.getString(column_index);// 返回文件存储路径
		                		Bitmap bitmap = PhotoUtils.getSmallBitmap(path);
		                		// The picked file is downscaled and re-saved, and picturePath then
		                		// names the compressed copy that uploadPhoto reads.
		                		picturePath = PhotoUtils.compressAndSave(bitmap);
		                		uploadPhoto();
		                	}
		                }
		            }
		            
		            break;
		        // 拍照
		        case 1:
		        	if ( resultCode==RESULT_OK )	{
		        		if ( picturePath!=null )	 {
		        			Bitmap bitmap = PhotoUtils.getSmallBitmap(picturePath);
		            		picturePath = PhotoUtils.compressAndSave(bitmap);
		            		uploadPhoto();
		        		}
		        	}
		        	// Cleared only after uploadPhoto has already read picturePath synchronously; a
		        	// cancelled shot resets it too.
		        	picturePath = null;
		        	break;
		        default:
		            break;
			}
		}
		
		/**
		 * Re-saves the file as JPEG, then appends a UserPhotoDo (uid, local path, current time) to
		 * data before the upload has finished. uploadFail undoes this by dropping the last
		 * element: with three photos, the new one sits at index 3 and a failure removes index 3.
		 * The grid is refreshed only in uploadSuccess.
		 */
		public void uploadPhoto(){
			 Bitmap bitmap = PhotoUtils.getBitmapFromFile(picturePath);
			 showLoadingDialog("照片上传中...");
			 	 
			 NewImageUtil.saveJPEG(bitmap, picturePath);
			 
			 UserPhotoDo photo = new UserPhotoDo();
			 photo.setUid(F.user.getUid() );
			 photo.setPhotoLocal(picturePath);
			 photo.setCtime( System.currentTimeMillis() );
			 data.add(photo);
			 ThreadUtil.execute( new AmUserInfoRunnable(null, null, Arrays.asList( photo ), new PersonalPhotoHandler(Looper.myLooper(), this)) );
		}
		
		public void uploadSuccess(){
			adapter.notifyDataSetChanged();
		}
		
		/**
		 * Relies on the pending photo still being the last element of data.
		 */
		public void uploadFail(){
			data.remove(data.size()-1);
		}
		
		/**
		 * Removes the photo from the shared list by equals and refreshes the grid, then replaces
		 * the stored photos. It clears the table and re-adds the remaining list, or only clears it
		 * when no photos remain.
		 */
		public void deleteSuccess( UserPhotoDo photo ){
			UserPhotoDao userPhotoDao = new UserPhotoDao(F.APPLICATION);
			data.remove(photo);
			adapter.notifyDataSetChanged();
			if ( data!=null && data.size()>0 )	{
				userPhotoDao.clear();
				userPhotoDao.addUserPhotos(data);
			}else if ( data.size()==0 )	{
				userPhotoDao.clear();
			}
		}
		
		String picturePath;
		
		@Override
		public void receiveMessage(Object msg) {
			
		}
		
		@Override
		protected void onRestart() {
			super.onRestart();
			Log.d("register", "restart");
		}
		
		@Override
		protected void onStop() {
			super.onStop();
			Log.d("register", "stop");
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			Log.d("register", "pause");
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			Log.d("register", "destory");
		}
		
		/**
		 * Only logs the action and returns false, so the editor's default handling still runs.
		 */
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			Log.d("register", "key:" + actionId + "/"+JsonUtil.Object2Json(event));
			return false;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(v.getId()){
			default:
				break;	
			}
			// Returning false leaves the touch unconsumed.
			return false;
		}
		private Uri cameraUri;
		/**
		 * Positions below data.size() are photos: they open PhotoFlowActivity with the whole list
		 * as a Serializable extra (KD) and the tapped index (KP). Any later position is treated as
		 * a request to add a photo. That first leaves delete mode, then offers camera (ok) or
		 * gallery (cancle).
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(position<data.size()){
				//浏览图片
				Intent intentLocal = new Intent(this,PhotoFlowActivity.class);
				intentLocal.putExtra("KD", data);
				intentLocal.putExtra("KP",position);
				startActivity(intentLocal);
			}else{
				// 创建File对象，用于存储拍照后的图片  
				captureFile = NewImageUtil.getCaptureTempFile();
				photoUri = Uri.fromFile(captureFile);
			    cameraUri = Uri.fromFile(captureFile);
			    
			    if ( isShowDelete )	{
			    	isShowDelete = false;
			    	adapter.setIsShowDelete(isShowDelete);
			    }
			    
			    showConfirmDialog(null, "上传照片", "拍照", "相册", true, new View.OnClickListener() {
					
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
			}
		}

		/**
		 * Flips delete mode and returns true, consuming the long press so no item click follows
		 * it.
		 */
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if ( isShowDelete )	{
				isShowDelete = false;
			}	else	{
				isShowDelete = true;
			}
			adapter.setIsShowDelete(isShowDelete);
			return true;
		}
		
		/**
		 * Back first leaves delete mode and restores the 删除 label, and finishes the screen only
		 * when delete mode is already off. Other keys return false, reporting them as unhandled.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean isPressed = true;
			Log.d("MainActivity", "keydown:" + keyCode);
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:

					if(isShowDelete){
						isShowDelete=false;
						more.setText("删除");
						adapter.setIsShowDelete(isShowDelete);
					}else{
						finish();
					}
					break;
				default:
					isPressed = false;
					break;
			}
			return isPressed;
		}
	}
