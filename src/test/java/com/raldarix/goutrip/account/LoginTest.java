/*
 * Walks the account flows from the screens where a user starts them, against TestApp's backend:
 * password login, three third-party logins, registration with an SMS code, and password retrieval.
 * Ui helpers type into fields, tap buttons and return the toast that a tap produces. The backend
 * reports the code it sent and the last query each endpoint received; the tests use this to check
 * that the plain password is absent from that request. Login results are read back through SPUtils
 * preferences.
 */
package com.raldarix.goutrip.account;

import static com.raldarix.goutrip.account.Ui.click;
import static com.raldarix.goutrip.account.Ui.toast;
import static com.raldarix.goutrip.account.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import backend.BackendServer;
import com.raldarix.goutrip.LoginActivity;
import com.raldarix.goutrip.LoginAndRegisterActivity;
import com.raldarix.goutrip.MainActivity;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.RegisterActivity;
import com.raldarix.goutrip.RetrievePasswordActivity;
import com.raldarix.goutrip.TestApp;
import com.raldarix.goutrip.fragment.GLYPersonalFragment;
import com.raldarix.goutrip.util.SPUtils;
import com.brivaria.glyapp.common.MD5;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Register, log in (password and third party) and retrieve a password, each from where a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Kept so that the tests can ask for sent codes and last requests.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = TestApp.server();
	}

	/** Asks for the code and returns the one the backend sent to the phone (the screen gets none). */
	private String code(Activity a) {
		click(a, R.id.btn_erificationcode_123_get);
		// The code request is sent from a thread of the app's own, so until() settles repeatedly
		// until the activity's codeSentTo field is set. Only then does the backend hold a code for
		// the typed number.
		TestApp.until(() -> ReflectionHelpers.getField(a, "codeSentTo") != null);
		return server.sentCode(Ui.text(a, R.id.et_phonenum));
	}

	/**
	 * Neither settles nor reads a toast; the callers check the outcome themselves.
	 */
	private static void logIn(Activity login, String name, String passwd) {
		type(login, R.id.et_phonenum, name);
		type(login, R.id.et_password, passwd);
		click(login, R.id.bt_login);
	}

	@Test
	public void logIn() {
		ActivityController<MainActivity> mc = Ui.personalTab();
		MainActivity main = mc.get();
		// Paused here so that the resume after login refreshes the personal tab with the new user.
		mc.pause();
		// a hotel or route screen sends a logged-out user to LoginAndRegisterActivity
		LoginAndRegisterActivity lr = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
		click(lr, R.id.btn_loginandregister_login);
		LoginActivity login = Ui.next(LoginActivity.class);
		type(login, R.id.et_phonenum, "13800000000");
		// With only the phone number filled in, one toast appears; with a wrong password, another
		// appears, and neither case finishes either screen.
		assertEquals("请输入手机号和密码", toast(login, R.id.bt_login));
		type(login, R.id.et_password, "abc124");
		assertEquals("用户名或密码错误", toast(login, R.id.bt_login));
		assertFalse(login.isFinishing() || lr.isFinishing());
		logIn(login, "13800000000", "abc123");
		// Success finishes both the login screen and the LoginAndRegisterActivity that opened it.
		assertTrue(login.isFinishing() && lr.isFinishing());
		assertFalse(server.lastQuery("member/logined.html").contains("abc123"));
		// The stored password is the MD5 of the typed one, and the user id is 1001.
		assertEquals("1001", SPUtils.getString(main, "userId", null));
		assertEquals(MD5.makeMD5("abc123"), SPUtils.getString(main, "passwd", null));
		mc.resume();
		Ui.settle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof GLYPersonalFragment);
		assertEquals("个人中心", Ui.text(main, R.id.category_title));
		assertEquals("旅行者", Ui.text(main, R.id.username));
	}

	@Test
	public void thirdPartyLogin() {
		// Parallel arrays: button i must store a userName beginning with names[i] followed by
		// LoginActivity.uid, and a nickname made by replacing "_" in names[i] with the suffix
		// shown.
		int[] buttons = {R.id.iv_qq, R.id.iv_weixin, R.id.iv_weibo};
		String[] names = {"qq_", "weixin_", "weibo_"};
		for (int i = 0; i < 3; i++) {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			click(login, buttons[i]);
			// The third-party answer arrives from another thread, so the test waits up to 10 s for
			// the screen to finish.
			TestApp.until(login::isFinishing);
			assertTrue(login.isFinishing());
			assertTrue(SPUtils.getString(login, "userName", "").startsWith(names[i] + LoginActivity.uid));
			assertEquals(names[i].replace("_", "用户"), SPUtils.getString(login, "nickname", ""));
		}
		// QQ is still authorised: LoginApi's rule makes the next tap only remove the account
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(again, R.id.iv_qq);
		// The first tap on the already authorised button only removes the account; the second tap
		// logs in again.
		assertFalse(again.isFinishing());
		click(again, R.id.iv_qq);
		assertTrue(again.isFinishing());
		assertTrue(SPUtils.getString(again, "userName", "").startsWith("qq_"));
	}

	@Test
	public void register() {
		MainActivity main = Ui.personalTab().get();
		click(main, R.id.btn_loginandregister_register);
		RegisterActivity reg = Ui.next(RegisterActivity.class);
		// The get-code button checks the phone field in order: empty, wrong length (10 digits
		// here), then already registered, each with its own toast.
		assertEquals("手机号码不能为空", toast(reg, R.id.btn_erificationcode_123_get));
		type(reg, R.id.et_phonenum, "1380000000");
		assertEquals("手机号码格式不正确", toast(reg, R.id.btn_erificationcode_123_get));
		type(reg, R.id.et_phonenum, "13800000000");
		assertEquals("用户名已存在", toast(reg, R.id.btn_erificationcode_123_get));
		type(reg, R.id.et_phonenum, "13900000001");
		String code = code(reg);
		// Types a code that is certain to differ from the real one.
		type(reg, R.id.et_erificationcode_123, code.equals("000000") ? "111111" : "000000");
		type(reg, R.id.et_password, "pass12");
		assertEquals("短信验证码错误", toast(reg, R.id.bt_register));
		type(reg, R.id.et_erificationcode_123, code);
		// a number edited after the code was sent is refused
		type(reg, R.id.et_phonenum, "13900000002");
		assertEquals("短信验证码错误", toast(reg, R.id.bt_register));
		type(reg, R.id.et_phonenum, "13900000001");
		type(reg, R.id.et_password, "passwd");
		// An all-letter password is refused, while "pass12" mixes letters and digits.
		assertEquals("密码至少为字母、数字或符号中的两种", toast(reg, R.id.bt_register));
		type(reg, R.id.et_password, "pass12");
		assertEquals("注册成功", toast(reg, R.id.bt_register));
		assertTrue(reg.isFinishing());
		assertFalse(server.lastQuery("member/save.html").contains("pass12"));
		// Registering finishes the screen and starts LoginActivity, whose register link opens a
		// fresh RegisterActivity; the login itself happens on the first login screen.
		LoginActivity login = Ui.next(LoginActivity.class);
		click(login, R.id.tv_register);
		Ui.next(RegisterActivity.class);
		logIn(login, "13900000001", "pass12");
		assertTrue(login.isFinishing());
		// A newly registered user's nickname is the phone number.
		assertEquals("13900000001", SPUtils.getString(login, "nickname", null));
	}

	@Test
	public void retrievePassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_forgetpasswort);
		RetrievePasswordActivity rp = Ui.next(RetrievePasswordActivity.class);
		type(rp, R.id.et_phonenum, "13900000009");
		assertEquals("用户名不存在", toast(rp, R.id.btn_erificationcode_123_get));
		type(rp, R.id.et_phonenum, "13800000000");
		String code = code(rp);
		// The wrong code together with a 4-character password fails the length check first; with
		// "new123" the wrong code makes the update fail, and the real code then succeeds.
		type(rp, R.id.et_erificationcode_123, code.equals("000000") ? "111111" : "000000");
		type(rp, R.id.et_password, "new1");
		assertEquals("密码为6-20位字符", toast(rp, R.id.btn_ok));
		type(rp, R.id.et_password, "new123");
		assertEquals("修改失败，请稍后再试！", toast(rp, R.id.btn_ok));
		type(rp, R.id.et_erificationcode_123, code);
		assertEquals("修改成功", toast(rp, R.id.btn_ok));
		assertTrue(rp.isFinishing());
		assertFalse(server.lastQuery("member/updatePwdByUserName.html").contains("new123"));
		type(login, R.id.et_phonenum, "13800000000");
		type(login, R.id.et_password, "abc123");
		// The old password is refused once it has changed, and the new one logs in.
		assertEquals("用户名或密码错误", toast(login, R.id.bt_login));
		logIn(login, "13800000000", "new123");
		assertTrue(login.isFinishing());
	}
}
