/*
 * Binds each order in orders to a row of the order list and wires the row's taps. getView takes
 * the row's entity from orders and, at the same index, that order's JSON from result, and builds a
 * people summary from its orderRouteList. The summary fills the row and, captured per row, goes
 * with the pay button's extras when it is not empty. An order with status "1" whose start date is
 * today or later gets a pay button that opens OrderPayActivity, and status "4" shows a cancelled
 * label. A tap on the row opens OrderDetailsActivity with the order number and position.
 */
package com.raldarix.goutrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivaria.glyapp.common.Util;
import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.OrderDetailsActivity;
import com.raldarix.goutrip.OrderPayActivity;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.entity.MyOrderList;
import com.raldarix.goutrip.entity.RouteList;
import com.raldarix.goutrip.imageutil.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ListViewAdapter 适配器
 */
public class OrderListViewAdapter extends BaseAdapter {
    /**
     * result holds the raw order JSON; its
     * "orderList" array must list orders in the same order as the orders list, because getView
     * reads both by the same position.
     */
    private ListView listView;
    private DisplayMetrics dm;
    private int width;
    public List<MyOrderList> orders;
    private Context context;
    public String result;
    private StringBuffer sb;
    private JSONArray orderRouteArray;
    private Util util;
    private RouteList route;


    // 加载图片
    private ImageLoader loader;
    // 加载图片的选项
    private DisplayImageOptions options;

