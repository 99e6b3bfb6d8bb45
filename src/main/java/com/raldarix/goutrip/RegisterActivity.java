/*
 * Runs phone-number sign-up: a tap on the code button validates the number and asks the server to
 * text a verification code, and a tap on the register button checks the form and posts the number,
 * password and code. Each request runs inside a new Thread through xUtils HttpUtils, and the
 * response callbacks update the shared phoneNum, codeSentTo and timer fields. The register step
 * needs a successful code request first, because isCodeReady only passes when codeSentTo matches
 * the current phone number. A confirmed account opens LoginActivity and closes this screen.
 * dispatchTouchEvent hides the soft keyboard on touches outside the focused EditText.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.entity.Register;
import com.raldarix.goutrip.entity.RegisterCodeGet;
import com.raldarix.goutrip.entity.RegisterInfo;
import com.raldarix.goutrip.util.MD5Encoder;
import com.raldarix.goutrip.util.TimerCount;
import com.raldarix.goutrip.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户注册的界面
 */
public class RegisterActivity extends Activity implements OnClickListener {
	private EditText et_phonenum, et_password, et_erificationcode_123;
	private Button btn_erificationcode_123_get, bt_register;// 验证码的获取按钮、注册按钮
	private ImageButton ib_hotel_date_back;// 返回按钮

	/**
	 * Set on every code request and every register tap, so it always holds the latest field text
	 * and not the number the code went to.
	 */
	private String phoneNum;// 获取到的手机号
	/**
	 * Stays null until the server answers "success"; isCodeReady compares it with phoneNum.
	 */
	private String codeSentTo;// 验证码已发往的手机号（验证码由服务器核对）

