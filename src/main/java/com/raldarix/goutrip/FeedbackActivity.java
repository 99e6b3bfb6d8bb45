/*
 * Feedback form that sends the user's trimmed text to the server as a GET query, together with the
 * stored userId. A progress dialog is shown while the request runs. The dialog is held in a field
 * so the async callbacks can dismiss it. A "success" status shows a toast and closes the screen. A
 * network failure dismisses the dialog and shows an error toast. Empty input is rejected before
 * any request is made.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.raldarix.goutrip.util.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈界面
 * 
 */

public class FeedbackActivity extends Activity implements OnClickListener {

	private ImageView iv_back;
	private EditText feedback_edit;
	private EditText feedback_editphone;
	private String feedbackstring;
	private TextView submit;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yjfk_information);

		findviews();

		iv_back.setOnClickListener(this);
		submit.setOnClickListener(this);

	}

	private void findviews() {
		iv_back = (ImageView) findViewById(R.id.news_view_back);
		submit = (TextView) findViewById(R.id.submit);
		feedback_edit = (EditText) findViewById(R.id.feedback_edit);
		feedback_editphone = (EditText) findViewById(R.id.feedback_editphone);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.news_view_back:
			finish();
			break;
		// 提交
		case R.id.submit:
			// Only whitespace counts as empty, because the text is trimmed before the check.
			if (!"".equals(feedback_edit.getText().toString().trim())) {

				dialog = new ProgressDialog(this);
				dialog.setMessage("请稍等");
				dialog.show();

				feedbackstring = feedback_edit.getText().toString().trim();
				HttpUtils http = new HttpUtils();
				http.send(
						HttpRequest.HttpMethod.GET,
						"http://app.travelshop.example/index/yijian_email.html?userId=" + SPUtils.getString(this, "userId", null) + "&yijian="
								+ Uri.encode(feedbackstring), new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> content) {
								String result = content.result;
								try {
									JSONObject jb = new JSONObject(result);
									String status = jb.getString("status");
									// Only a "success" status dismisses the dialog and closes the
									// screen.
									if (status.equals("success")) {
										Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
										dialog.dismiss();
										FeedbackActivity.this.finish();
									}

								} catch (JSONException e) {
									// A body that is not JSON, or has no "status" key, is only
									// logged here.
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException exception, String error) {
								dialog.dismiss();
								Toast.makeText(FeedbackActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
							}
						});


			} else {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

}
