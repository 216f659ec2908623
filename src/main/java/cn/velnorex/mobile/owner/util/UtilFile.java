/*
 * Builds time-stamped photo names, and makes sure directories and files exist before returning
 * them.
 */
package cn.velnorex.mobile.owner.util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具
 */
public class UtilFile {

	/** 以当前时间命名的照片文件名 */
	public static String getPhotoFileName() {
		// Names have one-second resolution, so two calls within the same second give the same
		// name.
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
	}

	/** 建好目录（含上级目录）并返回它 */
	public static File createPath(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** 在目录 path 下建好文件 fileName 并返回它 */
	public static File createFile(String path, String fileName) throws IOException {
		File file = new File(createPath(path), fileName);
		if (!file.exists()) {
			// An existing file is kept as it is; an IOException from creating the file reaches the
			// caller.
			file.createNewFile();
		}
		return file;
	}
}