    /**
     * Keeps the raw JSON and the entity list as given. getCount counts only orders, so if
     * orderList has fewer entries, getJSONObject throws a JSONException for the extra positions,
     * getView catches it, and those rows' people text is not set.
     */
    public OrderListViewAdapter(String result,List<MyOrderList> orders,  Context context) {

        this.context = context;
        util=new Util(context);
        this.result = result;
        this.orders = orders;
        loader = ImageLoader.getInstance(context);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.news_loading)
                .showImageOnLoading(R.drawable.news_loading)
                .showImageOnFail(R.drawable.news_loading).resetViewBeforeLoading(false)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(0)).build();

    }


    @Override
    public int getCount() {

        return orders.size();

    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    /**
     * Rows are recycled through convertView, so each bind must reset every view it shows and both
     * click listeners, or the row keeps the previous order's values.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;


        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.orderlistview_item, null);
            vh.lv_item = (LinearLayout) convertView.findViewById(R.id.lv_item);
            vh.item_myorder_image = (ImageView) convertView.findViewById(R.id.item_myorder_image);
            vh.num_or_roomtype = (TextView) convertView.findViewById(R.id.num_or_roomtype);
            vh.item_myorder_title = (TextView) convertView.findViewById(R.id.item_myorder_title);
            vh.item_myorder_date = (TextView) convertView.findViewById(R.id.item_myorder_date);
            vh.item_myorder_number = (TextView) convertView.findViewById(R.id.item_myorder_number);
            vh.item_route_price = (TextView) convertView.findViewById(R.id.item_route_price);
            vh.isstatus = (Button) convertView.findViewById(R.id.isstatus);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.num_or_roomtype.setText("出游人数:");
        final MyOrderList bookdata = orders.get(position);
        System.out.println("bookdata.getRoute()="+bookdata.getRoute());

        // A fresh buffer on each bind is needed because sb is a field shared by all rows, while
        // the pay listener below keeps a reference to this row's buffer.
        sb=new StringBuffer();
        try {
            // Parses the whole result string on every bind and picks the orderList entry at this
            // row's position.
            JSONObject resultJson=new JSONObject(result);
            JSONArray orderArray=resultJson.getJSONArray("orderList");
            JSONObject orderJson=orderArray.getJSONObject(position);
            orderRouteArray=orderJson.getJSONArray("orderRouteList");
            if(orderRouteArray.length()>0){
                for(int j=0;j<orderRouteArray.length();j++){
                    JSONObject entryJson=new JSONObject(orderRouteArray.get(j).toString());
                    String type=entryJson.getString("type");
                    String amount=entryJson.getString("amount");
                    // Types "1", "2" and "3" append adults, children and rooms; any other type
                    // appends nothing. For example, entries {type "1", amount "2"} then {type "2",
                    // amount "1"} give "2成人  1儿童". Because the two-space prefix only marks later
                    // parts, a list with no adult entry starts with spaces.
                    if("1".equals(type)){
                        sb.append(amount +"成人");
                    }
                    if("2".equals(type)){
                        sb.append("  "+amount +"儿童");
                    }
                    if("3".equals(type)){
                        sb.append("  "+amount +"房间");
                    }

                    // Runs inside the loop, so the text is set after each entry and ends as the
                    // full summary.
                    vh. item_myorder_number.setText(sb);

                }
            }
            else{
                // With an empty orderRouteList, sb stays empty and the entity's own amount is
                // shown with a person suffix.
                vh.item_myorder_number.setText(bookdata.getAmount()+"人");
            }



        } catch (JSONException e) {
            // If the parse fails partway, the people text is not set in this bind, and sb keeps
            // whatever was appended so far; rowAmount then carries that to the pay button.
            e.printStackTrace();
        }
        // 每一行的人数描述，供付款按钮使用
        final StringBuffer rowAmount = sb;


        // The route arrives as a JSON string. Either null or the literal text "null" means no
        // route, and the loader is then called with no URL and the default drawable.
        if (bookdata.getRoute() != null && !"null".equals(bookdata.getRoute())) {
            route = JsonPaser.getObjectDatas(RouteList.class, bookdata.getRoute());
            loader.displayImage(route.getUrl(), vh.item_myorder_image, R.drawable.define_image_small);
        } else {
            loader.displayImage(null, vh.item_myorder_image, R.drawable.define_image_small);
        }
        vh.item_myorder_title.setText(bookdata.getFocusName());
        vh.item_myorder_date.setText("出发日期:" + bookdata.getStartTimeStr());
        vh.item_route_price.setText("￥" + bookdata.getSumMoney());

        // curDate carries the current time of day, but start_time parsed from yyyy-MM-dd is
        // midnight of the start day.
        Date curDate = new Date(System.currentTimeMillis());
        Date start_time = hotelStringFormatToDate(bookdata.getStartTimeStr());
        String cur_date = hotelDateFormatToString(curDate);
        String start_timestr = bookdata.getStartTimeStr();
        if ("1".equals(bookdata.getStatus())) {
            // On the start day itself, the current time is after midnight, so before() is false.
            // The string check on the yyyy-MM-dd form still lets that day through, provided
            // startTimeStr uses exactly that format.
            if (cur_date.equals(start_timestr) || curDate.before(start_time)) {
                vh.isstatus.setVisibility(View.VISIBLE);
                vh.isstatus.setText("去付款");
                vh.isstatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderPayActivity.class);
                        intent.putExtra("focusName", bookdata.getFocusName());
                        intent.putExtra("orderNo", bookdata.getOrderNo());
                        intent.putExtra("startTimeStr", bookdata.getStartTimeStr());
                        // An empty rowAmount, from an empty route list or a parse that failed
                        // before appending, falls back to the entity's amount.
                        if(rowAmount.length()>0){
                            intent.putExtra("amount", ""+String.valueOf(rowAmount));
                        }
                        else {
                            intent.putExtra("amount", bookdata.getAmount());
                        }

                        intent.putExtra("realName", bookdata.getRealName());
                        intent.putExtra("tel", bookdata.getTel());
                        intent.putExtra("sumMoney", bookdata.getSumMoney());
                        intent.putExtra("otherDemand", bookdata.getOtherDemand());
                        intent.putExtra("status", bookdata.getStatus());
                        intent.putExtra("type", "2");
                        context.startActivity(intent);
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the row. An invisible
                // view receives no clicks, so a pay listener left from a reused row does not fire.
                vh.isstatus.setVisibility(View.INVISIBLE);
            }
        } else {
            if ("4".equals(bookdata.getStatus())) {
                vh.isstatus.setVisibility(View.VISIBLE);
                vh.isstatus.setText("已取消");
                // Clears any pay listener left on a reused row, so the cancelled label does
                // nothing when tapped.
                vh.isstatus.setOnClickListener(null);
            } else {
                vh.isstatus.setVisibility(View.INVISIBLE);
            }
        }


        // The listener is set on every bind so a reused row opens the current order. The tapped
        // position goes to the details screen, which saves it under "position" on a cancel.
        vh.lv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("orderNo", bookdata.getOrderNo());
                intent.putExtra("position", position);
                context.startActivity(intent);

            }
        });


        return convertView;
    }


    /**
     * Stored on the row with setTag, so a recycled row reuses these child views instead of calling
     * findViewById again.
     */
    class ViewHolder {
        private LinearLayout lv_item;
        private ImageView item_myorder_image;
        private TextView item_myorder_title;
        private TextView item_myorder_date;
        private TextView item_myorder_number;
        private TextView num_or_roomtype;
        private TextView item_route_price;
        public Button isstatus;
    }

    /**
     * Uses the same yyyy-MM-dd pattern that start dates are parsed with, so the string equality in
     * getView compares calendar days.
     */
    private String hotelDateFormatToString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Parses a yyyy-MM-dd string to midnight of that day in the default time zone. On a
     * ParseException it prints the trace and returns null.
     */
    private Date hotelStringFormatToDate(String strs) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(strs);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }


}
