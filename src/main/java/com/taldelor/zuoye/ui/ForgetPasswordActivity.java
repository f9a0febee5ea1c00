/*
 * Password reset by SMS code. The activity adds a fragment from PasswordSetupFragmentBuilder,
 * carrying the phone number passed from the login screen and the forget-password SMS code type.
 * setSubmitEnabled keeps the commit button off until the fragment reports ready input and the
 * password is long enough. ForgetPasswordSubmitListener handles the commit, and callback, a
 * ResetPasswordCallback, returns to login on success. The title-bar back button and the system
 * back also return to login.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiClient;

public class ForgetPasswordActivity extends BaseSubActivity implements OnVerifyInputListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_forget_password);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_forget_password);

        // The phone number from the login screen is handed to the fragment, and the code is
        // requested with SMS_CODE_FORGET_PASSWORD.
        String phoneNumber = getIntent().getStringExtra("com.taldelor.zuoye.ui.LoginActivity.PhoneNumber");
        if (savedInstanceState == null) {
            PhoneVerifyCodeFragment verifyFragment = new PasswordSetupFragmentBuilder()
                .setPhoneNumber(phoneNumber)
                .setSmsCodeType(ApiClient.SMS_CODE_FORGET_PASSWORD)
                .build();
            getSupportFragmentManager().beginTransaction().add(R.id.phone_verify_fragment_container, verifyFragment).commit();
        }

        findViewById(R.id.titlebar_goback_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLogin();
            }
        });
        commitButton =  (Button) findViewById(R.id.new_password_commit_button);
        // Built with a null argument; only onSuccess is overridden here, to return to login, and
        // all other responses keep ResetPasswordCallback's behavior.
        callback = new ResetPasswordCallback(null) {
            @Override
            public void onSuccess(JsonElement data) {
                goToLogin();
            }
        };

        commitButton.setOnClickListener(new ForgetPasswordSubmitListener(this));
    }
    ApiCallback callback;
    String password;
    private Button commitButton;

    @Override
    public void setSubmitEnabled(boolean flag) {
        // Reads and keeps the entered password when the verify input is ready; commit is enabled
        // only then, and only for at least 6 characters.
        if (flag) {
            password = ((TextView)findViewById(R.id.password)).getText().toString();
        }
        // Example: with flag true, "abc12" (5 characters) keeps commit disabled and "abc123"
        // enables it; flag false always disables it and leaves the stored password unchanged.
        commitButton.setEnabled(flag && password.length() > 5);
    }

    @Override
    public void onBackPressed() {
        goToLogin();
    }

    /**
     * Opens a new LoginActivity before finishing, rather than only finishing to whatever lies
     * below in the back stack.
     */
    final void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
