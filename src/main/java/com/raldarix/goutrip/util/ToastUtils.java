/*
 * Shows a short toast on the main thread: a call made there shows it at once, and a call from
 * another thread posts the same work to a Handler on the main looper, since a toast needs a looper
 * thread.
 */
package com.raldarix.goutrip.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司工具类，可在子线程中调用
 */
public class ToastUtils {

	public static void showToast(final Context context, final String text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
