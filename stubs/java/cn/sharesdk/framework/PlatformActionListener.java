// Stand-in for ShareSDK's PlatformActionListener: the result callbacks of Platform.showUser.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onError(Platform plat, int action, Throwable t);

	void onComplete(Platform plat, int action, HashMap<String, Object> res);

	void onCancel(Platform plat, int action);
}
