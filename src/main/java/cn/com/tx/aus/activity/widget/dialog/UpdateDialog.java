/*
 * Returns the text after a URL's last slash: a/b/x.apk gives x.apk, and a string without a slash
 * is returned whole.
 */
package cn.com.tx.aus.activity.widget.dialog;

public class UpdateDialog {
	public static String getApkName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
