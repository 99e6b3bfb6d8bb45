/*
 * Runs a third-party login through ShareSDK. The caller sets a platform name and an
 * OnLoginListener, then calls login; with no platform set, login does nothing. If the platform
 * already holds a valid authorization, login only removes that account. Otherwise it registers
 * callbacks and requests user info. Callbacks for the user-info action become Messages on a
 * main-looper Handler, where handleMessage shows a toast, or records the platform in
 * LoginActivity.loginName and passes the result to the listener.
 */
package com.raldarix.goutrip.sharesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.raldarix.goutrip.LoginActivity;

import java.util.HashMap;

public class LoginApi implements Handler.Callback {
	private static final int MSG_AUTH_CANCEL = 1;
	private static final int MSG_AUTH_ERROR= 2;
	private static final int MSG_AUTH_COMPLETE = 3;
	private String platform;
	private OnLoginListener loginListener;
	private Context context;
	/**
	 * Bound to the main looper, so handleMessage and its toasts run on the UI thread whichever
	 * thread the SDK calls back on.
	 */
	private Handler handler = new Handler(Looper.getMainLooper(), this);

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOnLoginListener(OnLoginListener listener) {
		loginListener = listener;
	}

	public void login(final Context context) {
		// Only the application context is kept for the later toasts, not the caller's context.
		this.context = context.getApplicationContext();
		if (platform != null) {
			ShareSDK.initSDK(context);
			final Platform plat = ShareSDK.getPlatform(platform);
			if (plat == null) {
				return;
			}

			// 如果授权，直接删除授权资料
			if (plat.isAuthValid()) {
				// This call then ends without requesting user info or notifying the listener.
				plat.removeAccount(true);
			} else {
				plat.SSOSetting(false);
				plat.setPlatformActionListener(new PlatformActionListener() {
					
					@Override
					public void onError(Platform plat, int action, Throwable t) {	
						 if (action == Platform.ACTION_USER_INFOR) {   
			                    Message msg = new Message();     
			                    msg.what = MSG_AUTH_ERROR;   
			                    msg.arg2 = action;   
			                    msg.obj = t;     
			                    handler.sendMessage(msg);   
			                }   
			                t.printStackTrace();   
					}

					@Override
					public void onComplete(Platform plat, int action,
							HashMap<String, Object> res) {
						
						// The user id is stored for every completed action, before the action is
						// checked.
						LoginActivity.uid = plat.getDb().getUserId();
						
						if (action == Platform.ACTION_USER_INFOR) {
							Message msg = new Message();
							msg.what = MSG_AUTH_COMPLETE;
							msg.arg2 = action;
							// The message packs the platform name and the result map, which
							// handleMessage reads back as objs[0] and objs[1].
							msg.obj = new Object[] { plat.getName(), res };
							handler.sendMessage(msg);
						}

					}

					@Override
					public void onCancel(Platform plat, int action) {
						if (action == Platform.ACTION_USER_INFOR) {
							Message msg = new Message();
							msg.what = MSG_AUTH_CANCEL;
							msg.arg2 = action;
							msg.obj = plat;
							handler.sendMessage(msg);
						}
					}
				});
				plat.showUser(null);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		String text;
		switch (msg.what) {
		case MSG_AUTH_CANCEL: {
			// 取消
			text ="canceled";
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_ERROR: {
			 	Throwable t = (Throwable) msg.obj; 
			 	text = "caught error: " + t.getMessage();
			 	Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				t.printStackTrace(); 
			
		}
			break;
		case MSG_AUTH_COMPLETE: {
			// 成功
			
			Object[] objs = (Object[]) msg.obj;
			String plat = (String) objs[0];
			
			// Maps the SDK platform names to short login names; any other name leaves loginName
			// unchanged.
			if ("QQ".equals(plat)) {
				LoginActivity.loginName = "qq";
			} else if ("Wechat".equals(plat)) {
				LoginActivity.loginName = "weixin";
			} else if ("SinaWeibo".equals(plat)) {
				LoginActivity.loginName = "weibo";
			} 
			System.out.println("plat======================================================================="+plat);
			// 解析相应平台返回的信息
			@SuppressWarnings("unchecked")
			HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
			if (loginListener != null) {
				loginListener.onLogin(plat, res);
			}
		}
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this one.
		return false;
	}

}
