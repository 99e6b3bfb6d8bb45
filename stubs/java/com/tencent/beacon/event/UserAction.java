// Stand-in for Tencent beacon analytics: init only, nothing is recorded or sent.
package com.tencent.beacon.event;

import android.content.Context;

public class UserAction {

	public static boolean initUserAction(Context context) {
		return true;
	}
}
