/*
 * Launch screen that fades in the splash image over three seconds and also starts the update check
 * and analytics. When the fade ends, a first-open flag chooses between the guide screen and an ad
 * request. showdata fetches the home-page ad JSON and opens the ad screen with its link, banner
 * and image URLs when the ad flag is "true", or the home screen otherwise. Each branch starts one
 * next activity and then finishes the splash.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.entity.Advertisement;
import com.raldarix.goutrip.entity.HomePageAd;
import com.raldarix.goutrip.imageutil.ImageLoader;
import com.raldarix.goutrip.util.SPUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.beacon.event.UserAction;
import com.umeng.update.UmengUpdateAgent;

/**
 * @describe 启动界面
 */
public class SplashActivity extends Activity {

	public static final String IS_FIRST_OPEN = "is_first_open";
	private ImageView iv_splash;

	private ImageLoader loader;
	private String flag;
	private String link;
	private String bannerUrl;
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置成全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both the no-title feature and the fullscreen flag are applied before setContentView,
		// which requestWindowFeature requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		loader = ImageLoader.getInstance(this);
		UmengUpdateAgent.setDefault();
		// Update checks run only on Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.update(this);


		UserAction.initUserAction(this);
		iv_splash = (ImageView) findViewById(R.id.img_welcome);
		// 渐变效果
		AlphaAnimation alpAnimation = new AlphaAnimation(0.0f, 1.0f);
		// A 3000 ms fade from transparent to opaque; navigation waits for onAnimationEnd, so the
		// splash lasts at least this long.
		alpAnimation.setDuration(3000);
		alpAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The default is true, so a device with no stored value goes to the guide; this
				// class only reads the flag.
				boolean isFirstOpen = SPUtils.getBoolean(
						SplashActivity.this.getApplicationContext(),
						IS_FIRST_OPEN, true);
				if (isFirstOpen) {
					// 跳转到引导页面
					System.out.println("跳到引导界面");
					startActivity(new Intent(SplashActivity.this,
							GuideActivity.class));
					finish();
				} else {
					showdata();
				}
			}
		});
		iv_splash.setAnimation(alpAnimation);
		alpAnimation.start();
	}

	private void showdata() {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://app.tourapp.example/homePageAd.html",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> content) {
						String resultcontent = content.result;
						Log.d("resultcontent====",resultcontent);
						Advertisement ad = JsonPaser.getObjectDatas(Advertisement.class, resultcontent);
						flag = ad.getFlag();
						// The flag is compared as a string, so any other value, including null,
						// goes to the home screen.
						if("true".equals(flag)) {
							// The nested ad value is parsed a second time with the same parser to
							// get its link and image URLs.
							HomePageAd homepagead = JsonPaser.getObjectDatas(HomePageAd.class, ad.getHomePageAd());
							link = homepagead.getLink();
							bannerUrl = homepagead.getBannerUrl();
							imageUrl = homepagead.getImageUrl();
							Intent intent =new Intent(SplashActivity.this,AdvertisementActivity.class);
							intent.putExtra("link",link);
							intent.putExtra("bannerUrl",bannerUrl);
							intent.putExtra("imageUrl",imageUrl);
							startActivity(intent);
						} else {
							System.out.println("跳到主界面");
							startActivity(new Intent(SplashActivity.this,
									HomeActivity.class));
						}
						// Finishing after either branch removes the splash, so Back does not
						// return to it.
						finish();
					}

					@Override
					public void onFailure(HttpException exception,
										  String error) {
						Log.d("SplashActivity.this","广告页面网络请求失败");
						System.out.println("跳到主界面");
						startActivity(new Intent(SplashActivity.this,
								HomeActivity.class));
						finish();
					}
				});
	}
}
