package cn.com.tx.aus.activity.pullrefreshListView;

import android.content.Context;

/**
 * The state line below a ZrcListView, shown while more loads
 */
public class SimpleFooter extends SimpleHeader {
	public SimpleFooter(Context context) {
		super(context);
	}
}
