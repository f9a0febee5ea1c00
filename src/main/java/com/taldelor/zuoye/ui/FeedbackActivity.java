/*
 * Shows a feedback web page in a WebView; the URL query carries the SDK level, OS release, device
 * model and app version code. With a network connection it may first copy cookies from the HTTP
 * client's PersistentCookieStore into the WebView cookie store. It then enables JavaScript and
 * exposes a "close" object whose close() finishes the activity. Without a connection it shows an
 * error view, and tapping it runs loadWebView again.
 */
package com.taldelor.zuoye.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.loopj.android.http.PersistentCookieStore;
import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.util.AppUtils;
import com.taldelor.zuoye.util.ToastUtil;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class FeedbackActivity extends BaseActivity {
    private String sdkVersion;
    private String osVersion;
    private String mobileModel;
    private String feedbackUrl;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        osVersion = Build.VERSION.RELEASE;
        // The model is URL-encoded because it can contain spaces; the OS release is inserted as
        // is.
        mobileModel = URLEncoder.encode(Build.MODEL);
        // Method calls bind tighter than +, so the replace chain runs on the query literal alone
        // before it is appended to the base URL.
        feedbackUrl = "https://service.example/"
                + "feedback?sdk=$1&version=$2&mobile=$3&vc=$4"
                .replace("$1", sdkVersion)
                .replace("$2", osVersion)
                .replace("$3", mobileModel)
                .replace("$4", String.valueOf(((App) this.getApplication()).getVersionCode()));
        // Created on the main thread. JavascriptInterface methods run on a WebView background
        // thread, so close() posts finish() through this handler.
        handler = new Handler();
        loadWebView();
        findViewById(R.id.titlebar_goback_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    final void loadWebView() {
        @SuppressWarnings("deprecation")
        WebView webView = (WebView) findViewById(R.id.webview);
        View errorView = findViewById(R.id.error_view);
        if (AppUtils.isNetworkAvailable()) {
            // Reads the first character of the release string; for example "4.4.2" gives 4 and
            // copies cookies, while "6.0" gives 6 and skips copying.
            if (Integer.valueOf(osVersion.substring(0, 1)) <= 5) {
                CookieSyncManager.createInstance(this);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // Existing WebView cookies are cleared first, so only cookies from
                // PersistentCookieStore remain.
                cookieManager.removeAllCookie();

                PersistentCookieStore mCookies = new PersistentCookieStore(App.getContext());
                List<Cookie> cookies = mCookies.getCookies();
                for (Cookie c : cookies) {
                    // Each cookie is rebuilt as a Set-Cookie style string carrying its own domain
                    // and path, and set against its domain.
                    String cookieString =
                            c.getName() + "=" + c.getValue() + "; domain=" + c.getDomain() + "; path=" + c.getPath();
                    cookieManager.setCookie(c.getDomain(), cookieString);
                }
                // sync writes the copied cookies to the WebView's persistent store before the page
                // loads.
                CookieSyncManager.getInstance().sync();
            }
            webView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.INVISIBLE);
            WebSettings ws = webView.getSettings();
            ws.setJavaScriptEnabled(true);
            webView.requestFocus();
            webView.setWebChromeClient(new FeedbackChromeClient(this));
            // Page JavaScript reaches this object as "close"; the @JavascriptInterface annotation
            // makes close() callable from API 17 on.
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void close() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }, "close");
            webView.loadUrl(feedbackUrl);
        } else {
            ToastUtil.showShort(getResources().getString(R.string.notification_no_connection));
            webView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap checks connectivity again and either loads the page or keeps showing
                    // the error view.
                    loadWebView();
                }
            });
        }
    }
}
