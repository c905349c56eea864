/*
 * Web page screen with two modes chosen by the key extra. A value of 1 loads the lottery page on
 * F.SERVER for F.user's uid. Any other value loads the url extra under the title extra.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import cn.com.tg.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.advert.dao.AdvertsDo;

public class WebViewActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		Intent intent = getIntent();
		WebView web = (WebView) findViewById(R.id.webview);
		if (intent.getIntExtra("key", 0) == 1) {
			initTitle("抽奖");
			web.loadUrl(F.SERVER + "lottery?uid=" + F.user.getUid());
		} else {
			initTitle(intent.getStringExtra("title"));
			web.loadUrl(intent.getStringExtra("url"));
		}
	}

	/**
	 * Called by MainActivity and TgLoginActivity on create; when their intent carries
	 * isDownStartAD, the adver extra must also be present, and its link opens in this screen.
	 */
	static void openStartAD(Activity activity) {
		Intent intent = activity.getIntent();
		if (intent.getBooleanExtra("isDownStartAD", false)) {
			AdvertsDo ad = (AdvertsDo) intent.getSerializableExtra("adver");
			activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("title", ad.getTitle()).putExtra("url", ad.getLinkUrl()));
		}
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
