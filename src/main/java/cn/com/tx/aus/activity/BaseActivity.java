/*
 * Base for the app's screens, which keeps a static registry of live activities so that clearAll
 * can finish them together. It also gives each subclass one reusable slot each for a progress
 * dialog, a toast and a confirm dialog. Each show method dismisses the previous occupant of its
 * slot before creating a new one, so an activity has at most one of each showing. initTitle looks
 * up the title_name and back views, so it must be called after setContentView.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tg.aus.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity {
	/**
	 * Instances are added in onCreate and removed in onDestroy; being static, it holds every live
	 * subclass instance in the process.
	 */
	private static final List<BaseActivity> ACTIVITIES = new ArrayList<BaseActivity>();

	protected Context mBaseContext;
	private ProgressDialog loadingDialog;
	private Dialog dialog;
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseContext = this;
		ACTIVITIES.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ACTIVITIES.remove(this);
	}

	public static void clearAll() {
		// Iterates a copy so the loop is unaffected by onDestroy removing entries from ACTIVITIES.
		for (BaseActivity activity : new ArrayList<BaseActivity>(ACTIVITIES)) {
			activity.finish();
		}
	}

	public abstract void receiveMessage(Object msg);

	protected void initTitle(CharSequence name) {
		((TextView) findViewById(R.id.title_name)).setText(name);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void showLoadingDialog(String message) {
		dismissLoadingDialog();
		loadingDialog = ProgressDialog.show(this, null, message);
	}

	/**
	 * Behaves exactly like showLoadingDialog.
	 */
	public void showClipLoadingDialog(String message) {
		showLoadingDialog(message);
	}

	public void dismissLoadingDialog() {
		// The reference is kept after dismissing, so a later call dismisses the same dialog again.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void showToast(String message) {
		showToast(this, message);
	}

	/**
	 * The toast may use another context, but it is still kept in this activity's slot, so the next
	 * showToast cancels it.
	 */
	public void showToast(Context context, String message) {
		dismissToast();
		toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
	}

	public void dismissToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	public void showConfirmDialog(String title, String message, String okText, String cancelText, View.OnClickListener listener) {
		showConfirmDialog(title, message, okText, cancelText, false, listener);
	}

	public void showConfirmDialog(String title, String message, String okText, String cancelText, boolean listenCancel, View.OnClickListener listener) {
		dismissDialog();
		dialog = new Dialog(this);
		dialog.setTitle(title);
		dialog.setContentView(R.layout.confirm_dialog);
		((TextView) dialog.findViewById(R.id.message)).setText(message);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		// A null label falls back to a built-in default text; the cancel button below does the
		// same.
		ok.setText(okText == null ? "确定" : okText);
		ok.setOnClickListener(listener);
		Button cancel = (Button) dialog.findViewById(R.id.cancle);
		cancel.setText(cancelText == null ? "取消" : cancelText);
		// With listenCancel, one listener serves both buttons and must tell them apart by view id
		// (ok or cancle); otherwise cancel only dismisses the dialog.
		cancel.setOnClickListener(listenCancel ? listener : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		dialog.show();
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
