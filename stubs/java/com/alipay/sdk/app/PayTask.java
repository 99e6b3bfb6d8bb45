// Stand-in for the Alipay payment SDK (billing): pay() answers unpaid (resultStatus 6001, cancelled
// by the user) unless a test has called setPaid(true); then it answers paid (resultStatus 9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean paid;

	public PayTask(Activity activity) {
	}

	/** Tests only. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
