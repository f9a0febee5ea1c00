/*
 * Starts the app under Robolectric against a local BackendServer and prints where the launch flow
 * ends up. It starts the server through TestSupport, gives the package the local-build certificate
 * and opens SplashActivity. It then lets the main looper run for 2.5 seconds of simulated time. If
 * a dialog is showing it prints that; otherwise it opens the activity the splash screen started,
 * if any, and prints every visible text.
 */
package com.taldelor.zuoye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldelor.zuoye.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The start (README): does the host's part and prints what the launcher screen ends on. Run with
 * mvn -q test -Dtest=StartApp; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Calling server() here starts the backend and sets the API root property before any app
        // code asks for it.
        System.out.println("backend stand-in at " + TestSupport.server().getRootUrl());
        // Has to happen before the splash screen opens, so the app finds this certificate among
        // the package's signatures.
        TestSupport.signPackageForLocalBuild();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock 2,500 ms, running every task posted for that span, such
        // as delayed navigation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        // A showing dialog means the flow stopped on it, so the run prints the dialog and ends.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            ShadowAlertDialog shadow = shadowOf(dialog);
            System.out.println("dialog: " + shadow.getTitle() + " / " + shadow.getMessage());
            return;
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("still on " + splash.getClass().getSimpleName());
            return;
        }
        System.out.println("opened " + next.getComponent().getClassName());
        try {
            // The started activity is built from the recorded intent, so it gets the same extras
            // the splash screen put in.
            Activity opened = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            printTexts(opened.getWindow().getDecorView());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        // A hidden TextView is skipped. TextView is not a ViewGroup, so the search goes no deeper
        // below it.
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text is printed as it is and an empty field as its hint in brackets; a view with
            // neither prints nothing.
            if (text.length() > 0 || hint != null) {
                System.out.println("  " + (text.length() > 0 ? text : "[" + hint + "]"));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
