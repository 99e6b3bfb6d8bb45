/*
 * Edits the user's nickname: the trimmed input is URL-encoded and sent with the stored userId in a
 * GET request. A response that parses into a Login with a member counts as success. On success the
 * new name is saved to preferences and copied into the static nickname views of
 * PersonalInformation and GLYPersonalFragment where they are set. The screen then finishes.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.entity.Login;
import com.raldarix.goutrip.fragment.GLYPersonalFragment;
import com.raldarix.goutrip.util.SPUtils;
import com.raldarix.goutrip.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * @describe 修改昵称
 */
public class UpdateNickActivity extends Activity implements OnClickListener {

	private EditText input_nick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updatenick);
		input_nick = (EditText) findViewById(R.id.input_nick);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.news_view_back).setOnClickListener(this);
	}

	public void onClick(View v) {
		// The back view, and any other registered view, closes the screen.
		if (v.getId() != R.id.save) {
			finish();
			return;
		}
		// Trimmed, so input made only of spaces is rejected as empty.
		final String nickname = input_nick.getText().toString().trim();
		if ("".equals(nickname)) {
			ToastUtils.showToast(this, "昵称不能为空");
			return;
		}
		String userId = SPUtils.getString(this, "userId", null);
		// Uri.encode escapes spaces, non-ASCII letters and reserved characters so the nickname
		// stays a single query value.
		new HttpUtils().send(HttpRequest.HttpMethod.GET,
				"http://app.tourapp.example/memeber/update_info.html?userId="
						+ userId + "&nickname=" + Uri.encode(nickname),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> content) {
						Login login = JsonPaser.getObjectDatas(Login.class, content.result);
						if (login == null || login.getMember() == null) {
							ToastUtils.showToast(UpdateNickActivity.this, "修改失败");
							return;
						}
						SPUtils.putString(UpdateNickActivity.this, "nickname", nickname);
						// The null checks skip static views that are not currently set.
						if (PersonalInformation.tv_nickname != null) {
							PersonalInformation.tv_nickname.setText(nickname);
						}
						if (GLYPersonalFragment.tv_account != null) {
							GLYPersonalFragment.tv_account.setText(nickname);
						}
						finish();
					}

					@Override
					public void onFailure(HttpException exception, String error) {
						// A network failure shows the same message as a rejected update.
						ToastUtils.showToast(UpdateNickActivity.this, "修改失败");
					}
				});
	}
}
