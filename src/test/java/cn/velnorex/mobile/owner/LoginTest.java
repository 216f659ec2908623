/*
 * Drives the login screen under Robolectric: helpers fill and submit the form, read the next
 * started screen and capture toasts while a stub server answers the login path. Tests cover the
 * request and the stored account, form checks that send nothing, routing by the fields of the
 * answer, remembered accounts and the links to other screens. Each login call builds a new
 * activity, so anything that carries between calls in one test lives only in preferences and in
 * the stub server.
 */
package cn.velnorex.mobile.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.TestUtil;
import cn.velnorex.mobile.install.activity.ActivityMain;
import cn.velnorex.mobile.owner.activity.ActivityAgreement;
import cn.velnorex.mobile.owner.activity.ActivityBindCar;
import cn.velnorex.mobile.owner.activity.ActivityForgotPwd;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.activity.ActivityLogin;
import cn.velnorex.mobile.owner.activity.ActivityRegister2;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Field initialisers run for each test instance, so this stub is in place before any test body
	 * runs; its recorded requests are what the assertions read.
	 */
	private final StubServer server = TestUtil.server();

	/**
	 * Builds a fresh login screen, sets both text fields and both checkboxes, then taps login;
	 * read unchecked makes the agreement check fail, and remember decides whether the password is
	 * kept.
	 */
	private static ActivityLogin login(String user, String pwd, boolean read, boolean remember) {
		ActivityLogin a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		((EditText) a.findViewById(R.id.atv_userName)).setText(user);
		((EditText) a.findViewById(R.id.et_password)).setText(pwd);
		((CheckBox) a.findViewById(R.id.cb_read_agreement)).setChecked(read);
		((CheckBox) a.findViewById(R.id.cb_remenber_pwd)).setChecked(remember);
		a.findViewById(R.id.login_button).performClick();
		return a;
	}

	/**
	 * Polls until a screen start is recorded, then pops it; if none arrives within the wait this
	 * returns null rather than failing, and because it pops, a second call sees only later starts.
	 */
	private static Class<?> nextScreen(Activity a) {
		TestUtil.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : shadowOf(next).getIntentClass();
	}

	/**
	 * Programs the login answer, notes the toast count, logs in with valid form input and waits
	 * for a new toast; if none shows, the wait times out and the latest earlier text is returned.
	 */
	private static String toastAfterAnswer(int status, String answer) {
		TestUtil.server().answer("/appLogin.do", status, answer);
		int before = ShadowToast.shownToastCount();
		login("u", "p", true, false);
		TestUtil.waitUntil(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginPostsAndSavesTheAccountThenOpensHome() {
		ActivityLogin a = login("zhangsan", "secret", true, false);
		assertEquals(ActivityHome.class, nextScreen(a));
		StubServer.Request r = server.last("appLogin.do");
		// Method and parameters are compared as one string so a mismatch shows all five at once;
		// loginType and version are both sent as 2.
		assertEquals("POST zhangsan secret 2 2", r.method + " " + r.params.get("userName") + " " + r.params.get("password")
				+ " " + r.params.get("loginType") + " " + r.params.get("version"));
		assertTrue(r.https);
		String history = UtilPreference.getStringValue(a, "login_history");
		// With remember off, the history keeps the user name but not the password.
		assertTrue(history.contains("zhangsan") && !history.contains("secret")); // 未记住密码
		// Alternates key and expected value; the loop steps by two to check each pair.
		String[] saved = { "custId", "2001", "channelId", "ch1", "carId", "11", "chePai", "京A12345", "isBandObd", "1" };
		for (int i = 0; i < saved.length; i += 2) {
			assertEquals(saved[i + 1], UtilPreference.getStringValue(a, saved[i]));
		}
		// Opening home also finishes the login screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void validationSendsNothing() throws InterruptedException {
		ActivityLogin a = login("", "p", true, false);
		// An empty user name sets an error on its own field, an empty password on the password
		// field, and an unchecked agreement gives a toast instead.
		assertEquals("用户名不能为空", ((EditText) a.findViewById(R.id.atv_userName)).getError().toString());
		a = login("u", "", true, false);
		assertEquals("密码不能为空", ((EditText) a.findViewById(R.id.et_password)).getError().toString());
		login("u", "p", false, false);
		assertEquals("请选中《本软件协议》", ShadowToast.getTextOfLatestToast());
		// Gives any request a check might still have started time to reach the stub before
		// asserting that none arrived.
		Thread.sleep(300);
		assertTrue(server.requests().isEmpty());
	}

	@Test
	public void answersRouteToTheirScreenOrMessage() {
		// Answer body template: the three placeholders are isLoginFlag, typeId and an optional
		// extra field placed before carInfo.
		String user = "{\"isLoginFlag\":\"%s\",\"typeId\":\"%s\",\"userId\":\"1\",\"custId\":\"2\",\"agentId\":\"3\"%s,\"carInfo\":[]}";
		// isLoginFlag 0 with typeId 3 leads to car binding, while typeId 6 leads to the main
		// screen of the install package.
		server.answer("/appLogin.do", "{\"body\":" + String.format(user, "0", "3", ",\"channelId\":\"c\"") + "}");
		assertEquals(ActivityBindCar.class, nextScreen(login("u", "p", true, false)));
		server.answer("/appLogin.do", "{\"body\":" + String.format(user, "0", "6", "") + "}");
		assertEquals(ActivityMain.class, nextScreen(login("u", "p", true, false)));

		// A body holding only result shows that text; isLoginFlag 1 gives a toast chosen by
		// typeId, with 3 and 5 giving different messages; status 500 gives a toast containing
		// Server Error.
		assertEquals("账号已停用", toastAfterAnswer(200, "{\"body\":{\"result\":\"账号已停用\"}}"));
		assertEquals("账号异常，请联系管理员处理！", toastAfterAnswer(200, "{\"body\":" + String.format(user, "1", "3", "") + "}"));
		assertEquals("用户名或密码不正确！", toastAfterAnswer(200, "{\"body\":" + String.format(user, "1", "5", "") + "}"));
		assertTrue(toastAfterAnswer(500, "oops").contains("Server Error"));
	}

	@Test
	public void rememberedAccountsFillTheFormAndTheHistory() {
		// Both logins keep the password; nextScreen is called only to let each login finish.
		nextScreen(login("u1", "p1", true, true));
		nextScreen(login("u2", "p2", true, true));
		ActivityLogin a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		AutoCompleteTextView name = (AutoCompleteTextView) a.findViewById(R.id.atv_userName);
		EditText pwd = (EditText) a.findViewById(R.id.et_password);
		// The last remembered account fills the form.
		assertEquals("u2", name.getText().toString());
		assertEquals("p2", pwd.getText().toString());

		name.setText("u");
		// Typing one letter filters the history down to the two saved names; the list is built
		// asynchronously, hence the wait.
		TestUtil.waitUntil(() -> name.getAdapter().getCount() == 2);
		name.showDropDown();
		// Runs queued main-thread work so the drop-down has rows before one is selected.
		shadowOf(Looper.getMainLooper()).idle();
		name.setListSelection(0);
		name.performCompletion();
		// Picking a name from the drop-down also fills that account's remembered password.
		assertEquals("u1", name.getText().toString());
		assertEquals("p1", pwd.getText().toString());

		nextScreen(login("u1", "p1", true, false)); // 不记住：不再填入，历史仍在
		a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		// After a login without remember, nothing is prefilled, but earlier names stay in the
		// history.
		assertEquals("", ((EditText) a.findViewById(R.id.atv_userName)).getText().toString());
		assertTrue(UtilPreference.getStringValue(a, "login_history").contains("u2"));
	}

	@Test
	public void linksOpenTheirScreensAndQuitCloses() {
		ActivityLogin a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		// Each link is checked before the next is clicked, since nextScreen pops the started
		// intent.
		a.findViewById(R.id.tv_read_agreement).performClick();
		assertEquals(ActivityAgreement.class, nextScreen(a));
		a.findViewById(R.id.tv_register).performClick();
		assertEquals(ActivityRegister2.class, nextScreen(a));
		a.findViewById(R.id.tv_forget_pwd).performClick();
		assertEquals(ActivityForgotPwd.class, nextScreen(a));
		a.findViewById(R.id.quit_button).performClick();
		assertTrue(a.isFinishing());
		Activity agreement = Robolectric.buildActivity(ActivityAgreement.class).setup().get();
		// The agreement screen shows the agreement string resource as its content.
		assertEquals(agreement.getString(R.string.agreement), ((TextView) agreement.findViewById(R.id.tv_content)).getText().toString());
	}
}
