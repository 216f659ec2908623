/*
 * Takes a photo with the system camera, decodes a QR code from it with ZXing, and returns the text
 * to the caller as the Code extra. onCreate launches the camera once, and the capture button
 * reuses capture(). onActivityResult either finishes with RESULT_OK or shows an error and leaves
 * the screen open for another try.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import cn.velnorex.carplus.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码扫描：用相机拍照，识别照片中的二维码，以 "Code" 返回
 */
public class ActivityScanner extends Container {

	/**
	 * Request code that ties the camera result back to capture().
	 */
	private static final int REQUEST_CAPTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanner);
		textView(R.id.tv_header).setText(R.string.scanner_title);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		button(R.id.btn_capture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				capture();
			}
		});
		// Runs only on first creation, so a recreated screen (for example, after rotation) does
		// not fire the camera request again.
		if (savedInstanceState == null) {
			capture();
		}
	}

	private void capture() {
		try {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
		} catch (ActivityNotFoundException e) {
			showErrorMsg("无法打开相机！");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, cancelled captures and empty results are ignored and the screen
		// stays open.
		if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK || data == null) {
			return;
		}
		// Without EXTRA_OUTPUT the camera returns only a small thumbnail bitmap in the data extra,
		// so decoding works on that reduced image.
		Bitmap photo = data.getParcelableExtra("data");
		String code = photo == null ? null : decode(photo);
		if (code == null) {
			showErrorMsg("未识别到二维码，请重新拍照");
			return;
		}
		// The decoded text goes back to the caller under the key Code.
		setResult(RESULT_OK, new Intent().putExtra("Code", code));
		finish();
	}

	/** 识别图片中的二维码，识别不到时为 null */
	private static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One ARGB int per pixel, stored row by row with a stride of width; a 160x120 thumbnail
		// needs 19200 ints.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER trades speed for accuracy, which helps on a small thumbnail.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			// RGBLuminanceSource turns the ARGB pixels into luminance, and HybridBinarizer
			// thresholds them into black and white for the QR reader.
			BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			return new QRCodeReader().decode(image, hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

}
