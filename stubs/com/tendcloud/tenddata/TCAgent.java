/*
 * Stand-in for TalkingData's TCAgent, whose SDK no registry here serves: it sends nothing
 * anywhere and writes each call to the log while LOG_ON is set.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
	public static boolean LOG_ON = false;

	static void log(String line) {
		if (LOG_ON) {
			Log.i("TalkingData", line);
		}
	}

	public static void init(Context context) {
		log("init");
	}

	public static void setReportUncaughtExceptions(boolean report) {
		log("setReportUncaughtExceptions " + report);
	}

	public static void onResume(Activity activity) {
		log("onResume " + activity.getLocalClassName());
	}

	public static void onPause(Activity activity) {
		log("onPause " + activity.getLocalClassName());
	}

	public static void onEvent(Context context, String eventId, String label,
			Map<String, Object> map) {
		log("onEvent " + eventId + " " + label + " " + map);
	}
}
