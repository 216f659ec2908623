/*
 * Draws the activity's window into a bitmap and writes it to a PNG file, creating the parent
 * folder first. Returns whether the image was written.
 */
package cn.velnorex.mobile.owner.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 界面截图，保存为 PNG 文件
 */
public class ScreenShot {

	public static boolean shoot(Activity activity, File file) {
		View view = activity.getWindow().getDecorView();
		// At least 1×1, since createBitmap rejects a zero size before the view is laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100 is ignored for PNG, which is lossless.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.e("ScreenShot", "shoot() " + e.getMessage());
			return false;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
