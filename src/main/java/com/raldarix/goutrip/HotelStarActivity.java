/*
 * Multi-choice star filter: index 0 is the no-limit entry and the later entries are star levels.
 * Selection state lives in each TextView's tag, which is set only through select. Confirm reads
 * the tags back to build a string of level digits. Cancel and Back return the string that was
 * saved when the screen opened.
 */
package com.raldarix.goutrip;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.raldarix.goutrip.entity.HotelStarList;
import com.raldarix.goutrip.util.DrawableUtil;
import com.raldarix.goutrip.util.SPUtils;

import java.util.ArrayList;

/**
 * @describe 酒店星级筛选，可多选；"不限"返回空串，否则返回所选星级的数字，如"543"
 */
public class HotelStarActivity extends SelectPopupWindowActivity {

	private HotelStarList hotelStarList;
	/**
	 * The star string saved when the screen opened, for example "53"; an empty string means no
	 * limit.
	 */
	private String star;

	@Override
	protected ArrayList addData() {
		star = SPUtils.getString(this, "star", "");
		if (star == null) {
			star = "";
		}
		textViewList = new ArrayList<TextView>();
		hotelStarList = HotelStarList.getHotelStarList();
		return hotelStarList;
	}

	@Override
	protected String getDes(int i) {
		return hotelStarList.get(i).getStarDes();
	}

	@Override
	protected String getTextDes() {
		return "星级";
	}

	@Override
	protected void init(int i, TextView textView) {
		textViewList.add(textView);
		int level = hotelStarList.get(i).getStarLevel();
		// Level 0, the no-limit entry, is lit only when the saved string is empty. Other levels
		// are lit when their digit occurs in it; for example, "53" lights levels 5 and 3.
		select(textView, level == 0 ? "".equals(star) : star.contains(String.valueOf(level)));
	}

	@Override
	protected void textViewOnClick(TextView textView) {
		// Tapping index 0 clears every level, and tapping a level toggles only that level.
		// Afterwards the no-limit entry is lit exactly when no level is selected, so clearing the
		// last level falls back to no limit.
		boolean unlimited = textViewList.indexOf(textView) == 0;
		boolean anyLevel = false;
		for (int i = 1; i < textViewList.size(); i++) {
			TextView tv = textViewList.get(i);
			if (unlimited) {
				select(tv, false);
			} else if (tv == textView) {
				// A "normal" tag means the level was off, so this flips it.
				select(tv, "normal".equals(tv.getTag()));
			}
			anyLevel |= "selected".equals(tv.getTag());
		}
		select(textViewList.get(0), !anyLevel);
	}

	/**
	 * 选中的星级用蓝底白字显示，tag记为"selected"
	 */
	static void select(TextView textView, boolean selected) {
		textView.setTag(selected ? "selected" : "normal");
		textView.setTextColor(selected ? Color.WHITE : Color.BLACK);
		textView.setBackgroundDrawable(selected ? DrawableUtil.generateDrawable(Color.parseColor("#2dbacf"))
				: DrawableUtil.generateSelector(DrawableUtil.generateDrawable(Color.parseColor("#2dbacf")),
						DrawableUtil.generateDrawable(Color.WHITE)));
	}

	@Override
	protected void btnOkOnClick() {
		String levels = "";
		// Skips index 0 and appends levels in list order; for example, levels 5 and 4 selected
		// give "54", and none selected gives "".
		for (int i = 1; i < textViewList.size(); i++) {
			if ("selected".equals(textViewList.get(i).getTag())) {
				levels += hotelStarList.get(i).getStarLevel();
			}
		}
		setResult(RESULT_OK, new Intent().putExtra("star", levels));
	}

	@Override
	protected void btnCancelOnClick() {
		setResult(RESULT_OK, new Intent().putExtra("star", star));
		finish();
	}

	@Override
	public void onBackPressed() {
		btnCancelOnClick();
	}
}
