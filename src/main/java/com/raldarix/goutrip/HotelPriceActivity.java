/*
 * Single-choice price filter on top of SelectPopupWindowActivity. addData supplies the price
 * ranges, and init highlights the range whose lower bound matches the saved hotellowPrice. Each
 * tap moves the highlight and records the range in selected. Confirm returns that range's bounds
 * and label; cancel and Back return the saved values instead, and both paths report RESULT_OK.
 */
package com.raldarix.goutrip;

import android.content.Intent;
import android.widget.TextView;

import com.raldarix.goutrip.entity.HotelPrice;
import com.raldarix.goutrip.entity.HotelPriceList;
import com.raldarix.goutrip.util.SPUtils;

import java.util.ArrayList;

/**
 * @describe 酒店价格筛选，单选；返回价格区间的上下限和描述，-1表示不限
 */
public class HotelPriceActivity extends SelectPopupWindowActivity {

	private HotelPriceList hotelPriceList;
	/**
	 * The range to return on confirm. It is set by init when a saved range matches and by every
	 * tap.
	 */
	private HotelPrice selected;

	@Override
	protected ArrayList addData() {
		textViewList = new ArrayList<TextView>();
		hotelPriceList = HotelPriceList.gethotelPriceList();
		return hotelPriceList;
	}

	@Override
	protected String getDes(int i) {
		return hotelPriceList.get(i).getPriceDes();
	}

	@Override
	protected String getTextDes() {
		return "价格";
	}

	@Override
	protected void init(int i, TextView textView) {
		textViewList.add(textView);
		// Matching uses the lower bound alone. With nothing saved, the default -1 matches
		// whichever entry has -1 as its lower bound.
		if (hotelPriceList.get(i).getHotellowPrice() == SPUtils.getInt(this, "hotellowPrice", -1)) {
			selected = hotelPriceList.get(i);
			HotelStarActivity.select(textView, true);
		}
	}

	@Override
	protected void textViewOnClick(TextView textView) {
		for (TextView tv : textViewList) {
			HotelStarActivity.select(tv, tv == textView);
		}
		// The index lookup relies on init having filled textViewList in the same order as
		// hotelPriceList.
		selected = hotelPriceList.get(textViewList.indexOf(textView));
	}

	@Override
	protected void btnOkOnClick() {
		Intent data = new Intent();
		data.putExtra("hotellowPrice", selected.getHotellowPrice());
		data.putExtra("hotelhighPrice", selected.getHotelhighPrice());
		data.putExtra("hotelPriceDes", selected.getPriceDes());
		setResult(RESULT_OK, data);
	}

	@Override
	protected void btnCancelOnClick() {
		Intent data = new Intent();
		// Returns the values saved before this screen opened, so cancelling leaves the caller's
		// filter as it was; the defaults are -1 and the no-limit label.
		data.putExtra("hotellowPrice", SPUtils.getInt(this, "hotellowPrice", -1));
		data.putExtra("hotelhighPrice", SPUtils.getInt(this, "hotelhighPrice", -1));
		data.putExtra("hotelPriceDes", SPUtils.getString(this, "hotelPriceDes", "不限价格"));
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		btnCancelOnClick();
	}
}
