/*
 * Shows and edits the signed-in user's profile. On start it reads saved profile values from
 * preferences, then fills the screen either from a fresh server request or from the cached
 * response, depending on whether a cache exists and a network is active. showPersonalInfo handles
 * both paths: it re-caches the response with the password blanked, stores an MD5 of any password
 * it finds, and prefers the saved preference values over the server's for nickname, gender, real
 * name and mail. Tapping a row opens an edit screen. The gender row opens a dialog whose choices
 * go through uploadGender and head_handler. The logout button leads through a confirmation dialog
 * to logout.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivaria.glyapp.common.MD5;
import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.entity.Login;
import com.raldarix.goutrip.entity.RegisterInfo;
import com.raldarix.goutrip.util.CacheData;
import com.raldarix.goutrip.util.SPUtils;
import com.raldarix.goutrip.util.ScreenTool;
import com.raldarix.goutrip.widget.ChangeGenderDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 个人资料 Activity
 */
public class PersonalInformation extends Activity implements View.OnClickListener {

	private ImageView back;// 返回按钮
	private RelativeLayout rl_nickname;
	private RelativeLayout rl_mail;
	private RelativeLayout rl_pwd;
	private RelativeLayout rl_username;
	private RelativeLayout rl_sex;
	/**
	 * Public static, so code outside this class can reach the nickname view directly; it is
	 * reassigned on every onCreate.
	 */
	public static TextView tv_nickname;
	public static TextView tv_mail;
	private TextView tv_phone;
	public static TextView tv_name;
	private TextView tv_sex;
	private TextView tv_pwd;
	private Button bt_loginout;
	private Context context;
	private String nickname; // 用户昵称
	private String sex;// 用户性别
	private String mail;// 用户邮箱地址
	private String realname;// 用户真实姓名
	private String password;// 用户密码
	private String phone;// 用户手机
	/**
	 * Assigned only when the gender row is tapped; the R.id.nan and R.id.nv cases dismiss it, so
	 * they expect that tap to have happened first.
	 */
	private ChangeGenderDialog dialog;
	/**
	 * Gender last sent by uploadGender. head_handler reads it on success instead of the server
	 * response, so it must be set before the request starts.
	 */
	private String newGender;
	private String userid;
	private ImageView jiantou2;
	/**
	 * Profile values read from preferences once, in onCreate; showPersonalInfo shows each one in
	 * place of the server value whenever it is non-empty.
	 */
	private String savedNick;
	private String savedSex;
	private String savedRealname;
	private String savedMail;
	/**
	 * Captured once in onCreate; null means no active network and selects the cached path.
	 */
	private NetworkInfo activeNetwork;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.personal_details);
		
		//获取网络管理器
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		

		context = this;
		// These reads must come before any call to showPersonalInfo, which compares them with the
		// server values; gender is stored under the key "male".
		userid = SPUtils.getString(this, "userId", null);
		savedSex = SPUtils.getString(this, "male", null);
		savedRealname = SPUtils.getString(this, "realName", null);
		savedNick = SPUtils.getString(this, "nickname", null);
		savedMail = SPUtils.getString(this, "mail", null);
		
		
		
		// 获得所有的输入项
		activeNetwork = connectivityManager.getActiveNetworkInfo();
		back = (ImageView) findViewById(R.id.news_view_back);
		rl_nickname = (RelativeLayout) findViewById(R.id.mynickname);
		rl_mail = (RelativeLayout) findViewById(R.id.mymail);
		rl_pwd = (RelativeLayout) findViewById(R.id.mypwd);
		rl_username = (RelativeLayout) findViewById(R.id.myusername);
		rl_sex = (RelativeLayout) findViewById(R.id.mysex);
		tv_nickname = (TextView) findViewById(R.id.nickname);
		tv_mail = (TextView) findViewById(R.id.mail);
		tv_phone = (TextView) findViewById(R.id.phonenumber);
		tv_name = (TextView) findViewById(R.id.username);
		tv_sex = (TextView) findViewById(R.id.sexnumber);
		bt_loginout = (Button) findViewById(R.id.loginout);
		jiantou2=(ImageView) findViewById(R.id.jiantou2);
		String url = "http://app.service.example/member/personalInfo.html";
		String cacheData = CacheData.getCacheData(url);
		// Three cases: a cache and a network refresh from the server, a cache without a network
		// shows the cache, and no cache requests regardless of network state.
		if(cacheData!=null){
			if(activeNetwork!=null){
				getUserInformation();
			}else{
				showPersonalInfo(cacheData);	
			}
			
		}else{

		// 加载个人中心的信息
			getUserInformation();
		}
	}


	/**
	 * 获取个人信息
	 */
	private void getUserInformation() {
		// The request is started from a new thread; its results reach the screen only through the
		// callbacks below, which end in showPersonalInfo or a toast.
		new Thread() {
			public void run() {
				super.run();
				HttpUtils http = new HttpUtils();
				System.out.println("http://app.service.example/member/personalInfo.html?userId="
						+ userid);
				http.send(HttpRequest.HttpMethod.GET,
						"http://app.service.example/member/personalInfo.html?userId="
								+ userid,
						new RequestCallBack<String>() {

	
							@Override
							public void onSuccess(ResponseInfo<String> content) {
								String result = content.result;
								// A null body shows a toast and leaves the views as they are.
								if (result == null) {
									Toast.makeText(
											getApplicationContext(),
											"无数据，请检查网络是否连接！",
											Toast.LENGTH_SHORT).show();
								} else {
									
									
									showPersonalInfo(result);
								

								}
								

							}

					
							@Override
							public void onFailure(HttpException exception,
									String error) {
								Toast.makeText(getApplicationContext(), "网络请求失败",
										Toast.LENGTH_SHORT).show();
							}

						});
			}

		}.start();

	}

	private void showPersonalInfo(String cacheData) {
		String url = "http://app.service.example/member/personalInfo.html";
		// 缓存文件中不存密码
		CacheData.saveCacheData(cacheData.replaceAll("\"passwd\"\\s*:\\s*\"(\\\\.|[^\"\\\\])*\"", "\"passwd\":\"\""), url);
		
		Login login = JsonPaser.getObjectDatas(Login.class,
				cacheData);

		// Parsing takes two steps: first the Login wrapper, then its member value as a
		// RegisterInfo.
		RegisterInfo loginInfo = JsonPaser.getObjectDatas(
				RegisterInfo.class, login.getMember());
		nickname = loginInfo.getNickname();
		realname = loginInfo.getRealName();
		mail = loginInfo.getMail();
		password = loginInfo.getPasswd();
		if (password != null && !"".equals(password))// 缓存中的密码为空，不覆盖登录时保存的密码；只存密码的MD5
			SPUtils.putString(PersonalInformation.this, "passwd",
					MD5.makeMD5(password));
		sex = loginInfo.getMale();
		phone = loginInfo.getMobileNumber();
		if (savedNick != null
				&& !"".equals(savedNick)) {
			tv_nickname.setText(savedNick);
		} else {
			tv_nickname.setText(nickname);
		}
		if (savedSex != null
				&& !"".equals(savedSex)) {
			tv_sex.setText(savedSex);
		} else {
			tv_sex.setText(sex);
		}
		if (savedRealname != null
				&& !"".equals(savedRealname)) {
			tv_name.setText(savedRealname);
		} else {
			tv_name.setText(realname);
		}
		// Mail locks its row once any address is shown: with savedMail empty and a server mail of
		// "x@y", x@y is shown and setNoClick runs, while if both are empty the row stays tappable.
		if (savedMail != null
				&& !"".equals(savedMail)) {
			tv_mail.setText(savedMail);
			setNoClick();
		} else {
			tv_mail.setText(mail);
			if (mail != null
					&& !"".equals(mail)) {
				setNoClick();
			}
		}
		tv_phone.setText(phone);
		
	}
	/**
	 * Makes the mail row non-clickable, hides jiantou2, and replaces tv_mail's layout params with
	 * full width, a 45 dp height and a 10 dp right margin; the new params drop any RelativeLayout
	 * rules the layout file gave the view.
	 */
	private void setNoClick() {
		rl_mail.setClickable(false);
		jiantou2.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				ScreenTool.dip2px(this, 45));
		layoutParams.setMargins(0, 0, ScreenTool.dip2px(this, 10), 0);
		tv_mail.setLayoutParams(layoutParams);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mynickname:
			Intent nickIntent = new Intent(PersonalInformation.this,
					UpdateNickActivity.class);
			startActivity(nickIntent);
			break;
		case R.id.mymail:
			Intent mailIntent = new Intent(PersonalInformation.this,
					UpdateMailActivity.class);
			startActivity(mailIntent);
			break;
		case R.id.mypwd:
			Intent pwdIntent = new Intent(PersonalInformation.this,
					UpdatePasswordActivity.class);
			startActivity(pwdIntent);
			break;
		case R.id.myusername:
			Intent nameIntent = new Intent(PersonalInformation.this,
					UpdateNameActivity.class);
			startActivity(nameIntent);
			break;
		case R.id.mysex:
			// The gender currently shown is passed so the dialog can start from it; this activity
			// is also handed to the dialog.
			String str_gender = tv_sex.getText().toString().trim();
			dialog = new ChangeGenderDialog(context, str_gender,
					PersonalInformation.this);
			dialog.show();
			break;
		case R.id.nan:
			uploadGender("男");
			dialog.dismiss();
			break;
		case R.id.nv:
			uploadGender("女");
			dialog.dismiss();
			break;
		case R.id.news_view_back:// 返回
			finish();
			break;
		case R.id.loginout:// 注销
			// Logout is offered only when a non-empty userId is stored; otherwise the tap only
			// writes a log line.
			String uid = SPUtils.getString(this, "userId", null);
			if (uid != null && !"".equals(uid)) {
				Log.d("PersonalInformation", "开始注销");
				getloginout().show();
			} else// 如果没有UID
			{
				Log.d("PersonalInformation", "不符合注销条件");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Sends the chosen gender as a GET query. A parsed response posts what=0 to head_handler, a
	 * failure posts what=1, and a null body only shows a toast. Unlike getUserInformation, it is
	 * called without a wrapper thread.
	 */
	private void uploadGender(String gender) {
		newGender = gender;
		HttpUtils http = new HttpUtils();
		System.out
				.println("http://app.service.example/memeber/update_info.html?userId="
						+ userid + "&male=" + gender);
		http.send(HttpRequest.HttpMethod.GET,
				"http://app.service.example/memeber/update_info.html?userId="
						+ userid + "&male=" + gender,
				new RequestCallBack<String>() {

					
					public void onSuccess(ResponseInfo<String> content) {
						String result = content.result;
						if (result == null) {
							Toast.makeText(getApplicationContext(),
									"无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
						} else {
							Login login = JsonPaser.getObjectDatas(Login.class,
									result);

							RegisterInfo loginInfo = JsonPaser
									.getObjectDatas(RegisterInfo.class, login.getMember());

							// The result goes through head_handler, so the view update runs on the
							// handler's thread.
							Message message = head_handler.obtainMessage();
							message.obj = loginInfo;
							message.what = 0;
							head_handler.sendMessage(message);

						}

					}

					@Override
					public void onFailure(HttpException exception, String error) {
						Message message = head_handler.obtainMessage();
						message.what = 1;
						head_handler.sendMessage(message);
					}

				});
	}
	/**
	 * Created with the no-argument constructor during field initialisation, so it binds to the
	 * thread that builds the activity. what=0 saves newGender and shows it; what=1 shows a failure
	 * toast.
	 */
	public Handler head_handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				RegisterInfo obj = (RegisterInfo) msg.obj;
				// Saving the preference keeps later screens consistent, because showPersonalInfo
				// prefers the saved gender over the server's.
				SPUtils.putString(context, "male", newGender);
				tv_sex.setText(newGender);

				break;
			case 1:
				Toast.makeText(context, "修改失败，请检查网路连接是否正常！",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		};
	};

	/**
	 * Returns a builder, not a dialog, and the caller shows it. Cancel does nothing, and
	 * setCancelable(false) stops back presses and outside taps from dismissing it.
	 */
	public synchronized AlertDialog.Builder getloginout() {
		return new AlertDialog.Builder(context).setCancelable(false)
				.setTitle("用户注销").setMessage("确定注销当前用户？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// The progress dialog is dismissed right after logout returns, because
						// logout only writes preferences and starts an activity.
						ProgressDialog progress = ProgressDialog.show(context,
								null, "请稍候...", true, true);
						progress.show();
						logout();
						progress.dismiss();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
	}

	/**
	 * 注销当前用户
	 */
	private void logout() {
		
		// HomeActivity receives an extra named "loginout" with the same value.
		Intent intent=new Intent(PersonalInformation.this,HomeActivity.class);
		intent.putExtra("loginout", "loginout");
	
		// Keys are overwritten with empty strings rather than removed. The checks in this class
		// treat null and empty alike, so the logout button only logs after this.
		SPUtils.putBoolean(this, "isLogin", false);
		SPUtils.putString(PersonalInformation.this, "userId", "");
		SPUtils.putString(PersonalInformation.this, "userName", "");
		SPUtils.putString(PersonalInformation.this, "passwd", "");
		SPUtils.putString(PersonalInformation.this, "realName", "");
		SPUtils.putString(PersonalInformation.this, "male", "");
		SPUtils.putString(PersonalInformation.this, "nickname", "");
		SPUtils.putString(PersonalInformation.this, "mail", "");
		startActivity(intent);
	}

}
