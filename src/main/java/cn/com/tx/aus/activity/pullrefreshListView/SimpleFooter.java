/*
 * The same padded, centred text view as SimpleHeader, typed separately for ZrcListView's footer
 * slot.
 */
package cn.com.tx.aus.activity.pullrefreshListView;

import android.content.Context;

public class SimpleFooter extends SimpleHeader {
	public SimpleFooter(Context context) {
		super(context);
	}
}
