package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/**
 * One user photo. photoLocal is the local file that uploadPhoto sends, photo is replaced with the
 * server's result after upload, and ctime orders the rows in UserPhotoDao.
 */
public class UserPhotoDo implements Serializable {
	private int uid;
	private String photo;
	private String photoLocal;
	private long ctime;

	public int getUid() { return uid; }
	public void setUid(int uid) { this.uid = uid; }
	public String getPhoto() { return photo; }
	public void setPhoto(String photo) { this.photo = photo; }
	public String getPhotoLocal() { return photoLocal; }
	public void setPhotoLocal(String photoLocal) { this.photoLocal = photoLocal; }
	public long getCtime() { return ctime; }
	public void setCtime(long ctime) { this.ctime = ctime; }
}
