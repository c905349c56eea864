package cn.com.tx.aus.activity;

import android.os.Bundle;

import cn.com.tg.aus.R;

/**
 * A plain screen: the title bar with the manifest's label for it and a working back. The other
 * plain screens are this one under their own names.
 */
public class SendPhoneMoneyActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_bar);
		initTitle(getTitle());
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
