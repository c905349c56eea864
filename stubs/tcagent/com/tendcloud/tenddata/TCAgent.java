package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the TCAgent analytics service, which this build cannot have: it records and
 * sends nothing.
 */
public class TCAgent {
	public static void init(Context context) {
	}

	public static void setReportUncaughtExceptions(boolean report) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
