/*
 * Stand-in for TalkingData's game analytics entry (see TCAgent): it sends nothing anywhere and
 * logs each call; the device id is the device's own ANDROID_ID.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

public class TalkingDataGA {
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void init(Context context, String appId, String channelId) {
		TCAgent.log("GA init " + appId + " " + channelId);
	}

	public static void onResume(Activity activity) {
		TCAgent.log("GA onResume " + activity.getLocalClassName());
	}

	public static void onPause(Activity activity) {
		TCAgent.log("GA onPause " + activity.getLocalClassName());
	}
}
