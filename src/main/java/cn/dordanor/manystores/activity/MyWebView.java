/*
 * Configures a WebView with JavaScript, DOM storage and wide-viewport scaling, keeps every
 * navigation inside it, and mirrors load progress in a progress bar that hides at 100. The back
 * view and the back key share goBack, and the WebView is destroyed with the activity.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordanor.newstores2.R;

/**
 * A web page in the app: extras "title" (shown in the title bar) and "url". Back goes back in
 * the page history first, then closes.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MyWebView extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView title;
	private WebView webView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywebview);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		back.setOnClickListener(this);

		String titles = getIntent().getStringExtra("title");
		title.setText(titles == null ? "" : titles);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Wide viewport together with overview mode zooms pages laid out for wider screens to fit
		// the screen width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// Links open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true tells the WebView the load was handled here, so the system does
				// not open another app.
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar hides once progress reaches 100 and shows again when a new load reports
				// less.
				progressBar.setVisibility(newProgress >= 100 ? View.GONE
						: View.VISIBLE);
			}
		});
		String url = getIntent().getStringExtra("url");
		// With a missing or empty url nothing is loaded and the view stays blank.
		if (url != null && url.length() > 0) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			goBack();
		}
	}

	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy, so its resources are released when the
		// screen closes.
		webView.destroy();
		super.onDestroy();
	}
}
