/*
 * Shows a URL from the launching intent in a WebView under a title from the same intent.
 * ErrorHandlingActivity calls onNetworkUnavailable and onNetworkAvailable. Losing the network
 * hides the page. Regaining it copies the HTTP client's stored cookies into the WebView on older
 * Android releases, enables JavaScript, attaches the chrome client and a script bridge, and loads
 * the URL.
 */
package com.taldelor.zuoye.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.loopj.android.http.PersistentCookieStore;
import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class WebViewActivity extends ErrorHandlingActivity {
    Handler handler;
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        handler = new Handler();
        webView  = (WebView) findViewById(R.id.webview);
        // Read once here; a later network change reloads this same URL.
        url = getIntent().getStringExtra("webview_destination_url");
        ((TextView)findViewById(R.id.view_titlebar_title_text)).setText(getIntent().getStringExtra("webview_title_text"));
        findViewById(R.id.titlebar_goback_btn).setOnClickListener(new WebViewCloseClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNetworkUnavailable() {
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onNetworkAvailable() {
        webView.setVisibility(View.VISIBLE);
        // Only the first character of the release string is parsed, so "4.4.2" gives 4 and copies
        // cookies, while "6.0" gives 6 and skips the copy.
        if (Integer.valueOf(Build.VERSION.RELEASE.substring(0, 1)) <= 5) {
            CookieSyncManager.createInstance(this); // 创建一个CookieSyncManager
            CookieManager cookieManager = CookieManager.getInstance(); // 创建一个cookieManager实例
            cookieManager.setAcceptCookie(true); // 是否接受Cookie
            // Cookies are cleared first, so the WebView then holds only what the client's
            // PersistentCookieStore has.
            cookieManager.removeAllCookie(); // 移除所有Cookie
            PersistentCookieStore cookieStore = new PersistentCookieStore(App.getInstance()); // 初始化cookieStore
            List<Cookie> cookies = cookieStore.getCookies(); // 获得所有Cookie
            for (Cookie cookie : cookies) { // 遍历所有Cookie
                String cookieString = cookie.getName() + "=" + cookie.getValue()
                    + "; domain=" + cookie.getDomain() + "; path=" + cookie.getPath();
                // Each cookie is rebuilt as a name=value string with its domain and path, and set
                // under its own domain.
                cookieManager.setCookie(cookie.getDomain(), cookieString); // 同步Cookie
            }
            CookieSyncManager.getInstance().sync(); // 同步所有Cookie
        }

        webView.setVisibility(View.VISIBLE);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setWebChromeClient(new WebViewChromeClient(this));
        // Page scripts reach WebViewJsBridge through a global object named "close".
        webView.addJavascriptInterface(new WebViewJsBridge(this),"close");
        webView.loadUrl(url);
    }
}
