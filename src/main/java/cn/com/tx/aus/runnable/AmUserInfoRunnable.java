/*
 * Runs three jobs in a fixed order: face, then photos, then deletes. Each job runs only when its
 * argument is non-null, so one run can post several messages to the same handler.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;

import java.util.List;

/**
 * Uploads the new face or photos, or deletes photos; posts FAIL or UPLOADED, and DELETED or
 * DELETE_FAIL with each photo deleted
 */
public class AmUserInfoRunnable implements Runnable {
	/**
	 * Message codes shared with PerfectfaceHandler and PersonalPhotoHandler, which branch on them.
	 */
	public static final int FAIL = 0;
	public static final int UPLOADED = 1;
	public static final int DELETED = 2;
	public static final int DELETE_FAIL = 3;

	private final UserDo user;
	private final List<UserPhotoDo> deletes;
	private final List<UserPhotoDo> photos;
	private final Handler handler;

	public AmUserInfoRunnable(UserDo user, List<UserPhotoDo> deletes, List<UserPhotoDo> photos, Handler handler) {
		this.user = user;
		this.deletes = deletes;
		this.photos = photos;
		this.handler = handler;
	}

	@Override
	public void run() {
		UserService service = UserService.getInstance();
		if (user != null) {
			handler.sendEmptyMessage(service.uploadFace(user).isError() ? FAIL : UPLOADED);
		}
		if (photos != null) {
			for (UserPhotoDo photo : photos) {
				AusResultDo result = service.uploadPhoto(photo);
				// The first failed upload posts FAIL and returns. No photo is then saved locally,
				// and any deletes are skipped.
				if (result.isError()) {
					handler.sendEmptyMessage(FAIL);
					return;
				}
				// Before saving, the record's photo value is replaced with the server's result
				// string.
				photo.setPhoto(result.getResut().getAsString());
			}
			// Rows are written only after every upload in the list has succeeded.
			new UserPhotoDao(F.APPLICATION).addUserPhotos(photos);
			handler.sendEmptyMessage(UPLOADED);
		}
		if (deletes != null) {
			for (UserPhotoDo photo : deletes) {
				// Each delete posts its own message with the photo as obj, so three photos yield
				// three messages.
				handler.sendMessage(handler.obtainMessage(service.deletePhoto(photo).isError() ? DELETE_FAIL : DELETED, photo));
			}
		}
	}
}
