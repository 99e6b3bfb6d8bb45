/*
 * Builds and shows a dialog holding a date picker and a 24-hour time picker, both preset from the
 * initial text or from the current time. On the positive button the picked fields are combined
 * into a Calendar and written to the given EditText with the same pattern used for parsing. Text
 * written by one dialog can therefore be passed back as initDateTime for the next.
 */
package com.raldarix.goutrip.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.raldarix.goutrip.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框，确定后把"yyyy年M月d日 HH:mm"写入输入框
 */
public class DateTimePickDialogUtil {
	private SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日 HH:mm");
	private Activity activity;
	private String initDateTime;

	/**
	 * @param initDateTime 初始时间，格式同上，为空时取当前时间
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		View dateTimeLayout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(initDateTime)) {
			try {
				calendar.setTime(format.parse(initDateTime));
			} catch (ParseException e) {
				// Unparseable text leaves the calendar at the current time.
				e.printStackTrace();
			}
		}
		// Calendar.MONTH is zero-based, as DatePicker expects, so the month needs no adjustment.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		// The dialog is already shown when it is returned; callers can keep the reference to
		// dismiss it.
		return new AlertDialog.Builder(activity).setTitle(R.string.select_time).setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Seconds and milliseconds come from the current time, but the output
						// pattern shows only minutes.
						Calendar c = Calendar.getInstance();
						c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						inputDate.setText(format.format(c.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
