package com.belmevio.fmbconnect.firebase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Keeps the device's FCM token in its own SharedPreferences. The first time it is asked, the
 * token comes from FirebaseInstanceId and is kept.
 */
public class SharedPrefrenceUtils {

	private static final String PREF_NAME = "FCM_PREF";
	private static final String FCM_TOKEN = "fcmToken";

	private SharedPreferences pref;

	private SharedPrefrenceUtils(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPrefrenceUtils getInstance(Context context) {
		return new SharedPrefrenceUtils(context);
	}

	public String getFcmToken() {
		String token = pref.getString(FCM_TOKEN, "");
		if (token.equals("")) {
			token = FirebaseInstanceId.getInstance().getToken();
			pref.edit().putString(FCM_TOKEN, token).apply();
		}
		return token;
	}
}
