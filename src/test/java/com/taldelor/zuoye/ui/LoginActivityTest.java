/*
 * Robolectric tests drive LoginActivity through its views and check what a login leaves behind:
 * whether the sign-in button is enabled, the preferences written from the server's reply, the
 * activity started next, and the toast shown on a failure. Accounts and server-side records come
 * from TestSupport.server(), which each test seeds before the activity is set up and reads again
 * afterwards. Replies arrive asynchronously, so every check that depends on a request finishing is
 * a condition passed to TestSupport.waitFor rather than an assertion made straight after the
 * click. The type helper fills both input fields, so each step starts from known text.
 */
package com.taldelor.zuoye.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.TestSupport;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.data.PreferenceStore;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void firstStartShowsLoginForm() {
        // Code that reaches the application through App.getInstance has to get the same object
        // that Robolectric created for this test, or it would act outside the test environment.
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        EditText phone = (EditText) activity.findViewById(R.id.cellphone);
        EditText password = (EditText) activity.findViewById(R.id.password);
        Button login = (Button) activity.findViewById(R.id.phone_sign_in_button);
        assertNotNull(phone);
        assertNotNull(password);
        assertNotNull(login);
        // On a first start nothing is prefilled, so the phone field holds the empty string.
        assertEquals("", phone.getText().toString());
    }

    @Test
    public void loginStoresAccountAndOpensMain() {
        // The account type "2" is what the login reply must carry through to the "type" preference
        // checked further down.
        TestSupport.server().addAccount("13800000301", "pass301", "2");
        // A stale school and grade are stored before login so the test can see the login clear
        // them.
        PreferenceStore.getInstance().putString("school", "旧学校");
        PreferenceStore.getInstance().putInt("grade", 3);
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        Button login = (Button) activity.findViewById(R.id.phone_sign_in_button);
        // Ten digits, one short of the eleven-digit number, keep the button disabled even with a
        // password, and an empty password keeps it disabled too. Only both fields filled enable
        // it, and each setText updates the button at once, as the assertion after each call shows.
        type(activity, "1380000030", "pass301");
        assertFalse(login.isEnabled());
        type(activity, "13800000301", "");
        assertFalse(login.isEnabled());
        type(activity, "13800000301", "pass301");
        assertTrue(login.isEnabled());

        login.performClick();
        // peekNextStartedActivity only looks at the queue, so the wait can poll it without
        // consuming anything; getNextStartedActivity then takes the entry for the class check.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000301", PreferenceStore.getInstance().getString("mobile"));
        assertEquals("2", PreferenceStore.getInstance().getString("type"));
        assertTrue(PreferenceStore.getInstance().contains("userId"));
        // After login the server records this account's reminder as on at 21:30.
        TestSupport.waitFor(() -> "on 21:30".equals(TestSupport.server().reminder("13800000301")));
        // The profile has a blank school and no grade: both are cleared and neither is stored.
        TestSupport.waitFor(() -> !PreferenceStore.getInstance().contains("school"));
        // Grade is asserted without its own wait because the wait on school above has already let
        // the profile reply be handled.
        assertFalse(PreferenceStore.getInstance().contains("grade"));
    }

    /** After login several requests go out at once; each must reach its callback's onSuccess. */
    @Test
    public void requestsSentTogetherAllSucceed() {
        // Signing in first means the getCredit calls below are made as a logged-in user.
        TestSupport.signIn("13800000303");
        AtomicInteger succeeded = new AtomicInteger();
        AtomicInteger failed = new AtomicInteger();
        // There are 30 rounds of 4 simultaneous getCredit calls. After each round the test waits
        // until every call sent so far has reported either way, for example 12 callbacks after
        // round 3, so a callback that never runs keeps the wait from completing.
        for (int round = 1; round <= 30; round++) {
            for (int i = 0; i < 4; i++) {
                ApiClient.getInstance().getCredit(new ApiCallback() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        succeeded.incrementAndGet();
                    }

                    @Override
                    public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                        failed.incrementAndGet();
                    }
                });
            }
            // sent is a fresh final local each round, so the lambda can capture it; the loop
            // variable round cannot be captured because it changes.
            int sent = round * 4;
            TestSupport.waitFor(() -> succeeded.get() + failed.get() == sent);
        }
        // Failures are only counted inside the callback, so that the wait can end either way; the
        // count is checked here, on the test thread.
        assertEquals(0, failed.get());
    }

    @Test
    public void wrongPasswordToastsServerMessage() {
        TestSupport.server().addAccount("13800000302", "pass302", "2");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, "13800000302", "wrong");
        activity.findViewById(R.id.phone_sign_in_button).performClick();
        // The toast appears only once the server's rejection has come back, so the test waits for
        // it and then compares it with the server's message text.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login starts no activity and stores no userId.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(PreferenceStore.getInstance().contains("userId"));
    }

    @Test
    public void checkboxMasksPasswordAndWeixinHints() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        EditText password = (EditText) activity.findViewById(R.id.password);
        // When masked, the password field has the text class plus the password variation. One
        // click switches it to the visible-password variation alone, and a second click restores
        // the masked value.
        int masked = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(masked, password.getInputType());
        activity.findViewById(R.id.switch_visible_checkbox).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        activity.findViewById(R.id.switch_visible_checkbox).performClick();
        assertEquals(masked, password.getInputType());

        // In the test environment the weixin button only toasts the not-installed hint, and the
        // login screen stays open.
        activity.findViewById(R.id.weixin).performClick();
        assertEquals(activity.getString(R.string.hint_weixin_not_installed),
                ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /**
     * Both fields are always set, so a call with an empty password really clears the password left
     * by the previous step.
     */
    static void type(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.cellphone)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
    }
}
