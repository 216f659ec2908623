/*
 * Wraps a WebView. Callers call setWebView first; the other methods then toggle JavaScript, load a
 * URL or show an error page.
 */
package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页显示
 */
public class WebViewView {
	private WebView webView;
	private Context context;

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setJS(boolean enabled) {
		webView.getSettings().setJavaScriptEnabled(enabled);
	}

	public void openUrl(String url) {
		webView.loadUrl(url);
	}

	/** 页面加载失败时显示错误页 */
	public void alarm404() {
		// Replaces any earlier client on this WebView.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Only main page failures swap in the error page; a failed image or script leaves
				// the page as it is.
				if (request.isForMainFrame()) {
					view.loadDataWithBaseURL(null, "<html><body><h3>页面加载失败</h3><p>" + error.getDescription()
							+ "</p></body></html>", "text/html", "utf-8", null);
				}
			}
		});
	}
}
