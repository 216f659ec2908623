/*
 * Checks with Robolectric that the app's manifest has exactly one launcher activity, that it is
 * ActivityLogin, and that its login screen holds the expected fields.
 */
package cn.velnorex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.activity.ActivityLogin;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Test
	public void manifestLauncherOpensLoginWithItsFields() throws Exception {
		// Restricted to the app's own package, so launchers from other packages are not counted.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("cn.velnorex.carplus");
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		assertEquals(1, found.size());
		String name = found.get(0).activityInfo.name;
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
		// setup takes the activity through creation to a visible, resumed state, so its layout is
		// inflated.
		Activity a = Robolectric.buildActivity(cls, new Intent(main).setClassName("cn.velnorex.carplus", name)).setup().get();
		assertEquals(ActivityLogin.class, a.getClass());
		for (int id : new int[] { R.id.atv_userName, R.id.et_password, R.id.cb_remenber_pwd, R.id.cb_read_agreement, R.id.login_button }) {
			assertNotNull(a.findViewById(id));
		}
	}
}
