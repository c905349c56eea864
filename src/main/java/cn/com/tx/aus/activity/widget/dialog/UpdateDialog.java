package cn.com.tx.aus.activity.widget.dialog;

public class UpdateDialog {
	/**
	 * The file name at the url's end
	 */
	public static String getApkName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
