/*
 * Wraps one shared AsyncHttpClient with a 20 second timeout and adapts its text responses to the
 * two-method RequestListener. get and post send requests without a context tag. getVirtual tags
 * its request with the caller's context, and when the saved isBandObd value is not "1" it skips
 * the network and lets RequestVirtualData answer. onCancelRequest cancels the requests tagged with
 * a given context.
 */
package cn.velnorex.mobile.owner.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import cn.velnorex.mobile.owner.util.UtilPreference;

/**
 * 网络请求
 */
public class HttpUtil {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	static {
		// Milliseconds, 20 * 1000 = 20000, and it applies to every request sent by the shared
		// client.
		client.setTimeout(20 * 1000);
	}

	public interface RequestListener {
		void success(String response);

		void failed(Throwable error);
	}

	public static void get(String url, RequestParams params, RequestListener listener) {
		// A null context leaves the request ungrouped, so onCancelRequest cannot cancel it; the
		// same holds for post.
		client.get(null, url, params, handler(listener));
	}

	public static void post(String url, RequestParams params, RequestListener listener) {
		client.post(null, url, params, handler(listener));
	}

	/**
	 * 已绑定设备（isBandObd 为 1）时请求服务器，否则返回演示数据
	 */
	public static void getVirtual(Context context, int code, String url, RequestParams params, RequestListener listener) {
		if ("1".equals(UtilPreference.getStringValue(context, "isBandObd"))) {
			// Tagged with context so that onCancelRequest(context) can cancel it when the screen
			// goes away.
			client.get(context, url, params, handler(listener));
		} else {
			RequestVirtualData.getVirtualData(context, code, listener);
		}
	}

	/** 取消该界面发出的请求 */
	public static void onCancelRequest(Context context) {
		client.cancelRequests(context, true);
	}

	/**
	 * Passes on only the body text or the throwable; status code and headers are dropped, so
	 * listeners cannot tell an HTTP error status from a network failure.
	 */
	private static TextHttpResponseHandler handler(final RequestListener listener) {
		return new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				listener.success(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				listener.failed(throwable);
			}
		};
	}
}
