/*
 * Main-thread handler, fed by NewAdListRunnable, that stores the advert list JSON in preferences
 * under newAdlistData when a message with what 1 arrives.
 */
package cn.com.tx.aus.activity.advert.handller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;

public class GetAllAdHandler extends Handler {
	private final PropertiesUtil prop;

	public GetAllAdHandler(PropertiesUtil prop) {
		super(Looper.getMainLooper());
		this.prop = prop;
	}

	@Override
	public void handleMessage(Message msg) {
		// A what of 0, the error case, leaves the stored list as it was.
		if (msg.what == 1) {
			prop.setString(SpKey.newAdlistData, (String) msg.obj);
		}
	}
}
