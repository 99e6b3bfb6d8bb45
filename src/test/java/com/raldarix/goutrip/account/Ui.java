package com.raldarix.goutrip.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import com.raldarix.goutrip.MainActivity;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.TestApp;
import com.raldarix.goutrip.util.SPUtils;
import com.brivaria.glyapp.common.MD5;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What the account tests do on screens: type, tap, read toasts, be logged in. */
final class Ui {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** TestApp.settle(), first waiting (at most 10 s) for the threads the app sends its requests from. */
	static void settle() {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			TestApp.settle();
			if (Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.isAlive() && t.getClass().getName().startsWith("com.raldarix"))) return;
		}
	}

	/** TestApp.next(c), settled as above. */
	static <T extends Activity> T next(Class<T> c) {
		T a = TestApp.next(c);
		settle();
		return a;
	}

	static void click(View v) {
		v.performClick();
		settle();
	}

	static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	/** Taps and waits for the toast the tap leads to (also after requests sent from the app's own threads). */
	static String toast(Activity a, int id) {
		ShadowToast.reset();
		click(a, id);
		TestApp.until(() -> ShadowToast.shownToastCount() > 0);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The row of a list that shows item i. */
	static View row(ListView lv, int i) {
		return lv.getChildAt(i - lv.getFirstVisiblePosition());
	}

	/** The screen the app last asked for (and did not get yet), or null. */
	static Intent started() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The login LoginActivity stores. */
	private static void logIn(String userId, String userName, String passwd, String nickname) {
		Context c = RuntimeEnvironment.getApplication();
		SPUtils.putBoolean(c, "isLogin", true);
		String[][] kv = {{"userId", userId}, {"userName", userName}, {"passwd", MD5.makeMD5(passwd)}, {"nickname", nickname}};
		for (String[] p : kv) SPUtils.putString(c, p[0], p[1]);
	}

	/** Asks the stand-in backend directly, for data a test sets up. */
	static String ask(String pathAndQuery) throws IOException {
		try (InputStream in = new URL("http://app.travel.example/" + pathAndQuery).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A newly registered user (no mail, orders or coupons) on fresh backend data, logged in. */
	static void newUser() throws IOException {
		backend.BackendServer server = TestApp.server();
		ask("member/registerCode.html?userName=13900000001");
		ask("member/save.html?userName=13900000001&passwd=pass12&code=" + server.sentCode("13900000001"));
		logIn("1002", "13900000001", "pass12", "13900000001");
	}

	/** The seed user, logged in. */
	static void seedUser() {
		logIn("1001", "13800000000", "abc123", "旅行者");
	}

	/** Like TestApp.next(c), keeping the controller, so the test can leave the screen and come back to it. */
	static <T extends Activity> ActivityController<T> open(Class<T> c) {
		Intent i = started();
		Assert.assertEquals(c.getName(), i.getComponent().getClassName());
		ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
		settle();
		return ac;
	}

	/** The user comes back to a screen from the one it opened. */
	static void back(ActivityController<?> ac) {
		ac.pause().resume();
		settle();
	}

	/** The main screen on its personal tab. */
	static ActivityController<MainActivity> personalTab() {
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		click(mc.get(), R.id.tab_personal);
		return mc;
	}
}
