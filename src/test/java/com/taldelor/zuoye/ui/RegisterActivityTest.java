/*
 * Drives registration end to end under Robolectric against the stub backend. The login screen
 * passes the typed phone number to the register screen, the code button starts a countdown, and
 * the register button is enabled only when its inputs are long enough. The first test must run in
 * order, because the server has to issue a code before a wrong code and then the right one are
 * submitted. The second test checks only the enable rule, and fill writes the two fields that rule
 * reads.
 */
package com.taldelor.zuoye.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.TestSupport;
import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registerWithSmsCodeLogsInAndOpensMain() {
        BackendServer server = TestSupport.server();
        String phone = "13800000401";
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.cellphone)).setText(phone);
        login.findViewById(R.id.register).performClick();
        // The intent that the login click started carries the phone number, so the register
        // activity is built from it to check that the cellphone field arrives prefilled.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        PasswordSetupFragment fragment = (PasswordSetupFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.phone_verify_fragment_container);
        assertTrue(fragment.isAdded());
        assertEquals(phone, ((EditText) activity.findViewById(R.id.cellphone)).getText().toString());
        Button send = (Button) activity.findViewById(R.id.codeButton);
        send.performClick();
        // Sending is asynchronous, so the wait needs both things: the server has recorded a code,
        // and the button has disabled itself for the countdown.
        TestSupport.waitFor(() -> server.lastCode(phone) != null && !send.isEnabled());
        assertTrue(send.getText().toString().matches("\\d+秒重发"));
        assertFalse(activity.findViewById(R.id.cellphone).isEnabled());

        // A wrong code fails on the server and nothing opens.
        String code = server.lastCode(phone);
        // Picks a six-digit code that always differs from the issued one, so the wrong-code path
        // fails whatever code the server generated.
        fill(activity, code.equals("000000") ? "111111" : "000000", "pass401");
        Button register = (Button) activity.findViewById(R.id.phone_register_button);
        assertTrue(register.isEnabled());
        register.performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        fill(activity, code, "pass401");
        register.performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(phone, PreferenceStore.getInstance().getString("mobile"));
        // Stops the running countdown so its timer does not outlive the test.
        fragment.resetCountdown();
    }

    @Test
    public void registerNeedsSixDigitCodeAndSixCharacterPassword() {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        ((EditText) activity.findViewById(R.id.cellphone)).setText("13800000402");
        Button register = (Button) activity.findViewById(R.id.phone_register_button);
        // Each pair differs from the accepted case in one field only: first a five-digit code,
        // then a five-character password. "pass42" is the shortest accepted password, at six
        // characters, and enables the button.
        fill(activity, "12345", "pass402");
        assertFalse(register.isEnabled());
        fill(activity, "123456", "pass4");
        assertFalse(register.isEnabled());
        fill(activity, "123456", "pass42");
        assertTrue(register.isEnabled());
    }

    static void fill(android.app.Activity activity, String code, String password) {
        ((EditText) activity.findViewById(R.id.codeView)).setText(code);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
    }
}
