/*
 * Collects a custom-trip request: a date picker, a grid of trip types loaded from the server, a
 * with-children toggle and text fields for destination, days, people, name, phone and remark.
 * onCreate binds the views and starts the type download, and a grid tap records the chosen type
 * name in travel_name. On submit, onClick checks the fields and the phone, rewrites the picked
 * date in slash form and calls showmakeOrder. showmakeOrder builds an encoded GET query from the
 * copied fields, whether_child and travel_name, adds userId when logged in, and opens the success
 * screen on a successful response.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.adapter.MadeTravelAdapter;
import com.raldarix.goutrip.entity.MyTheme;
import com.raldarix.goutrip.entity.TypeList;
import com.raldarix.goutrip.util.SPUtils;
import com.raldarix.goutrip.util.ToastUtils;
import com.raldarix.goutrip.widget.DateTimePickDialogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 定制旅游页面
 */
public class MadeTravelActivity extends Activity implements View.OnClickListener {
	/**
	 * Input fields; their text is copied into the str_ fields only when submit is tapped.
	 */
	private EditText et_destination,et_datetimepicker,travel_tianshu;
	private EditText travel_renshu, et_chenghu, et_phone, et_bzxq;
	private ImageView iv_child;
	private ImageView iv_made_travel_back;
	private String initEndDateTime = "";
	private GridView gv_travel;
	private LinearLayout submit_madeinformation;
	private String str_destination, str_datetimepicker, str_tianshu,
			str_renshu, str_chenghu, str_phone, str_remark;
	/**
	 * Read from shared preferences under isLogin each time an order is sent, not cached from
	 * start-up.
	 */
	private boolean isLogin;
	/**
	 * Toggle state of the child icon, kept in step with whether_child.
	 */
	private boolean isClick = false;
	/**
	 * Type name sent as subject; it stays null until the type list arrives, and encodeParam then
	 * sends it as the text null.
	 */
	private String travel_name = null;
	private List<TypeList> typeList;
	/**
	 * Sent as withChildren: 1 when the child icon is checked, 2 otherwise, which is also the start
	 * value.
	 */
	private String whether_child = "2";
	private MadeTravelAdapter madeTraveladapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.made_only_travel);
		init();
		showdata();
		// The date field opens a picker dialog rather than relying on typed text; the dialog is
		// handed the field to fill in.
		et_datetimepicker
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
								MadeTravelActivity.this, initEndDateTime);
						System.out.println(et_datetimepicker);
						dateTimePicKDialog.dateTimePicKDialog(et_datetimepicker);

					}
				});
	}

	private void init() {
		iv_made_travel_back = (ImageView) findViewById(R.id.iv_made_travel_back);
		et_destination = (EditText) findViewById(R.id.et_destination);
		et_datetimepicker = (EditText) findViewById(R.id.et_datetimepicker);
		gv_travel = (GridView) findViewById(R.id.gv_travel);
		gv_travel.setSelector(new ColorDrawable(Color.TRANSPARENT));
		travel_tianshu = (EditText) findViewById(R.id.travel_tianshu);
		travel_renshu = (EditText) findViewById(R.id.travel_renshu);
		et_chenghu = (EditText) findViewById(R.id.et_chenghu);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_bzxq = (EditText) findViewById(R.id.et_bzxq);
		iv_child = (ImageView) findViewById(R.id.iv_child);
		submit_madeinformation = (LinearLayout) findViewById(R.id.submit_madeinformation);
		iv_child.setOnClickListener(this);
		submit_madeinformation.setOnClickListener(this);
		iv_made_travel_back.setOnClickListener(this);
	}

	/**
	 * Fetches the trip types with a GET. The response is parsed into a root object whose type list
	 * is parsed a second time into TypeList items, and those items feed the grid adapter. A failed
	 * request only shows a toast, leaving the grid empty and travel_name null.
	 */
	private void showdata() {
		HttpUtils http = new HttpUtils();
		String url = "http://app.goutrip.com/custom/mine.html";
		System.out.println(url);
		HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET;
		http.send(method, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				Toast.makeText(getApplicationContext(), "接口请求失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> content) {
				String resultcontent = content.result;
				if (resultcontent != null) {
					MyTheme root = JsonPaser.getObjectDatas(MyTheme.class,
							resultcontent);
					typeList = JsonPaser.getArrayDatas(TypeList.class,
							root.getTypeList());
					System.out.println(typeList);
					madeTraveladapter = new MadeTravelAdapter(typeList,
							getApplicationContext());
					gv_travel.setAdapter(madeTraveladapter);
					// Leaves the first type's name in travel_name, so a subject is sent even when
					// the user never taps the grid; with an empty list it stays null.
					for (int i = 0; i < typeList.size(); i++) {
						travel_name = typeList.get(0).getName();
					}

					gv_travel
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position,
										long id) {
									// The adapter marks the tapped cell and notifyDataSetChanged
									// redraws the grid so the highlight moves; travel_name follows
									// the same position.
									madeTraveladapter
											.setSelectedPosition(position);
									travel_name = typeList.get(position)
											.getName();
									madeTraveladapter.notifyDataSetChanged();
								}
							});
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_made_travel_back:
			// 返回
			this.finish();
			break;
		case R.id.iv_child:
			// 是否带小孩
			if (!isClick) {
				isClick = true;
				iv_child.setBackgroundResource(R.drawable.check_child);
				whether_child = "1";

			} else {
				isClick = false;
				iv_child.setBackgroundResource(R.drawable.whether_child);
				whether_child = "2";
			}
			break;
		case R.id.submit_madeinformation:
			//提交定制
			str_destination = et_destination.getText().toString();
			str_datetimepicker = et_datetimepicker.getText().toString();
			str_tianshu = travel_tianshu.getText().toString();
			str_renshu = travel_renshu.getText().toString();
			str_chenghu = et_chenghu.getText().toString();
			str_phone = et_phone.getText().toString();
			str_remark = et_bzxq.getText().toString();

			// Any empty field among the six required ones gives one combined toast; the remark may
			// be left empty.
			if (str_destination == null
					|| "".equals(str_destination)
					|| str_datetimepicker == null
					|| "".equals(str_datetimepicker)
					|| str_tianshu == null
					|| "".equals(str_tianshu)
					|| str_renshu == null
					|| "".equals(str_renshu)
					|| str_chenghu == null
					|| "".equals(str_chenghu)
					|| str_phone == null
					|| "".equals(str_phone)) {
				ToastUtils.showToast(getApplicationContext(), "请将信息填写完整");
			} else {
				if ("".equals(str_destination) || str_destination == null) {
					ToastUtils.showToast(getApplicationContext(), "目的地不能为空");
				} else {
					if (str_datetimepicker == null
							|| "".equals(str_datetimepicker)) {
						ToastUtils.showToast(getApplicationContext(),"出发日期不能为空");
					} else {
						if (str_tianshu == null || "".equals(str_tianshu)) {
							ToastUtils.showToast(getApplicationContext(),
									"旅行天数不能为空");
						} else {
							if (str_renshu == null || "".equals(str_renshu)) {
								ToastUtils.showToast(getApplicationContext(),
										"出行人数不能为空");
							} else {
								if (str_chenghu == null
										|| "".equals(str_chenghu)) {
									ToastUtils.showToast(getApplicationContext(),
											"称呼不能为空");
								} else {
									if (str_phone == null
											|| "".equals(str_phone)) {
										ToastUtils.showToast(getApplicationContext(),
												"手机号不能为空");
									} else {
										// A phone passes only as 11 characters beginning with 1;
										// otherwise nothing is sent.
										if(!isHandset(str_phone)){
											ToastUtils.showToast(getApplicationContext(),
													"手机号码格式不正确");
										}else{
											// 把"yyyy年M月d日"转换成"yyyy/M/d"
											String[] strs = str_datetimepicker.split("日");
											String[] y = strs[0].split("年");
											String str_y = y[0];
											String str_ym = y[1];
											System.out.println("str_y=="+str_y);
											
											String[] m = str_ym.split("月");
											String str_m = m[0];
											String str_md = m[1];
											System.out.println("str_m=="+str_m+"----str_md="+str_md);
											str_date = str_y+"/"+str_m+"/"+str_md;
											
											showmakeOrder();
										}
									}
								}
							}
						}
					}
				}
			}
			break;
		
		
		
		}
	}
	/**
	 * str_date is set by onClick just before showmakeOrder reads it; str_interface holds the built
	 * request address.
	 */
	private String str_date,str_interface;
	/**
	 * Every value goes through encodeParam so that Chinese text and separators survive in the
	 * query. Logged-in users get the same query plus the userId from shared preferences.
	 */
	private void showmakeOrder(){
		isLogin = SPUtils.getBoolean(getApplicationContext(), "isLogin", false);
		if (isLogin == false) {
			str_interface = "http://app.goutrip.com/custom/post.html?" +
					"termini=" + encodeParam(str_destination) + "&goTime=" + encodeParam(str_date) + "&subject=" +
					encodeParam(travel_name) + "&days=" + encodeParam(str_tianshu) + "&num=" + encodeParam(str_renshu) +
					"&withChildren=" + encodeParam(whether_child) + "&name=" + encodeParam(str_chenghu) + "&phone=" + encodeParam(str_phone) + "&remark=" + encodeParam(str_remark);
			
			 } else {
				 String userId = SPUtils.getString(this, "userId", null);
				 str_interface = "http://app.goutrip.com/custom/post.html?"
							+ "termini=" + encodeParam(str_destination) + "&goTime=" + encodeParam(str_date) + "&subject=" +
							encodeParam(travel_name) + "&days=" + encodeParam(str_tianshu) + "&num=" + encodeParam(str_renshu) +
							"&withChildren=" + encodeParam(whether_child) + "&name=" + encodeParam(str_chenghu) + 
						  "&phone=" + encodeParam(str_phone) + "&remark=" + encodeParam(str_remark) + "&userId=" + encodeParam(userId);
	}
		
		HttpUtils http = new HttpUtils();
		System.out.println(str_interface);
		
		HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET;
		// The response body is not inspected: any successful reply opens the success screen, with
		// this screen still beneath it on the stack. A failure only shows a toast and keeps the
		// entered data.
		http.send(method, str_interface,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String msg) {
						Toast.makeText(getApplicationContext(),
								"接口请求失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> content) {
						Intent intent = new Intent(MadeTravelActivity.this,MadeTravelSuccessActivity.class);
						startActivity(intent);
					}
				});
		
		
	}
	
	/**
	 * Encodes as UTF-8 form data, so a space becomes + and 年 becomes its percent-escaped bytes.
	 * String.valueOf turns null into the text null before encoding. UTF-8 is a charset every Java
	 * platform must support, so the exception branch is not expected to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**	验证手机格式 */
	 public static boolean isHandset(String handset) {
			// For example 12345678901 passes, while 10 characters or a leading 0 fail; only the
			// length and the first character are checked, not whether the rest are digits.
			if (handset != null && handset.length() == 11&& handset.substring(0, 1).equals("1")) {
			  return true;
			} else {
			 return false;
			}
	}
}
