/*
 * Tests ProfileActivity end to end: typed profile fields and the chosen grade are saved locally
 * and sent to the server, a contact phone is bound through a verification code, the password is
 * changed, and the logout button behaves differently by account type. The profile controller is
 * kept so that a pause and resume can make the page reload after the bind-phone screen finishes.
 * Pages the profile starts are built from their intents with Robolectric.buildActivity. Server
 * effects are read back from BackendServer, and the test waits for them with TestSupport.waitFor.
 */
package com.taldelor.zuoye.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.TestSupport;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.stub.BackendServer;
import com.taldelor.zuoye.ui.messages.MessageTabActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * The root is a window's decor view, so the same helper fills fields on the profile and on the
     * change-password page.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void profileSavesFieldsBindsPhoneChangesPasswordAndLogsOut() {
        final BackendServer server = TestSupport.server();
        final String mobile = TestSupport.signIn("13918200001");
        final PreferenceStore prefs = PreferenceStore.getInstance();
        prefs.putString("type", "2");
        MessageTabActivityTest.setOnline(true);
        // The controller is kept, not just the activity, because the test pauses and resumes the
        // page later.
        ActivityController<ProfileActivity> controller =
                Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity profile = controller.get();
        View root = profile.getWindow().getDecorView();

        // name, school and class are saved as typed; the grade dialog saves its choice
        type(root, R.id.info_name, "王小明");
        // The fields are saved as typed, with no save button pressed, as the preference check
        // below shows.
        type(root, R.id.info_school, "实验小学");
        type(root, R.id.info_class, "二班");
        profile.findViewById(R.id.select_grade_action).performClick();
        GradeSelectDialog gradeDialog = (GradeSelectDialog) ShadowDialog.getLatestDialog();
        // The grade-four button stores 3 and shows 四年级, so the stored grade counts from zero.
        gradeDialog.findViewById(R.id.grade_four_btn).performClick();
        gradeDialog.findViewById(R.id.select_grade_btn).performClick();
        assertEquals("四年级", ((TextView) profile.findViewById(R.id.info_grade)).getText().toString());
        assertEquals("王小明 实验小学 二班 3", prefs.getString("name") + " " + prefs.getString("school")
                + " " + prefs.getString("clazz") + " " + prefs.getInt("grade", -1));
        // The server receives the full profile as JSON, with the grade as that zero-based number.
        TestSupport.waitFor(() -> server.profile(mobile).equals(
                "{\"name\":\"王小明\",\"school\":\"实验小学\",\"clazz\":\"二班\",\"grade\":3}"));

        // bind phone: the code fragment attaches, the code sent comes back, the number is bound
        profile.findViewById(R.id.cellphone_setting).performClick();
        // The cellphone setting opens BindPhoneNumberActivity, whose fragment is already attached
        // once setup returns.
        Intent intent = shadowOf(profile).getNextStartedActivity();
        final BindPhoneNumberActivity bind =
                Robolectric.buildActivity(BindPhoneNumberActivity.class, intent).setup().get();
        PhoneVerifyCodeFragment fragment = bind.getVerifyFragment();
        assertNotNull(fragment);
        final String phone = "13918200002";
        fragment.phoneField.setText(phone);
        fragment.sendCodeButton.performClick();
        // The test waits until the server has issued a code for the new number, then types back
        // exactly that code.
        TestSupport.waitFor(() -> server.lastCode(phone) != null);
        fragment.codeField.setText(server.lastCode(phone));
        // The countdown started by sending the code is reset before the ok button's enabled state
        // is checked.
        fragment.resetCountdown();
        assertTrue(bind.findViewById(R.id.ok_button).isEnabled());
        bind.findViewById(R.id.ok_button).performClick();
        // The bind page finishes once the server accepts the code. The number is then stored both
        // as the contactPhone preference and on the server.
        TestSupport.waitFor(bind::isFinishing);
        assertEquals(phone, prefs.getString("contactPhone"));
        assertEquals(phone, server.contactPhone(mobile));
        // Pausing and resuming the profile makes it show the newly bound number.
        controller.pause().resume();
        assertEquals(phone, ((TextView) profile.findViewById(R.id.setting_phone_number_tv))
                .getText().toString());

        // change password; logging in with the new one then works
        profile.findViewById(R.id.change_passsword_action).performClick();
        // The change-password page is built from the intent the profile started; both new-password
        // fields get the same value.
        final ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        type(change.getWindow().getDecorView(), R.id.new_password_one_editText, "newpass9");
        type(change.getWindow().getDecorView(), R.id.new_password_two_editText, "newpass9");
        change.findViewById(R.id.change_password_action_button).performClick();
        TestSupport.waitFor(change::isFinishing);
        final JsonElement[] user = new JsonElement[1];
        // A login with the new password reaches onSuccess only if the server took the change, and
        // this callback sets user only there, so the wait ends only on success.
        ApiClient.getInstance().parentLogin(mobile, "newpass9", new ApiCallback() {
            @Override
            public void onSuccess(JsonElement data) {
                user[0] = data;
            }
        });
        TestSupport.waitFor(() -> user[0] != null);

        // a type "1" account is sent to change its password instead of logging out
        prefs.putString("type", "1");
        // With type "1", the logout button opens ChangePasswordActivity flagged with
        // resetPasswordByExit instead of logging out.
        profile.findViewById(R.id.logout_action_button).performClick();
        intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("com.taldelor.zuoye.ui.resetPasswordByExit", false));

        // otherwise the dialog logs out and opens Login
        prefs.putString("type", "2");
        profile.findViewById(R.id.logout_action_button).performClick();
        // The confirmation dialog is shown through the main looper, so it is idled before the
        // dialog is fetched and idled again after the positive click.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // Logging out stores an empty userId, starts LoginActivity and finishes the profile.
        assertEquals("", prefs.getString("userId"));
        assertTrue(profile.isFinishing());
    }
}
