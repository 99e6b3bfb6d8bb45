// Stand-in for ShareSDK's PlatformDb: the authorised user id, kept in the app's SharedPreferences.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

	private SharedPreferences sp;

	PlatformDb(Context context, String name) {
		sp = context.getSharedPreferences("sharesdk_" + name, Context.MODE_PRIVATE);
	}

	public String getUserId() {
		return sp.getString("userId", null);
	}

	void setUserId(String userId) {
		sp.edit().putString("userId", userId).commit();
	}
}