	/**
	 * A new instance is built on every non-null code response, and cancel() reaches only the most
	 * recent one.
	 */
	private TimerCount timer;// 定义计时器类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before this call, because the window feature can no
		// longer be changed once content is set.
		setContentView(R.layout.activity_register);
		initView();
	}

	private void initView() {
		// 初始化控件
		et_phonenum = (EditText) findViewById(R.id.et_phonenum);
		et_erificationcode_123 = (EditText) findViewById(R.id.et_erificationcode_123);
		et_password = (EditText) findViewById(R.id.et_password);
		TextView tv_register_read_agree = (TextView) findViewById(R.id.tv_register_read_agree);
		btn_erificationcode_123_get = (Button) findViewById(R.id.btn_erificationcode_123_get);
		bt_register = (Button) findViewById(R.id.bt_register);
		ib_hotel_date_back = (ImageButton) findViewById(R.id.ib_hotel_date_back);

		// 添加点击事件
		btn_erificationcode_123_get.setOnClickListener(this);
		bt_register.setOnClickListener(this);
		ib_hotel_date_back.setOnClickListener(this);
	}

	private void initData() {
	}

	// 请求验证码
	private void getRegisterCode() {
		// 获取输入到EditText 的手机号码
		phoneNum = et_phonenum.getText().toString().trim();
		// An empty field stops here with a toast; trim() has already turned an all-space entry
		// into "".
		if (phoneNum != null && !phoneNum.equals("")) {
			if (isMobileNO(phoneNum)) {
				// The HTTP setup and send happen on a worker thread, and the results come back
				// through the RequestCallBack below.
				new Thread() {
					@Override
					public void run() {
						super.run();
						HttpUtils http = new HttpUtils();
						http.configDefaultHttpCacheExpiry(10000);// 缓存有效期10秒
						// The number goes in the query string unencoded, and MD5Encoder.getKey()
						// adds the key parameter.
						String url = "http://app.travelapp.example/member/registerCode.html?userName="
								+ phoneNum + "&key=" + MD5Encoder.getKey();
						System.out.println(url);
						http.send(HttpRequest.HttpMethod.GET, url,
								new RequestCallBack<String>() {
									@Override
									public void onFailure(HttpException error,
											String msg) {
										ToastUtils.showToast(
												RegisterActivity.this, "网络请求失败");

									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										// A null body gets the network-check toast, and only a
										// non-null body starts the countdown or gets parsed.
										String result = responseInfo.result;
										System.out.println("城市" + result);
										if (result == null) {
											ToastUtils
													.showToast(
															RegisterActivity.this,
															"无数据，请检查网络是否连接！");
										} else {
											// 开启计时器
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// 60000 ms total with a 1000 ms interval, tied to
													// the get-code button; it starts before the reply is
													// parsed, so it also runs for replies that parse to
													// null.
													timer = new TimerCount(
															60000, 1000,
															btn_erificationcode_123_get);
													timer.start();

												}
											});
											// A null parse result does nothing further, and the
											// countdown keeps running.
											RegisterCodeGet codeGet = JsonPaser
													.getObjectDatas(
															RegisterCodeGet.class,
															result);
											if (codeGet != null) {
												// The countdown stops only when status is "fail" and
												// isExisted is "true"; a "fail" with any other
												// isExisted leaves it running with no message.
												if ("fail".equals(codeGet
														.getStatus())) {
													if ("true".equals(codeGet
															.getIsExisted())) {
														// 取消计时器
														timer.cancel();
														ToastUtils
																.showToast(
																		RegisterActivity.this,
																		"用户名已存在");
														// An already-registered number makes the code field
														// TYPE_NULL, so the keyboard offers no input type
														// for it.
														et_erificationcode_123
																.setInputType(InputType.TYPE_NULL);
													}
												} else if ("success".equals(codeGet
														.getStatus())) {
													// 发送短信验证码成功后
													codeSentTo = phoneNum;
													// On "success", codeSentTo takes the requested
													// number (the line above), and the code field
													// switches to numeric input.
													et_erificationcode_123
															.setInputType(InputType.TYPE_CLASS_NUMBER);

												}

											}
										}
									}
								});
					};
				}.start();
			} else {
				ToastUtils.showToast(this, "手机号码格式不正确");
			}

		} else {
			ToastUtils.showToast(this, "手机号码不能为空");
		}

	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_hotel_date_back:
			this.finish();
			break;
		case R.id.btn_erificationcode_123_get:
			getRegisterCode();

			break;
		case R.id.bt_register:
			// The number is re-read here, so editing it after requesting a code makes isCodeReady
			// fail. For example, a code sent to 13800000000 followed by an edit to 13900000000
			// gives the code-error toast.
			phoneNum = et_phonenum.getText().toString().trim();
			register();

			break;

		default:
			break;
		}

	}

	/**
	 * 验证手机号码格式是否正确
	 */
	private boolean isMobileNO(String mobiles) {
		// Eleven digits starting with 1: "13800000000" matches, while "23800000000" and
		// "1380000000" (ten digits) do not.
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(mobiles);

		return m.matches();
	}

	// 判断验证码已填写且已发往该手机号
	private boolean isCodeReady() {
		boolean b = false;
		String verificationcode_123 = et_erificationcode_123.getText()
				.toString().trim();
		if (verificationcode_123 != null && !verificationcode_123.equals("")) {

			// Only checks that a code was sent to this exact number, and the code itself is
			// verified by the server.
			if (codeSentTo != null && codeSentTo.equals(phoneNum)) {
				// 验证码已发往该手机号，由服务器核对
				b = true;
			} else {
				ToastUtils.showToast(this, "短信验证码错误");
			}
		} else {
			ToastUtils.showToast(this, "短信验证码不能为空");

		}
		return b;

	}

	/**
	 * 密码为字母、数字和符号中的至少两种(6-20位)
	 */
	private boolean code_password(String pwd) {
		// The lookaheads reject strings made only of digits, only of ASCII letters, or only of
		// other characters. For example, "abc123" passes, but "abcdef", "123456" and "!@#$%^"
		// fail.
		Pattern p = Pattern
				.compile("^(?![\\d]+$)(?![a-zA-Z]+$)(?![^\\da-zA-Z]+$).{6,20}$");
		Matcher m = p.matcher(pwd);

		return m.matches();

	}

	private void register() {

		final String pwd = et_password.getText().toString().trim();
		final String code = et_erificationcode_123.getText().toString().trim();

		// The format isn't checked again here, but isCodeReady can only pass for a number that
		// already passed isMobileNO when its code was requested.
		if (!"".equals(phoneNum) && phoneNum != null) {
			// 若果手机号码不为空
			if (isCodeReady()) {
				// 验证码已填写，由服务器核对
				if (pwd.length() < 6) {
					// Only the lower bound is checked here. A 21-character mixed password fails
					// code_password and gets the two-kinds message instead.
					ToastUtils.showToast(this, "密码为6-20位字符");
				}else if(!code_password(pwd)){
					ToastUtils.showToast(this, "密码至少为字母、数字或符号中的两种");
				}else{
					// 密码格式正确
					new Thread() {
						@Override
						public void run() {
							super.run();
							HttpUtils http = new HttpUtils();
							http.configDefaultHttpCacheExpiry(10000);// 缓存有效期10秒
							// 手机号、密码和验证码放在请求体中
							RequestParams params = new RequestParams();
							// Phone number, password and code go in the POST body, and only the
							// key stays in the query string.
							params.addBodyParameter("userName", phoneNum);
							params.addBodyParameter("passwd", pwd);
							params.addBodyParameter("code", code);
							String url = "http://app.travelapp.example/member/save.html?key="
									+ MD5Encoder.getKey();
							http.send(HttpRequest.HttpMethod.POST, url, params,
									new RequestCallBack<String>() {
										@Override
										public void onFailure(
												HttpException error, String msg) {
											ToastUtils
													.showToast(
															RegisterActivity.this,
															"网络请求失败");

										}

										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {
											String result = responseInfo.result;
											System.out.println("城市" + result);
											if (result == null) {
												ToastUtils
														.showToast(
																RegisterActivity.this,
																"无数据，请检查网络是否连接！");
											} else {
												// A null parse gives no feedback. Otherwise the
												// member field is parsed a second time as
												// RegisterInfo.
												Register reply = JsonPaser
														.getObjectDatas(
																Register.class,
																result);
												if (reply != null) {
													RegisterInfo member = JsonPaser
															.getObjectDatas(
																	RegisterInfo.class,
																	reply.getMember());
													// A non-null member counts as success; a null member
													// is taken to mean the server rejected the code.
													if (member != null) {
														ToastUtils.showToast(
																RegisterActivity.this,
																"注册成功");
														// Login opens and this activity finishes, so Back
														// does not return to the filled-in form.
														Intent loginIntent = new Intent(
																RegisterActivity.this,
																LoginActivity.class);
														startActivity(loginIntent);
														finish();
													} else {
														// 服务器核对验证码未通过
														ToastUtils.showToast(
																RegisterActivity.this,
																"短信验证码错误");
													}

												}
											}
										}
									});
						};
					}.start();
				}

			}
		} else {
			ToastUtils.showToast(this, "手机号码不能为空");
		}

	}

	/**
	 * 使得点击软件盘按钮以外区域实现软件盘隐藏
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN can hide the keyboard, and it still goes through the normal Activity
		// dispatch afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// For other actions, the event goes to the window's view tree first and falls back to
		// onTouchEvent when no view consumes it.
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when v is an EditText and the touch lies outside its on-screen bounds; a
	 * null or non-EditText focus returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			// The bounds come from the view's window position plus its size. For example, left 40,
			// top 200, width 300, height 50 gives right 340 and bottom 250.
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The comparisons are strict, so a touch exactly on an edge counts as outside and
			// hides the keyboard.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

}
