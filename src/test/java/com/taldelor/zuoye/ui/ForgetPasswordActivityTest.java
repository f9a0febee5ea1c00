/*
 * Walks through the password-reset flow against the stub backend. The login screen's forget link
 * carries the typed phone into ForgetPasswordActivity, whose PhoneVerifyCodeFragment requests a
 * code. The code plus a valid new password enable the commit button. After the reset the next
 * screen is the login screen, where the new password reaches MainActivity.
 */
package com.taldelor.zuoye.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.TestSupport;
import com.taldelor.zuoye.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @Test
    public void resetPasswordWithCodeThenLogInWithIt() {
        BackendServer server = TestSupport.server();
        String phone = "13800000501";
        server.addAccount(phone, "old501", "1");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.cellphone)).setText(phone);
        login.findViewById(R.id.forget_pwd).performClick();
        Intent forget = shadowOf(login).getNextStartedActivity();

        ForgetPasswordActivity activity =
                Robolectric.buildActivity(ForgetPasswordActivity.class, forget).setup().get();
        PhoneVerifyCodeFragment fragment = (PhoneVerifyCodeFragment) activity
                .getSupportFragmentManager().findFragmentById(R.id.phone_verify_fragment_container);
        assertTrue(fragment.isAdded());
        // The phone typed on the login screen arrives prefilled through the intent.
        assertEquals(phone, fragment.getPhone());
        activity.findViewById(R.id.codeButton).performClick();
        // The code is sent asynchronously. The stub server keeps the last code per phone, so it is
        // polled until it appears.
        TestSupport.waitFor(() -> server.lastCode(phone) != null);
        RegisterActivityTest.fill(activity, server.lastCode(phone), "new501");
        Button commit = (Button) activity.findViewById(R.id.new_password_commit_button);
        assertTrue(commit.isEnabled());
        // "abc" disables the button and "new501" enables it again, so the button is re-evaluated
        // on every change of the fields.
        RegisterActivityTest.fill(activity, server.lastCode(phone), "abc");
        assertFalse(commit.isEnabled());
        RegisterActivityTest.fill(activity, server.lastCode(phone), "new501");
        assertTrue(commit.isEnabled());
        commit.performClick();
        // Peeking waits without taking the intent, which is read on the next line.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        fragment.resetCountdown();

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        LoginActivityTest.type(again, phone, "new501");
        again.findViewById(R.id.phone_sign_in_button).performClick();
        TestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
