/*
 * Lets a signed-in user change their password. onCreate binds three input fields and two buttons.
 * onClick either closes the screen or validates the inputs locally and then posts them to the
 * server. The old password is checked by comparing its MD5 with the hash stored under "passwd" in
 * SPUtils. The new password must be non-empty and typed the same way twice. When the server
 * answers with status "success", the stored hash is replaced with the new password's hash and the
 * activity finishes.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;

import com.brivaria.glyapp.common.MD5;
import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.config.Constant;
import com.raldarix.goutrip.entity.Login;
import com.raldarix.goutrip.util.MD5Encoder;
import com.raldarix.goutrip.util.SPUtils;
import com.raldarix.goutrip.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * @describe 修改密码：旧密码要对，两次新密码要一致
 */
public class UpdatePasswordActivity extends Activity implements OnClickListener {

	/**
	 * oldpwd is checked against the stored hash; newpwd and et_newpwd must hold the same text for
	 * the change to be sent.
	 */
	private EditText oldpwd, newpwd, et_newpwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, otherwise it
		// throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updatepassword);
		oldpwd = (EditText) findViewById(R.id.oldpwd);
		newpwd = (EditText) findViewById(R.id.newpwd);
		et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		// Both buttons share this activity as listener, and onClick tells them apart by view id.
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.news_view_back).setOnClickListener(this);
	}

	public void onClick(View v) {
		// Only save and back are registered, so any click that is not save closes the screen
		// without changes.
		if (v.getId() != R.id.save) {
			finish();
			return;
		}
		// Kept final so the anonymous callback can hash the same text once the server replies.
		final String pwd = newpwd.getText().toString();
		// If no hash was ever stored, the lookup returns its default null, and equals(null) is
		// false, so the check fails with the wrong-old-password toast.
		if (!MD5.makeMD5(oldpwd.getText().toString()).equals(SPUtils.getString(this, "passwd", null))) {
			ToastUtils.showToast(this, "旧密码不正确");
		} else if ("".equals(pwd) || !pwd.equals(et_newpwd.getText().toString())) {
			ToastUtils.showToast(this, "两次输入的新密码不一致");
		} else {
			// 密码放在请求体中；服务器核对旧密码
			RequestParams params = new RequestParams();
			// The account name saved under "userName" is sent as the mobileNumber parameter.
			params.addBodyParameter("mobileNumber", SPUtils.getString(this, "userName", null));
			params.addBodyParameter("oldPasswd", oldpwd.getText().toString());
			params.addBodyParameter("passwd", pwd);
			// The URL joins two Constant parts and adds a key query parameter from
			// MD5Encoder.getKey().
			String url = Constant.ZY_INDEX + Constant.UPDATEPWD + "?key=" + MD5Encoder.getKey();
			// send returns at once, and the result arrives later through one of the two callbacks
			// below.
			new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> content) {
					// A reply that parses to null and a status other than "success" both fall to
					// the failure toast.
					Login login = JsonPaser.getObjectDatas(Login.class, content.result);
					if (login != null && "success".equals(login.getStatus())) {
						// Saving the new hash before finishing means the next change is checked
						// against the new password, not the old one.
						SPUtils.putString(UpdatePasswordActivity.this, "passwd", MD5.makeMD5(pwd));
						ToastUtils.showToast(UpdatePasswordActivity.this, "修改成功");
						finish();
					} else {
						ToastUtils.showToast(UpdatePasswordActivity.this, "修改失败");
					}
				}

				@Override
				public void onFailure(HttpException exception, String error) {
					// A transport failure shows the same message as a rejected change; the screen
					// stays open with the inputs kept, so the user can retry.
					ToastUtils.showToast(UpdatePasswordActivity.this, "修改失败");
				}
			});
		}
	}
}
