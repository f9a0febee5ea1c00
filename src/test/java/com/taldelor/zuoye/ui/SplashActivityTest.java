/*
 * Checks that a launch signed as a local build shows the warning dialog and starts nothing. It
 * then calls SplashHandler.handleMessage directly to test the routing that the dialog holds back.
 * route sends one message and returns the class name of the activity it started. Message 0 opens
 * the what's-new screen. Message 1 opens login until both a stored mobile and a userId exist, and
 * main after that.
 */
package com.taldelor.zuoye.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.Message;

import com.taldelor.zuoye.TestSupport;
import com.taldelor.zuoye.data.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchWarnsOnLocalBuildAndRoutesBehindTheCheck() {
        TestSupport.signPackageForLocalBuild();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper past the splash delay, so any delayed routing would already
        // have fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        // The check stays in force: the warning shows (OK would end the process) and nothing opens.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("警告", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Behind the check: what the handler opens after the delay.
        SplashHandler handler = new SplashHandler(splash);
        assertEquals(WhatsNewActivity.class.getName(), route(handler, splash, 0));
        assertEquals(LoginActivity.class.getName(), route(handler, splash, 1));
        PreferenceStore.getInstance().putString("mobile", "13800000101");
        // A stored mobile alone still routes to login; main also needs a userId.
        assertEquals(LoginActivity.class.getName(), route(handler, splash, 1));
        PreferenceStore.getInstance().putString("userId", "7");
        assertEquals(MainActivity.class.getName(), route(handler, splash, 1));
    }

    private static String route(SplashHandler handler, SplashActivity splash, int what) {
        handler.handleMessage(Message.obtain(handler, what));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }
}
