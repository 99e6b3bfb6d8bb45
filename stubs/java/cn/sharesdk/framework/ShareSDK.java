// Stand-in for the ShareSDK sign-in service: one local Platform per name (see Platform).
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;

public class ShareSDK {

	static Context context;
	private static HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static synchronized Platform getPlatform(String name) {
		Platform plat = platforms.get(name);
		if (plat == null) {
			plat = new Platform(name);
			platforms.put(name, plat);
		}
		return plat;
	}
}
