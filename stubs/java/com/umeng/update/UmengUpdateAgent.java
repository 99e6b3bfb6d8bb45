// Stand-in for the Umeng update service: every check answers "no update", so nothing is shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setDefault() {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}
