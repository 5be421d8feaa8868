/*
 * Keeps one settings store per user: UserConfig is serialized to a string under the key userCode
 * plus "_config" in shared preferences and cached in a static field. initSharedPreference must run
 * first; until then getInstance returns null. Switching to another user code clears the cache and
 * builds a new instance.
 */
package com.drararel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.drararel.bean.UserConfig;

import java.io.IOException;
import java.io.StreamCorruptedException;

public class SharedPreUtil {

	private SharedPreferences msp;

	public SharedPreUtil(Context context, String userCode) {
		msp = context.getSharedPreferences("SharedPreUtil",
				Context.MODE_APPEND);
		keyName = userCode;
		configKeyName = keyName + "_config";

		// keyName and configKeyName must be set before this load, or the wrong key would be read.
		s_UserConfig = getUserConfig();
	}

	public SharedPreferences getSharedPref() {
		return msp;
	}

	private static UserConfig s_UserConfig;
	private static String keyName = "";
	private static String configKeyName = "";

	public synchronized UserConfig getUserConfig() {
		if (s_UserConfig == null) {
			s_UserConfig = new UserConfig();

			String str = msp.getString(configKeyName, "");
			try {
				Object obj = SerializableUtil.str2Obj(str);
				if (obj != null) {
					// Any read failure leaves the fresh default UserConfig in place.
					s_UserConfig = (UserConfig) obj;
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return s_UserConfig;
	}

	public synchronized void putUserConfig(UserConfig config) {
		SharedPreferences.Editor editor = msp.edit();
		String str = "";
		try {
			// If serialization fails, an empty string is saved instead, while the cache still
			// takes the new config.
			str = SerializableUtil.obj2Str(config);
		} catch (IOException e) {
			e.printStackTrace();
		}

		editor.putString(configKeyName, str);
		editor.commit();

		s_UserConfig = config;
	}

	private static SharedPreUtil s_SharedPreUtil;

	public static synchronized void initSharedPreference(Context context,
			String userCode) {
		if (s_SharedPreUtil == null || !userCode.equals(keyName)) {
			// Cleared first so the constructor reads the new user's key instead of returning the
			// previous user's cached config.
			s_UserConfig = null;
			s_SharedPreUtil = new SharedPreUtil(context, userCode);
		}
	}

	public static synchronized SharedPreUtil getInstance() {
		return s_SharedPreUtil;
	}
}
