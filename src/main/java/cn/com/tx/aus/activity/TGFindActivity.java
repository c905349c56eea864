/*
 * Discovery screen with five entry rows and a phone credit badge; each one opens its own activity
 * when clicked. The badge is shown, with a slide-in animation, only when the isGrabPhone flag
 * saved by StartActivity's phone event task is true. The back key opens an exit confirmation,
 * which stops the socket manager and ends the process.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.tg.aus.R;
import cn.com.tx.aus.activity.slidingcard.SlidingActivity;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;

public class TGFindActivity extends BaseActivity implements View.OnClickListener {
	RelativeLayout find1,find2,find3,find4,find5;
	ImageView phone_money;
	Animation appear_right;
	Intent intent;
	PropertiesUtil prop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tg_find);
		initView();
		initData();
		
		prop = PropertiesUtil.getInstance();
		// Defaults to false, so the badge stays hidden until the phone event report has succeeded
		// at least once.
		if (prop.getBoolean(SpKey.isGrabPhone, false)) {
			// appear_right was loaded in initView, which runs before this, so it is not null here.
			phone_money.setAnimation(appear_right);
			phone_money.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		phone_money = (ImageView) findViewById(R.id.phone_money);
		appear_right = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		
		find1 = (RelativeLayout) findViewById(R.id.find_1);
		find2 = (RelativeLayout) findViewById(R.id.find_2);
		find3 = (RelativeLayout) findViewById(R.id.find_3);
		find4 = (RelativeLayout) findViewById(R.id.find_4);
		find5 = (RelativeLayout) findViewById(R.id.find_5);
	}

	private void initData() {
		find1.setOnClickListener(this);
		find2.setOnClickListener(this);
		find3.setOnClickListener(this);
		find4.setOnClickListener(this);
		find5.setOnClickListener(this);
		phone_money.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void receiveMessage(Object msg) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		boolean returns = false;
		// Only the back key is handled. Every other key returns false without calling super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 捕捉返回键
			Log.d("MainActivity", "按下返回键");
			showConfirmDialog(null, getString(R.string.exit_app), null, null, new View.OnClickListener() {
				public void onClick(View v) {
					// The socket manager is stopped before System.exit(0) ends the whole process.
					SocketManager.getInstance().stop();
					System.exit(0);
				}
			});
			returns = true;
			break;
		}
		return returns;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. find_2 uses a local intent while the others reuse the intent
		// field, and unknown ids are ignored.
		switch (v.getId()) {
		case R.id.phone_money:
			intent = new Intent(this, SendPhoneMoneyActivity.class);
			startActivity(intent);
			break;
		case R.id.find_1:
			intent = new Intent(this, Tab5LoveActivity.class);
			startActivity(intent);
			break;
			
		case R.id.find_4:
			intent = new Intent(this, SlidingActivity.class);
			startActivity(intent);
			break;
			
		case R.id.find_3://球播
			intent = new Intent(this, QiuBoActivity.class);
			startActivity(intent);
			break;
		case R.id.find_2://兑换话费
			Intent exchangeIntent = new Intent(this, ExchangePhoneActivity.class);
			startActivity(exchangeIntent);
			break;
			
		case R.id.find_5:
			intent = new Intent(this, OnlineActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	
}
