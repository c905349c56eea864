package cn.com.tx.aus.dao.domain;

/**
 * Gson writes and reads this record field by field. All ten fields, password included, go into the
 * JSON that UserDao stores and that login posts.
 */
public class UserDo {
	private int uid;
	private String account;
	private String password;
	private String nick;
	private int sex;
	private int province;
	private int city;
	private String face;
	/**
	 * Local file path that uploadFace reads the face image from.
	 */
	private String faceLocal;
	private long lastLogin;

	public int getUid() { return uid; }
	public void setUid(int uid) { this.uid = uid; }
	public void setAccount(String account) { this.account = account; }
	public void setPassword(String password) { this.password = password; }
	public String getNick() { return nick; }
	public int getSex() { return sex; }
	public int getProvince() { return province; }
	public int getCity() { return city; }
	public String getFace() { return face; }
	public String getFaceLocal() { return faceLocal; }
	public void setFaceLocal(String faceLocal) { this.faceLocal = faceLocal; }
	public long getLastLogin() { return lastLogin; }
}
