package cn.com.tx.aus.dao.domain;

/**
 * Search filter posted as the JSON body of a user search. Gson writes all three fields, though
 * only sex has a getter.
 */
public class SearchDo {
	private byte sex;
	private int locate;
	private int city;

	public byte getSex() { return sex; }
	public void setSex(byte sex) { this.sex = sex; }
	public void setLocate(int locate) { this.locate = locate; }
	public void setCity(int city) { this.city = city; }
}
