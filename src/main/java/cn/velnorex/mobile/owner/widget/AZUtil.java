/*
 * Opens the dialer with a number filled in, and vibrates for 200 ms when a vibrator service
 * exists.
 */
package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

public class AZUtil {

	/** 拨打电话 */
	public static void telephone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// Needed when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 震动提示 */
	public static void vibrator(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(200);
		}
	}
}
