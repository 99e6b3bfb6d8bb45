/*
 * Counts down on a button: each tick disables it and shows the whole seconds left, truncated, so
 * 59999 ms shows 59秒; finishing enables it again with the retry text.
 */
package com.raldarix.goutrip.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时
 */
public class TimerCount extends CountDownTimer {

	private Button button;

	public TimerCount(long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		button.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setText("重新获取");
	}
}
