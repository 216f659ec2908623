/*
 * Opens a chooser so the user can send a PNG image with a short text through any app that accepts
 * ACTION_SEND.
 */
package cn.velnorex.mobile.owner.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 界面辅助：分享
 */
public class UIHelper {

	/** 选择应用分享图片 */
	public static void showShareMore(Activity activity, File image) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		intent.putExtra(Intent.EXTRA_TEXT, "分享我的车辆位置");
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
