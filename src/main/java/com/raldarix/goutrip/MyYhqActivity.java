/*
 * Lists the signed-in user's coupons from the server and, when opened from a route order, lets the
 * user pick a still-valid coupon to subtract from the order total. getIntents reads the route
 * flag, refund flag and total before init, which loads the user id and normalises the refund flag
 * that the request needs. showData fetches JSON on a new thread, parses it with JsonPaser into a
 * MyCouponList and its CouponList items, and either fills YhqListViewAdapter or shows the
 * empty-state views. A pick writes the static discount, reduced total and coupon id, updates
 * FillInformationActivity's static price views when they exist, and closes the screen.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.entity.CouponList;
import com.raldarix.goutrip.entity.MyCouponList;
import com.raldarix.goutrip.imageutil.ImageLoader;
import com.raldarix.goutrip.util.SPUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyYhqActivity extends Activity implements View.OnClickListener{

	private ImageView iv_news_view_back;//返回按钮
	private String userid;
	private ListView lv_yhq;
	private ImageView iv_zanwuyhq;
	private TextView tv_zanwuyhq;
	private YhqListViewAdapter yhqlistadapter;
	private TextView yhq_amount;
	private String str_jiekou;
	private List<CouponList> list_cpl;
	
	private List<CouponList> listdata_cpl;//存储优惠券数据的集合
	private String backMoney;//是否能全额退现金
	/**
	 * These statics outlive this activity and keep the last pick until a later pick overwrites or
	 * clears them.
	 */
	public static float youhui = 0f;//优惠券面值
	public static String str_sum;//扣除优惠券后的总价
	public static String str_yhq_id;//优惠券id
	private LinearLayout ll_yhqnumber;//显示优惠券的数量布局
	private Intent intent = null;
	/**
	 * A non-null str_yhq selects the route coupon endpoint and makes valid coupons clickable;
	 * sumMoney is parsed as a float when a coupon is picked.
	 */
	private String str_yhq,sumMoney;//路线优惠券标识，需要支付的总价
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setContentView(R.layout.activity_myyhq);
		// getIntents must run first because init rewrites backMoney and showData puts it into the
		// request.
		getIntents();
		init();
		
		showData();

	}
    public void getIntents(){
    	intent = getIntent();
    	str_yhq = intent.getStringExtra("route_yhq");
    	backMoney = intent.getStringExtra("backMoney");
    	sumMoney = intent.getStringExtra("sumMoney");
    }
	public void init(){
		iv_news_view_back = (ImageView)findViewById(R.id.news_view_back);
		lv_yhq = (ListView)findViewById(R.id.myyhq_listview);
		iv_zanwuyhq = (ImageView)findViewById(R.id.iv_zanwuyhq);
		tv_zanwuyhq = (TextView)findViewById(R.id.tv_zanwuyhq);
		yhq_amount = (TextView)findViewById(R.id.yhq_amount);
		ll_yhqnumber = (LinearLayout)findViewById(R.id.ll_yhqnumber);
		iv_news_view_back.setOnClickListener(this);
		userid = SPUtils.getString(this, "userId", null);
		listdata_cpl = new ArrayList<CouponList>();
		// Any value other than "1", null included, becomes "2", so the route request always
		// carries "1" or "2".
		if(!"1".equals(backMoney)){
			backMoney=String.valueOf(2);
		}
	}
	
  /** 
     * 判断给定时间是否尚未过去，TRUE：未过期
     * @param date 毫秒时间戳
     * @return
     */
    private boolean isStillValid(String date) {
        // The string is milliseconds since the epoch; a non-numeric value throws
        // NumberFormatException. An end time equal to the current millisecond still counts as
        // valid because of the <= test.
        long millis = Long.parseLong(date);
        Date given = new Date(millis);
        Date now = new Date();
        if (now.getTime() <= given.getTime()) {
            return true;
        }
        return false;
    }

	/** 获取并显示数据
	 * 
	 */
	private void showData(){
		new Thread(){
			public void run() {
				super.run();
				HttpUtils http=new HttpUtils();
				// A value from 0 to 99 is appended as a bare query item, so consecutive request
				// URLs usually differ.
				int randomNum = (int)(Math.random()*100);
				if(str_yhq!=null){
					str_jiekou = "http://app.tripshop.example/coupon/routeCouponList.html?"+"userId="+userid+"&"+"backMoney="+backMoney+"&"+randomNum;
					System.out.println(str_jiekou);
				}else{
					 str_jiekou = "http://app.tripshop.example/member/couponList.html?"+"userId="+userid+"&"+randomNum;
				}
				http.send(HttpRequest.HttpMethod.GET, str_jiekou, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> content) {
						String strjson = content.result;
						// A null body gives a network toast, while a literal "{}" switches to the
						// no-coupon views.
						if(strjson == null){
							Toast.makeText(getApplicationContext(), "无数据，请检查网络是否连接！",Toast.LENGTH_SHORT).show();
						}else if("{}".equals(strjson)){
							iv_zanwuyhq.setVisibility(View.VISIBLE);
							tv_zanwuyhq.setVisibility(View.VISIBLE);
							lv_yhq.setVisibility(View.GONE);
						}else{
							MyCouponList mycoupon = JsonPaser.getObjectDatas(MyCouponList.class, strjson);
							// usableRow is shown as given, for example "3" becomes "(3)",
							// independently of how many items the list holds.
							String numberyhq = mycoupon.getUsableRow();
							list_cpl = JsonPaser.getArrayDatas(CouponList.class, mycoupon.getCouponList());
							System.out.println("list_cpl---"+String.valueOf(list_cpl));

							yhq_amount.setText("("+numberyhq+")");//显示几张优惠券
							if(list_cpl!=null && list_cpl.size() > 0){
								ll_yhqnumber.setVisibility(View.VISIBLE);
								iv_zanwuyhq.setVisibility(View.GONE);
								tv_zanwuyhq.setVisibility(View.GONE);
								lv_yhq.setVisibility(View.VISIBLE);
								
								// Items are appended to the shared listdata_cpl and a fresh
								// adapter is set over that same list.
								listdata_cpl.addAll(list_cpl);
								yhqlistadapter = new YhqListViewAdapter(listdata_cpl, MyYhqActivity.this.getApplicationContext());
								lv_yhq.setAdapter(yhqlistadapter);
							}else{
								ll_yhqnumber.setVisibility(View.GONE);
								iv_zanwuyhq.setVisibility(View.VISIBLE);
								tv_zanwuyhq.setVisibility(View.VISIBLE);
								lv_yhq.setVisibility(View.GONE);
							}
						}
						
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				});
			};
		}.start();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_view_back:
			finish();
			break;
		
		}
	}
	public class YhqListViewAdapter extends BaseAdapter{
        public List<CouponList> couponList;
        private Context context;
        
        private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
        private ImageLoader loader;
	   /**
	    * The adapter keeps the caller's list itself, so getCount and getView read whatever that
	    * list holds.
	    */
	   public YhqListViewAdapter(List<CouponList> coupons, Context context) {
		   this.context = context;
		   this.couponList = coupons;
		   loader = ImageLoader.getInstance(context);
		   // Empty, loading and failed images all use news_loading; images are cached on disk and
		   // decoded as RGB_565.
		   options =  new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.news_loading).showImageOnLoading(R.drawable.news_loading)
			.showImageOnFail(R.drawable.news_loading).resetViewBeforeLoading(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true).displayer(new FadeInBitmapDisplayer(0)).build();
	}
		
		@Override
		public int getCount() {
			return couponList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the coupon; callers needing the coupon must index
			// couponList themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
			// reuse those lookups.
			if(convertView==null){
				vh=new ViewHolder();
				convertView= LayoutInflater.from(context).inflate(R.layout.item_coupon, null);
				vh.tv_coupon_value = (TextView) convertView.findViewById(R.id.tv_coupon_value);
				vh.time = (TextView) convertView.findViewById(R.id.time);
				vh.rl_icon = (RelativeLayout) convertView.findViewById(R.id.rl_icon);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder) convertView.getTag();
			}
			final CouponList cpldata = couponList.get(position);
			vh.tv_coupon_value.setText(Html.fromHtml("<font color='white'>￥</font>"+cpldata.getPrice()));
			// Both ends are formatted by longToString, for example "2019-03-01至2019-03-31".
			vh.time.setText(longToString(cpldata.getStartTime())+"至"+longToString(cpldata.getEndTime()));
			// Coupons whose end time has passed get the icon_wyyhq background, and a reused row
			// drops the click listener it may have kept from a valid coupon.
			if(!isStillValid(cpldata.getEndTime())){
				vh.rl_icon.setBackgroundResource(R.drawable.icon_wyyhq);
				vh.rl_icon.setOnClickListener(null);
			}else{
				vh.rl_icon.setBackgroundResource(R.drawable.icon_yhq);
				
				// Outside route mode no listener is attached, so valid coupons can only be viewed.
				if(str_yhq!=null){
					vh.rl_icon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(cpldata.getPrice()!=null){
								// With sumMoney "300" and price "50", youhui is 50.0, str_sum
								// becomes "250.0" and the total label reads "总价:￥250.0".
								youhui = Float.parseFloat(cpldata.getPrice());//优惠券面值
								// Picked on the route calendar, the order form does not exist
								// yet; it shows the coupon when it opens.
								if(FillInformationActivity.tv_yhq_price != null)
									FillInformationActivity.tv_yhq_price.setText("-￥"+youhui);
								str_sum = String.valueOf(Float.parseFloat(sumMoney)-youhui);//计算扣除优惠券后的价格
								str_yhq_id = cpldata.getId();//获取优惠券ID
								if(FillInformationActivity.tv_totalmoney != null)
									FillInformationActivity.tv_totalmoney.setText("总价:￥"+String.valueOf(Float.parseFloat(sumMoney)-youhui));
							}else{
								// A null price picks no coupon: an earlier pick is cleared too.
								youhui = 0;
								str_sum = null;
								str_yhq_id = null;
							}
							// Both branches close the list, returning to the screen that opened
							// it.
							finish();
						}
					});
				}
			
				
			}
			return convertView;

		}
		class ViewHolder{
			private TextView tv_coupon_value;//优惠券面值
			private TextView time;//优惠券有效期
			private TextView tv_name;//优惠券名称
			private RelativeLayout rl_icon;//优惠券背景图
		}
		
		private String longToString(String date){
			long longtime = Long.parseLong(date);  
			Date dat = new Date(longtime);  
			// Formats in the device's default time zone, so one timestamp can show a different day
			// on devices in different zones.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
			return sdf.format(dat);
	    }
		
	}

	

	

}
