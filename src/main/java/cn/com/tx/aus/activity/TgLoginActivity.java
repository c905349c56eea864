/*
 * Login form that checks both fields are non-blank and then calls UserService.login on an
 * AsyncTask. On success, the result's JSON becomes F.user, is saved through UserDao, and the home
 * screen replaces this one. Any error result shows one generic toast. A start advert is opened on
 * create if the intent requests one.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.tg.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

public class TgLoginActivity extends BaseActivity {
	EditText account, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		account = (EditText) findViewById(R.id.account);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		WebViewActivity.openStartAD(this);
	}

	private void login() {
		UserDo user = new UserDo();
		user.setAccount(account.getText().toString());
		user.setPassword(password.getText().toString());
		// Checked before the task starts, so nothing is sent when either field is blank.
		if (StringUtil.isBlank(account.getText().toString()) || StringUtil.isBlank(password.getText().toString())) {
			showToast("请输入账号和密码");
			return;
		}
		new AsyncTask<UserDo, Void, AusResultDo>() {
			@Override
			protected AusResultDo doInBackground(UserDo... params) {
				// Runs on the AsyncTask's background thread; onPostExecute then runs on the UI
				// thread, so the toast, the F.user update and startActivity all happen there.
				return UserService.getInstance().login(params[0]);
			}

			@Override
			protected void onPostExecute(AusResultDo result) {
				if (result.isError()) {
					showToast("账号或密码错误");
					return;
				}
				// The result's payload is parsed from its toString form as a user JSON.
				F.user = JsonUtil.Json2T(result.getResut().toString(), UserDo.class);
				new UserDao(TgLoginActivity.this).saveUser(F.user);
				startActivity(new Intent(TgLoginActivity.this, MainActivity.class));
				// Finishing removes the login screen, so pressing back from the home screen does
				// not return here.
				finish();
			}
		}.execute(user);
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
