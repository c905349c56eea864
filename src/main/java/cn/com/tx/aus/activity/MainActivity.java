/*
 * Home menu whose four buttons open the search, find, photo and face screens. When started with
 * intentIsAutoLogin, it logs in again in the background with the stored F.user. On success, it
 * replaces both F.user and the saved database record with the server's copy. It then opens a start
 * advert if the intent asks for one.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.tg.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.main_search).setOnClickListener(this);
		findViewById(R.id.main_find).setOnClickListener(this);
		findViewById(R.id.main_photo).setOnClickListener(this);
		findViewById(R.id.main_face).setOnClickListener(this);
		if (getIntent().getBooleanExtra("intentIsAutoLogin", false)) {
			// Login runs on a ThreadUtil worker, so F.user is written from that thread rather than
			// the UI thread; an error result leaves F.user unchanged.
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					AusResultDo result = UserService.getInstance().login(F.user);
					if (!result.isError()) {
						UserDo user = JsonUtil.Json2T(result.getResut().toString(), UserDo.class);
						// Uses the application context, not this activity, because the worker may
						// still be running after the activity is gone.
						new UserDao(F.APPLICATION).saveUser(user);
						F.user = user;
					}
				}
			});
		}
		// Runs after setup, so any advert screen is started on top of this one.
		WebViewActivity.openStartAD(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_search:
				startActivity(new Intent(this, NewTab1Activity.class));
				break;
			case R.id.main_find:
				startActivity(new Intent(this, TGFindActivity.class));
				break;
			case R.id.main_photo:
				startActivity(new Intent(this, PersonalPhotoActivity.class));
				break;
			case R.id.main_face:
				startActivity(new Intent(this, PerfectFaceActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
