/*
 * Robolectric tests of the personal tab of MainActivity and the profile screens behind it. They
 * cover order counts and entry points, the call dialog, editing sex, nickname and real name,
 * changing the mail with a mailed code, changing the password, logging out and logging in again.
 * Login state lives in shared preferences through SPUtils: Ui.seedUser or Ui.newUser writes it
 * first, and the tests check it after each edit. Backend state is checked with Ui.ask or
 * BackendServer.sentCode. Each edit screen is opened from PersonalInformation with Ui.next. Saving
 * must finish that screen and carry the new value back to PersonalInformation, and for the
 * nickname also to the main screen.
 */
package com.raldarix.goutrip.account;

import static com.raldarix.goutrip.account.Ui.click;
import static com.raldarix.goutrip.account.Ui.text;
import static com.raldarix.goutrip.account.Ui.toast;
import static com.raldarix.goutrip.account.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import backend.BackendServer;
import com.raldarix.goutrip.FeedbackActivity;
import com.raldarix.goutrip.HomeActivity;
import com.raldarix.goutrip.LoginActivity;
import com.raldarix.goutrip.MainActivity;
import com.raldarix.goutrip.MyCollectionActivity;
import com.raldarix.goutrip.MyOrderActivity;
import com.raldarix.goutrip.MyYhqActivity;
import com.raldarix.goutrip.PersonalInformation;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.TestApp;
import com.raldarix.goutrip.UpdateMailActivity;
import com.raldarix.goutrip.UpdateNameActivity;
import com.raldarix.goutrip.UpdateNickActivity;
import com.raldarix.goutrip.UpdatePasswordActivity;
import com.raldarix.goutrip.util.CacheData;
import com.raldarix.goutrip.util.SPUtils;
import com.brivaria.glyapp.common.MD5;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The personal centre and the profile screens behind it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Kept for sentCode and for locking the backend while a screen is torn down.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = TestApp.server();
	}

	/**
	 * main must already be on its personal tab, where the update entry lives. The helper returns
	 * the PersonalInformation screen that the tap started.
	 */
	private static PersonalInformation profile(MainActivity main) {
		click(main, R.id.update);
		return Ui.next(PersonalInformation.class);
	}

	@Test
	public void personalCentre() {
		Ui.seedUser();
		MainActivity main = Ui.personalTab().get();
		assertEquals("旅行者", text(main, R.id.username));
		// The seed user's three counts, in order: all orders, awaiting payment, awaiting the trip.
		assertEquals("5 2 2", text(main, R.id.all_number) + " " + text(main, R.id.wait_number) + " " + text(main, R.id.waittrip_number));
		int[] entries = {R.id.sc, R.id.fk, R.id.yhq, R.id.update, R.id.all_payment, R.id.wait_payment, R.id.wait_trip};
		Class<?>[] screens = {MyCollectionActivity.class, FeedbackActivity.class, MyYhqActivity.class, PersonalInformation.class,
				MyOrderActivity.class, MyOrderActivity.class, MyOrderActivity.class};
		// The first four entries carry no statusnumber extra, so getStringExtra gives null. The
		// three order entries pass "0", "1" and "2" to the same MyOrderActivity.
		String[] status = {null, null, null, null, "0", "1", "2"};
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			// Ui.started takes the next queued intent, so each pass checks only the intent its own
			// click queued.
			Intent next = Ui.started();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(status[i], next.getStringExtra("statusnumber"));
		}
		click(main, R.id.lx);
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("4000000000", Shadows.shadowOf(call).getMessage().toString());
		// Only the positive button dials, by starting ACTION_CALL with a tel: URI built from the
		// number the dialog shows.
		click(call.getButton(AlertDialog.BUTTON_POSITIVE));
		Intent dial = Ui.started();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		// the user leaves the tab before the counts arrive (the backend answers once the test lets go of it)
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		// The first load is settled before the lock is taken, so only the second tap's requests
		// are held.
		Ui.settle();
		synchronized (server) {
			mc.get().findViewById(R.id.tab_personal).performClick();
			// Idling the main looper while the lock is held lets the tab switch send its requests,
			// which then wait on the backend until the screen is destroyed.
			shadowOf(Looper.getMainLooper()).idle();
			mc.pause().stop().destroy();
		}
		// Lets the held answers arrive after the destroy. The test passes only if that does not
		// throw.
		Ui.settle();
	}

	@Test
	public void profile() throws IOException {
		Ui.seedUser();
		MainActivity main = Ui.personalTab().get();
		PersonalInformation p = profile(main);
		// visibleText joins texts with " | ". The regex keeps what lies between the "个人信息 | "
		// heading and the change-password entry, which is the five labelled fields.
		assertEquals("昵称 | 旅行者 | 性别 | 男 | 真实姓名 | 张三 | 邮箱 | zhangsan@example.com | 手机 | 13800000000 | ",
				TestApp.visibleText(p).replaceAll(".*个人信息 \\| (.*)修改密码.*", "$1"));
		// The seed user already has a mail, so the row cannot be tapped. In changeMail a user
		// without a mail can open it.
		assertFalse(p.findViewById(R.id.mymail).isClickable());
		// The cached personal-info reply must not hold the plain password the seed user logs in
		// with.
		assertFalse(CacheData.getCacheData("http://app.service.example/member/personalInfo.html").contains("abc123"));
		click(p, R.id.mysex);
		Dialog sex = ShadowDialog.getLatestDialog();
		assertTrue(sex.findViewById(R.id.iv_nan).isShown());
		assertFalse(sex.findViewById(R.id.iv_nv).isShown());
		// The dialog marks the current value, male. Choosing the other one updates the text, the
		// stored preference and the backend record.
		click(sex.findViewById(R.id.nv));
		assertEquals("女", text(p, R.id.sexnumber));
		assertEquals("女", SPUtils.getString(p, "male", null));
		assertTrue(Ui.ask("member/personalInfo.html?userId=1001").contains("\"male\":\"女\""));

		click(p, R.id.mynickname);
		UpdateNickActivity nick = Ui.next(UpdateNickActivity.class);
		click(nick, R.id.news_view_back);
		// Going back from the nickname screen finishes it without saving, so the next open starts
		// with an empty field.
		assertTrue(nick.isFinishing());
		click(p, R.id.mynickname);
		nick = Ui.next(UpdateNickActivity.class);
		assertEquals("昵称不能为空", toast(nick, R.id.save));
		type(nick, R.id.input_nick, "小明");
		click(nick, R.id.save);
		assertTrue(nick.isFinishing());
		assertEquals("小明", text(p, R.id.nickname));
		assertEquals("小明", text(main, R.id.username));
		// One save updates three places: the profile row, the name on the personal tab, and the
		// stored preference.
		assertEquals("小明", SPUtils.getString(p, "nickname", null));

		click(p, R.id.myusername);
		UpdateNameActivity name = Ui.next(UpdateNameActivity.class);
		assertEquals("保存内容不能为空", toast(name, R.id.save));
		type(name, R.id.content, "李四");
		click(name, R.id.save);
		assertTrue(name.isFinishing());
		assertEquals("李四", text(p, R.id.username));
		assertTrue(Ui.ask("member/personalInfo.html?userId=1001").contains("\"realName\":\"李四\""));
	}

	@Test
	public void changeMail() throws Exception {
		Ui.newUser();
		PersonalInformation p = profile(Ui.personalTab().get());
		assertEquals("", text(p, R.id.mail));
		click(p, R.id.mymail);
		UpdateMailActivity m = Ui.next(UpdateMailActivity.class);
		// Save stays disabled until a code has been asked for.
		assertFalse(m.findViewById(R.id.save).isEnabled());
		assertEquals("邮箱不能为空", toast(m, R.id.btn_erificationcode_123_get));
		type(m, R.id.content, "lisi@example");
		assertEquals("邮箱格式不正确", toast(m, R.id.btn_erificationcode_123_get));
		type(m, R.id.content, "zhangsan@example.com");
		// The checks run in order: empty, bad format, then a mail the seed user already holds,
		// which needs a backend answer.
		assertEquals("邮箱已注册", toast(m, R.id.btn_erificationcode_123_get));
		type(m, R.id.content, "lisi@example.com");
		click(m, R.id.btn_erificationcode_123_get);
		// The code request answers on an app thread, so the test waits until it enables save.
		TestApp.until(() -> m.findViewById(R.id.save).isEnabled());
		String code = server.sentCode("lisi@example.com");
		// Types a code that is sure to differ from the one sent: "111111" when the sent code is
		// "000000", otherwise "000000".
		type(m, R.id.et_erificationcode, code.equals("000000") ? "111111" : "000000");
		assertEquals("修改失败", toast(m, R.id.save));
		type(m, R.id.et_erificationcode, code);
		click(m, R.id.save);
		assertTrue(m.isFinishing());
		assertEquals("lisi@example.com", text(p, R.id.mail));
		assertEquals("lisi@example.com", SPUtils.getString(p, "mail", null));
	}

	@Test
	public void passwordAndLogout() {
		Ui.seedUser();
		PersonalInformation p = profile(Ui.personalTab().get());
		click(p, R.id.mypwd);
		UpdatePasswordActivity pwd = Ui.next(UpdatePasswordActivity.class);
		type(pwd, R.id.oldpwd, "abc124");
		type(pwd, R.id.newpwd, "xyz789");
		type(pwd, R.id.et_newpwd, "xyz789");
		// The old password is checked first, so mismatched new fields are not reached while it is
		// wrong.
		assertEquals("旧密码不正确", toast(pwd, R.id.save));
		type(pwd, R.id.oldpwd, "abc123");
		type(pwd, R.id.et_newpwd, "xyz788");
		assertEquals("两次输入的新密码不一致", toast(pwd, R.id.save));
		type(pwd, R.id.et_newpwd, "xyz789");
		assertEquals("修改成功", toast(pwd, R.id.save));
		assertTrue(pwd.isFinishing());
		// The stored password is the MD5 hash of the new one, the same form Ui.seedUser writes.
		assertEquals(MD5.makeMD5("xyz789"), SPUtils.getString(p, "passwd", null));
		click(p, R.id.loginout);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		// Logging out sets isLogin to false and empties every login key instead of removing it.
		assertFalse(SPUtils.getBoolean(p, "isLogin", true));
		for (String key : new String[] {"userId", "userName", "passwd", "realName", "male", "nickname", "mail"})
			assertEquals("", SPUtils.getString(p, key, null));
		assertEquals("loginout", Ui.next(HomeActivity.class).getIntent().getStringExtra("loginout"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_phonenum, "13800000000");
		type(login, R.id.et_password, "xyz789");
		click(login, R.id.bt_login);
		// The login screen finishes only after a successful login, which shows the backend took
		// the new password as well.
		assertTrue(login.isFinishing());
	}
}
