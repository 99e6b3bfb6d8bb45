// Stand-in for a ShareSDK platform: showUser() completes the authorisation locally with a user id
// stable for this platform and app (no third-party server), stores it in PlatformDb and reports
// ACTION_USER_INFOR with a nickname to the listener.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return new PlatformDb(ShareSDK.context, name);
	}

	public boolean isAuthValid() {
		return getDb().getUserId() != null;
	}

	public void removeAccount(boolean removeCookie) {
		getDb().setUserId(null);
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void showUser(String account) {
		String uid = UUID.nameUUIDFromBytes((ShareSDK.context.getPackageName() + "/" + name)
				.getBytes()).toString().replace("-", "");
		getDb().setUserId(uid);
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("nickname", name + "_" + uid.substring(0, 6));
		if (listener != null) {
			listener.onComplete(this, ACTION_USER_INFOR, res);
		}
	}
}
