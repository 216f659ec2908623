/*
 * Web page screen. The header shows the title extra and the back button finishes the screen. The
 * WebView loads the url extra, or desc_url when url is absent.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velnorex.carplus.R;

/**
 * 网页界面：打开传入的 url(车服务部分传 desc_url)，标题为传入的 title
 */
public class ActivityPublicWeb extends Container {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_web);
		textView(R.id.tv_header).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String url = getIntent().getStringExtra("url");
		if (url == null) {
			url = getIntent().getStringExtra("desc_url");
		}
		WebView webView = (WebView) findViewById(R.id.webview);
		// Setting a plain WebViewClient keeps link navigation inside this WebView rather than
		// handing it to an external browser.
		webView.setWebViewClient(new WebViewClient());
		// With neither extra present, nothing is loaded and the page stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
