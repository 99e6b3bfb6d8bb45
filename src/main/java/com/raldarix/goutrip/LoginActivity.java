/*
 * Logs a user in with phone number and password sent as a POST body, or through a third-party
 * platform via LoginApi, which is followed by a GET that carries the static uid and loginName.
 * Both paths go through login, which parses the response into Login and then the member JSON into
 * RegisterInfo. On success it writes the profile and the isLogin flag to preferences, broadcasts
 * close.loginandregisteractivity and finishes. passwd carries the typed password to the response
 * handler and is null for third-party logins.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;

import com.brivaria.glyapp.common.MD5;
import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.config.Constant;
import com.raldarix.goutrip.entity.Login;
import com.raldarix.goutrip.entity.RegisterInfo;
import com.raldarix.goutrip.sharesdk.LoginApi;
import com.raldarix.goutrip.sharesdk.OnLoginListener;
import com.raldarix.goutrip.util.MD5Encoder;
import com.raldarix.goutrip.util.SPUtils;
import com.raldarix.goutrip.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

/**
 * @describe 登录：手机号和密码，或QQ、微信、微博第三方登录
 */
public class LoginActivity extends Activity implements OnClickListener, OnLoginListener {

	// 第三方平台的用户id和平台名(qq/weixin/weibo)，由LoginApi写入
	public static String uid, loginName;

	private EditText et_phonenum, et_password;
	/**
	 * The password typed for this attempt, read later in the response handler; null marks a
	 * third-party login.
	 */
	private String passwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		et_phonenum = (EditText) findViewById(R.id.et_phonenum);
		et_password = (EditText) findViewById(R.id.et_password);
		int[] ids = { R.id.bt_login, R.id.tv_register, R.id.tv_forgetpasswort, R.id.iv_qq,
				R.id.iv_weixin, R.id.iv_weibo, R.id.news_view_back };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			String userName = et_phonenum.getText().toString().trim();
			// Unlike the phone number, the password is not trimmed, so surrounding spaces count as
			// part of it.
			passwd = et_password.getText().toString();
			if ("".equals(userName) || "".equals(passwd)) {
				ToastUtils.showToast(this, "请输入手机号和密码");
			} else {
				// 用户名和密码放在请求体中
				RequestParams params = new RequestParams();
				params.addBodyParameter("userName", userName);
				params.addBodyParameter("passwd", passwd);
				// The key query parameter from MD5Encoder.getKey is appended to the login address,
				// while the credentials go in the body.
				login(Constant.ZY_INDEX + Constant.LOGIN + "?key=" + MD5Encoder.getKey(), params);
			}
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.tv_forgetpasswort:
			startActivity(new Intent(this, RetrievePasswordActivity.class));
			break;
		case R.id.iv_qq:
			thirdLogin("QQ");
			break;
		case R.id.iv_weixin:
			thirdLogin("Wechat");
			break;
		case R.id.iv_weibo:
			thirdLogin("SinaWeibo");
			break;
		// Any other registered view, which is the back button here, closes the screen.
		default:
			finish();
			break;
		}
	}

	private void thirdLogin(String platform) {
		LoginApi api = new LoginApi();
		api.setPlatform(platform);
		api.setOnLoginListener(this);
		api.login(this);
	}

	@Override
	public boolean onLogin(String platform, HashMap<String, Object> res) {
		passwd = null;
		// Reads the static uid and loginName rather than the res map, so both must already be set
		// when this callback runs.
		login(Constant.ZY_INDEX + Constant.OTHERLOGIN + "?uid=" + uid + "&loginName=" + loginName, null);
		return true;
	}

	private void login(String url, RequestParams params) {
		// A null params selects GET and a non-null one selects POST, which lets both login paths
		// share one request method.
		new HttpUtils().send(params == null ? HttpRequest.HttpMethod.GET : HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> content) {
				Login login = JsonPaser.getObjectDatas(Login.class, content.result);
				// A missing or non-success status and a member that fails to parse all end in the
				// same error toast.
				RegisterInfo member = login == null || !"success".equals(login.getStatus()) ? null
						: JsonPaser.getObjectDatas(RegisterInfo.class, login.getMember());
				if (member == null) {
					ToastUtils.showToast(LoginActivity.this, "用户名或密码错误");
					return;
				}
				SPUtils.putBoolean(LoginActivity.this, "isLogin", true);
				SPUtils.putString(LoginActivity.this, "userId", member.getId());
				SPUtils.putString(LoginActivity.this, "userName", member.getUserName());
				// For a password login the typed text is hashed; for a third-party login the
				// passwd returned by the server is hashed instead.
				SPUtils.putString(LoginActivity.this, "passwd", MD5.makeMD5(passwd != null ? passwd : member.getPasswd()));
				SPUtils.putString(LoginActivity.this, "realName", member.getRealName());
				SPUtils.putString(LoginActivity.this, "male", member.getMale());
				SPUtils.putString(LoginActivity.this, "nickname", member.getNickname());
				SPUtils.putString(LoginActivity.this, "mail", member.getMail());
				ToastUtils.showToast(LoginActivity.this, "登录成功");
				// This is the broadcast LoginAndRegisterActivity listens for, so the entry screen
				// beneath this one closes as well.
				sendBroadcast(new Intent("close.loginandregisteractivity"));
				finish();
			}

			@Override
			public void onFailure(HttpException exception, String error) {
				ToastUtils.showToast(LoginActivity.this, "网络请求失败");
			}
		});
	}
}
