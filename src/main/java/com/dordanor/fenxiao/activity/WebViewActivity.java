/*
 * Opens the address passed in the info intent extra inside a WebView and shows the name extra as
 * the title. initView binds the back row, web view and title by id, then initData configures
 * settings and clients and starts the load. Link clicks load in the same view, and an address
 * containing "successful" shows a toast and closes the screen. For one specific title a right-hand
 * button opens a ShareSDK share sheet for the same url. The back row, and the back key while the
 * web view has focus, step through web history before closing.
 */
package com.dordanor.fenxiao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.url.Urls;

@InjectLayer(R.layout.activity_webview)
public class WebViewActivity extends Activity implements View.OnKeyListener {
    private Context context = this;
    private LinearLayout back;
    private WebView webView;
    @InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
    private TextView tv_right;
    @InjectView
    private TextView tv_title;
    /**
     * Set from the info extra and reused for every link in the share sheet.
     */
    private String url = "";
    private String stateUrl = "";

    @InjectInit
    private void onCreate() {
        // initView must run first, because initData uses webView, which only initView assigns.
        initView();
        initData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        Intent intent = getIntent();
        // All setup, including the clients and key listener, runs only when at least one of the
        // two extras is non-empty; otherwise nothing is loaded.
        if (!TextUtils.isEmpty(intent.getStringExtra("info")) || !TextUtils.isEmpty(intent.getStringExtra("name"))) {
            webView.clearCache(true);
            tv_title.setText(intent.getStringExtra("name"));
            url = intent.getStringExtra("info");
            webView.loadUrl(url);
            // The share button stays hidden unless the name extra equals this exact title.
            if ("推广链接".equals(intent.getStringExtra("name"))) {
                tv_right.setVisibility(View.VISIBLE);
            }
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            WebSettings settings = webView.getSettings();
            settings.setLoadsImagesAutomatically(true);
            // 允许执行JavaScript
            settings.setJavaScriptEnabled(true);

            WebSettings webSettings = webView.getSettings();
            // 支持缩放
            webSettings.setSupportZoom(true);
            // 默认字符编码
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Later calls on the view's settings replace earlier ones, so wide viewport ends up
            // false here.
            webSettings.setUseWideViewPort(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadsImagesAutomatically(true);

            // Set last, so this cache mode is the one in effect instead of LOAD_NO_CACHE above.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    stateUrl = url;
                    if (url.contains("successful")) {
                        Utils.toast(context, "注册成功");
                        finish();
                    }
                    return true;
                }
            });
            // Attached only inside this branch, so the back-key handling below exists only when a
            // page was loaded.
            webView.setOnKeyListener(this);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });
        }
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.iv_back);
        webView = (WebView) findViewById(R.id.webview);
        tv_title = (TextView) findViewById(R.id.tv_title);
        back.setVisibility(View.VISIBLE);
        // Each tap goes back one step in web history, and the activity closes once there is no
        // history left.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Bound to tv_right by the InjectView binder; only the share button is handled.
     */
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                showShare();
                break;
        }
    }

    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle("改变消费观念，整顿消费秩序");
        // 标题链接
        oks.setTitleUrl(url);
        // 分享文本
        oks.setText("让你实实在在地体验消费致富，让消费健康有序的发展。");
        oks.setUrl(url);
        // The image is built from Urls.url, not taken from the shared page.
        oks.setImageUrl(Urls.url + "/images/logo.png");
        // 网站名称
        oks.setSite("改变消费观念，整顿消费秩序，让你实实在在地体验消费致富，让消费健康有序的发展。");
        // 网站地址
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes the key-down only while history remains; returning false otherwise lets the
        // activity handle back and close.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
