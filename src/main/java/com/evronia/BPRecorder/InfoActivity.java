/*
 * Fills the screen with a WebView built in code and loads the address held in the info_url string
 * resource.
 */
package com.evronia.BPRecorder;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 公司信息：在WebView中显示公司介绍页
 */
public class InfoActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getString(R.string.info_url));
	}
}
