/*
 * Checks FeedbackActivity opened while offline: it shows a toast and the error view and loads
 * nothing. After going online, a tap on the error view swaps in the web view and loads the
 * feedback page.
 */
package com.taldelor.zuoye.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.ui.messages.MessageTabActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void offlineShowsErrorViewAndToastThenTapRetriesOnceOnline() {
        // Shared connectivity state from another test class. It must be set before setup, because
        // the toast is already shown once setup returns.
        MessageTabActivityTest.setOnline(false);
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        WebView webView = (WebView) feedback.findViewById(R.id.webview);
        View errorView = feedback.findViewById(R.id.error_view);
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(View.INVISIBLE, webView.getVisibility());
        // No URL is loaded at all while offline.
        assertNull(shadowOf(webView).getLastLoadedUrl());

        MessageTabActivityTest.setOnline(true);
        errorView.performClick();
        assertEquals(View.INVISIBLE, errorView.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://service.example/feedback?"));
    }
}
