/*
 * Compares the server's versionCode with this app's and, when the server's is newer, asks the
 * user, downloads the APK and launches the installer. checkAppUpdate starts the chain. Confirming
 * the dialog calls downloadApk, which on success opens the installer and then notifies the
 * callback. One shared instance holds the callback between calls.
 */
package cn.velnorex.mobile.owner.business;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.json.JSONObject;

import java.io.File;

import cn.velnorex.mobile.owner.activity.Container;
import cn.velnorex.mobile.owner.config.ConfigApp;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.DialogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * 版本升级：读取 HC_VERSION_CHECK 的版本号，比本应用新时提示下载 HC_DOWNLOAD_APK 并安装
 */
public class UpdateManager {

	/** 用户同意升级并下载完成 */
	public interface OnCheckFinished {
		void onNeedToUpdate();
	}

	/**
	 * Created lazily by getUpdateManager.
	 */
	private static UpdateManager updateManager;

	/**
	 * Optional; if it is null, the download-complete notification is skipped.
	 */
	private OnCheckFinished callBack;

	/**
	 * synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	public void setCallBack(OnCheckFinished callBack) {
		this.callBack = callBack;
	}

	/**
	 * 检查新版本
	 * 
	 * @param showLatest 没有新版本时是否提示
	 */
	public void checkAppUpdate(final Context context, final boolean showLatest) {
		HttpUtil.get(ConfigApp.HC_VERSION_CHECK, null, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// versionCode is required: a missing or non-integer value throws and goes to
					// the catch below.
					int versionCode = json.getInt("versionCode");
					int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					// Only a strictly greater server code prompts the user. For example, server 12
					// against app 12 counts as latest and shows 已是最新版本 when showLatest is set.
					if (versionCode > current) {
						DialogUtil.showDialog(context, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								downloadApk(context);
							}
						}, "发现新版本 " + json.optString("versionName"), json.optString("desc", "是否升级？"));
					} else if (showLatest) {
						Container.showToast(context, "已是最新版本");
					}
				} catch (Exception e) {
					if (showLatest) {
						Container.showToast(context, "检查新版本失败");
					}
				}
			}

			@Override
			public void failed(Throwable error) {
				if (showLatest) {
					Container.showToast(context, "检查新版本失败");
				}
			}
		});
	}

	private void downloadApk(final Context context) {
		final ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage("正在下载新版本…");
		// Not cancelable, so the user waits until the download ends.
		progress.setCancelable(false);
		progress.show();
		// Saved in the app's external cache directory under HC_APPNAME plus .apk.
		File apk = new File(context.getExternalCacheDir(), ConfigApp.HC_APPNAME + ".apk");
		new AsyncHttpClient().get(ConfigApp.HC_DOWNLOAD_APK, new FileAsyncHttpResponseHandler(apk) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				progress.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The APK MIME type makes the system hand this file to the package installer.
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// NEW_TASK is required when starting an activity from a context that is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				if (callBack != null) {
					// Fires after the installer is launched, not after the app is installed.
					callBack.onNeedToUpdate();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				progress.dismiss();
				// Only a toast is shown; another attempt needs a new checkAppUpdate.
				Container.showToast(context, "下载失败，请稍候再试");
			}
		});
	}
}
