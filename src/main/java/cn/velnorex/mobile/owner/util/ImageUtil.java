/*
 * Scales a bitmap to an exact width and height with separate x and y factors, so the aspect ratio
 * is not kept. For example, 200x100 to 50x50 scales x by 0.25 and y by 0.5.
 */
package cn.velnorex.mobile.owner.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片处理
 */
public class ImageUtil {

	/**
	 * 把图片缩放到 width x height
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		// Filtering is on, which smooths the scaled pixels; the source bitmap is left as it is.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
