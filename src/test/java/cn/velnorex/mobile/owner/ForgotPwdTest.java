/*
 * Tests the three-step password reset: phone number, SMS code, then new password. The fields build
 * a new server and activity for each test, because JUnit creates a fresh instance per test method.
 * getCode drives step one and waits for its request. The tests then advance the main looper to
 * reach the next step, check the code locally against the server's result, and check the reset
 * request and the retry countdown.
 */
package cn.velnorex.mobile.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.TestUtil;
import cn.velnorex.mobile.owner.activity.ActivityForgotPwd;
import cn.velnorex.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotPwdTest {
	/**
	 * Initialised before the activity field, so the server exists when the activity is built.
	 */
	private final StubServer server = TestUtil.server();
	private final ActivityForgotPwd a = Robolectric.buildActivity(ActivityForgotPwd.class).setup().get();

	private void type(int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The answer goes into body.result. Step one then types an 11-digit number, checks that the
	 * request carries it, and idles the main looper so the reply's UI changes run.
	 */
	private void getCode(String answer) {
		server.answer("/appForgetPwd.do", "{\"body\":{\"result\":\"" + answer + "\"}}");
		type(R.id.et_tel, "13800138000");
		a.findViewById(R.id.btn_phone).performClick();
		assertEquals("13800138000", TestUtil.waitForRequest("appForgetPwd.do").params.get("phone"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void phoneCodeAndNewPasswordInThreeSteps() {
		getCode("123456");
		// On success the phone step hides and the code step shows, with retry disabled and a
		// countdown label ending in "s)".
		assertEquals(View.GONE, a.findViewById(R.id.ll_phone).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_code).getVisibility());
		Button retry = (Button) a.findViewById(R.id.btn_retry);
		assertFalse(retry.isEnabled());
		assertTrue(retry.getText().toString().endsWith("s)"));

		// A code that differs from the returned result is rejected on the spot with a toast.
		type(R.id.et_code, "654321");
		a.findViewById(R.id.btn_code).performClick();
		assertEquals("验证码有误!", ShadowToast.getTextOfLatestToast());
		type(R.id.et_code, "123456");
		// The click is repeated inside the wait, because the check only passes once the returned
		// code has been stored.
		assertTrue(TestUtil.waitUntil(() -> { // 验证码到达后
			a.findViewById(R.id.btn_code).performClick();
			return a.findViewById(R.id.ll_pwd).getVisibility() == View.VISIBLE;
		}));

		server.answer("/appResetPwd.do", "{\"body\":{\"result\":\"密码已重置\"}}");
		type(R.id.et_pwd, "newpwd");
		a.findViewById(R.id.btn_pwd).performClick();
		StubServer.Request r = TestUtil.waitForRequest("appResetPwd.do");
		assertEquals("POST", r.method); // 密码不进网址，经 https 发送
		assertTrue(r.https);
		assertEquals("newpwd", r.params.get("pwd"));
		assertEquals("123456", r.params.get("code")); // 由服务器核对验证码
		assertTrue(TestUtil.waitUntil(() -> "密码已重置".equals(ShadowToast.getTextOfLatestToast())));

		// Advancing the looper 61 seconds runs out the countdown, which re-enables retry and
		// restores its label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(retry.isEnabled());
		assertEquals("重新获取", retry.getText().toString());
	}

	@Test
	public void badPhoneAndRefusedNumberAreShown() {
		// Seven digits fail the format check, so the phone step stays visible.
		type(R.id.et_tel, "1380013");
		a.findViewById(R.id.btn_phone).performClick();
		assertEquals("手机号码格式不对！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_phone).getVisibility());

		// This result is shown as a toast instead of being taken as a code, and btn_code stays
		// disabled.
		getCode("该手机号未注册");
		assertTrue(TestUtil.waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(a.findViewById(R.id.btn_code).isEnabled());
	}
}
